/*
 * Collects cards for one deal and then animates all of them together. Each call to deal fixes a
 * card's target and starting point. start then moves, rotates and resizes every card with a
 * staggered delay. Because isParallel is true, the action may run alongside others.
 */
package com.cynotra.durak.needrefactoring.game.animations;

import com.cynotra.durak.needrefactoring.game.actions.GameAction;
import com.cynotra.durak.needrefactoring.game.views.PlayingFieldViewLayout;
import com.cynotra.durak.needrefactoring.game.views.sprites.CardSprite;
import com.cynotra.durak.needrefactoring.game.views.sprites.DeckCards;
import com.cynotra.durak.needrefactoring.game.views.sprites.Transform;

import java.util.ArrayList;
import java.util.List;

/**
 * New cards fly one after another from the deck to a seat's hand. Coordinates are relative to the
 * seat; the targets are kept as the cards' rest transforms.
 */
public class CardDealAnimation extends GameAction {

    private List<CardSprite> cards = new ArrayList<>();
    private float width, height;

    public void deal(CardSprite card, DeckCards deck, float seatX, float seatY, float toX, float toY, float toDeg, float w, float h) {
        Transform t = card.getTransform();
        Transform d = deck.getTransform();
        // A true flag sets the card's resting value, the target, and false sets its current value.
        // The card therefore rests at (toX, toY) and toDeg but starts at the deck's centre, size
        // and angle, with the position made seat-relative.
        t.setPosition(toX, toY, true);
        t.setPosition(d.getCenterX() - seatX, d.getCenterY() - seatY, false);
        t.setRotation(toDeg, true);
        t.setRotation(d.getRotation(), false);
        t.setSize(d.getWidth(), d.getHeight());
        // Size is shared: the last deal call sets the final width and height for every card.
        width = w;
        height = h;
        cards.add(card);
    }

    @Override
    public boolean isParallel() {
        return true;
    }

    @Override
    public void start(PlayingFieldViewLayout field) {
        listener.addRunningAction(this);
        for (int i = 0; i < cards.size(); i++) {
            CardSprite card = cards.get(i);
            // Card i starts after i*100 ms and moves for 400 ms. With 3 cards, the last one lands
            // at 600 ms.
            card.animateMoveTo(card.getTransform().getX(), card.getTransform().getY(), 400, i * 100);
            card.animateRotateTo(card.getTransform().getBaseRotation(), 400, i * 100);
            card.animateResizeTo(width, height, 400, i * 100);
        }
        // The last card starts latest and settles last, so the action waits on it. With no cards,
        // it finishes on the next frame.
        finishAfter(field, cards.isEmpty() ? null : cards.get(cards.size() - 1), () -> { });
    }
}
