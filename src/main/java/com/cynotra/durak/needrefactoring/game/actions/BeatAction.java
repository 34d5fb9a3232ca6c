/*
 * Covers a table card with a card view and hands the move to the field. With the first constructor
 * the view is the user's dragged card. With the second, the view is built for an opponent's card
 * and starts at that player's seat. The action is registered as running when started and finishes
 * when the covering card settles.
 */
package com.cynotra.durak.needrefactoring.game.actions;

import com.cynotra.durak.api.model.Card;
import com.cynotra.durak.needrefactoring.game.views.PlayingFieldViewLayout;
import com.cynotra.durak.needrefactoring.game.views.sprites.CardView2;
import com.cynotra.durak.needrefactoring.game.views.sprites.PlayerSprite;

/**
 * A table card is covered: by the user's card (reported) or by an opponent's card from the seat.
 */
public class BeatAction extends GameAction {

    private CardView2 cardView;
    private Card card;
    private CardView2 tableCard;

    public BeatAction(CardView2 userCard, CardView2 tableCard) {
        this.cardView = userCard;
        this.tableCard = tableCard;
    }

    public BeatAction(Card beating, PlayerSprite player, CardView2 tableCard) {
        this.card = beating;
        this.player = player;
        this.tableCard = tableCard;
    }

    @Override
    public void start(PlayingFieldViewLayout field) {
        listener.addRunningAction(this);
        // Only the user's own cover asks the field to notify, so an opponent's cover is not sent
        // back.
        boolean notify = cardView != null;
        if (cardView == null) {
            // The new view takes the table card's width and starts at the seat, from where the
            // field moves it.
            cardView = new CardView2(field.getTableCardsLayerView(), field, card, (int) tableCard.getTransform().getWidth());
            player.layoutTarget(cardView);
        }
        finishAfter(field, cardView, () -> { });
        field.beatCardOnTable(player, tableCard, cardView, notify);
    }
}
