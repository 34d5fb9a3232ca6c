/*
 * Draws the trump card and the stack of remaining deck cards beside the table. set stores the
 * remaining count and builds a new trump sprite only when the card changes. positionDeck sets the
 * trump card at 45° and the stack at -45° beside it, and does nothing until a card has been set.
 * dismissDeck slides the trump card off to the left and zeroes the count.
 */
package com.cynotra.durak.needrefactoring.game.views;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.cynotra.durak.api.model.Card;
import com.cynotra.durak.needrefactoring.game.views.sprites.CardView2;
import com.cynotra.durak.needrefactoring.game.views.sprites.DeckCards;

public class DeckLayerView extends View {

    private DeckCards deck = new DeckCards(this);
    private CardView2 cardView;

    public DeckLayerView(Context context) {
        super(context);
    }

    public DeckCards getDeck() {
        return deck;
    }

    public void dismissDeck() {
        if (cardView != null) {
            cardView.animateRotateTo(180, 150, 0);
            cardView.animateMoveTo(-getWidth() * 0.5f, cardView.getTransform().getY(), 300, 0);
            // The card stays drawn until its leave animation settles, then it is dropped unless a
            // new card has replaced it meanwhile.
            cardView.addSettleListener(sprite -> {
                if (cardView == sprite) {
                    cardView = null;
                }
            });
        }
        deck.setCount(0);

        invalidate();
    }

    public void set(Card card, int cardsLeft) {
        deck.setCount(cardsLeft);
        // Keeping the existing sprite for an equal card preserves its transform from positionDeck;
        // a new sprite is sized from the current view width.
        if (cardView == null || !cardView.getCard().equals(card)) {
            cardView = new CardView2(this, null, card, (int) getDeckCardWidth());
        }

        invalidate();
    }

    public int getTrumpSuit() {
        if (cardView != null && cardView.getCard() != null) {
            // Returns -1 when no trump card is held.
            return cardView.getCard().suit;
        }

        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (cardView != null) {
            // Tells the trump sprite whether the deck is empty, so it can draw that state.
            cardView.setDeckEmpty(deck.getCount() == 0);
            cardView.draw(canvas);

            // With one card left, only the trump card is drawn and the stack is hidden.
            if (deck.getCount() > 1) {
                deck.draw(canvas);
            }
        }
    }

    public void positionDeck(float tableSize, float tableY) {
        if (cardView != null) {
            float cardWidth = getDeckCardWidth();

            cardView.getTransform().setPosition((getWidth() - tableSize) * 0.22f, tableY, true);
            cardView.getTransform().setRotation(45, true);
            cardView.getTransform().setSize(cardWidth, 1.4843f * cardWidth);

            // Example: a card width of 120 puts the stack 42 left of and 48 below the trump card's
            // position.
            deck.getTransform().setPosition(cardView.getTransform().getX() - cardWidth * 0.35f,
                    cardView.getTransform().getY() + cardWidth * 0.4f, true);
            deck.getTransform().setRotation(-45, true);
            deck.getTransform().setSize(cardWidth, 1.4843f * cardWidth);
        }
    }

    private float getDeckCardWidth() {
        return getWidth() / 9f;
    }
}
