/*
 * Sends a card to a table slot and lets the field animate the move. The user's card view is used
 * as is. For an opponent, a new view is created at the player's seat, sized to the slot. The
 * action is registered as running and finishes when the card settles.
 */
package com.cynotra.durak.needrefactoring.game.actions;

import com.cynotra.durak.api.model.Card;
import com.cynotra.durak.needrefactoring.game.views.PlayingFieldViewLayout;
import com.cynotra.durak.needrefactoring.game.views.sprites.CardView2;
import com.cynotra.durak.needrefactoring.game.views.sprites.PlayerSprite;
import com.cynotra.durak.needrefactoring.game.views.sprites.TableSlotView;

/**
 * A card goes to a table slot: the user's own card (reported as added) or an opponent's card that
 * flies in from the seat.
 */
public class PlaceCardAction extends GameAction {

    private CardView2 cardView;
    private Card card;
    private TableSlotView slot;

    public PlaceCardAction(CardView2 userCard, TableSlotView slot) {
        this.cardView = userCard;
        this.slot = slot;
    }

    public PlaceCardAction(Card card, PlayerSprite player, TableSlotView slot) {
        this.card = card;
        this.player = player;
        this.slot = slot;
    }

    @Override
    public void start(PlayingFieldViewLayout field) {
        listener.addRunningAction(this);
        // The event tells the field whose card it is: 1 for the user's card, 0 for an opponent's.
        int event = 1;
        if (cardView == null) {
            cardView = new CardView2(field.getTableCardsLayerView(), field, card, (int) slot.getTransform().getWidth());
            player.layoutTarget(cardView);
            event = 0;
        }
        finishAfter(field, cardView, () -> { });
        field.moveCardToTable(player, cardView, slot, event);
    }
}
