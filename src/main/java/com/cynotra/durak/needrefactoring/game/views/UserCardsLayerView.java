/*
 * Holds the user's hand as CardView2 objects and draws them in one view. Each card is given a
 * resting place and animated from where it currently is. setUserCards and addCards rebuild and
 * sort the hand, then lay it out again, while updateAvailableCards marks the playable cards. On
 * ACTION_DOWN, the card that accepts the touch becomes held. It receives the rest of that gesture
 * and is drawn above the others.
 */
package com.cynotra.durak.needrefactoring.game.views;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.cynotra.durak.api.model.Card;
import com.cynotra.durak.needrefactoring.game.views.sprites.CardView2;
import com.cynotra.durak.needrefactoring.game.views.sprites.DeckCards;
import com.cynotra.durak.needrefactoring.game.views.sprites.Transform;
import com.cynotra.durak.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * The user's hand, fanned at the bottom of the field. Touches go to the top-most card under the
 * finger, which can be dragged to the table or tapped.
 */
public class UserCardsLayerView extends View {

    /**
     * Given to each card view created here, so the card reports its drags and taps through it.
     */
    private CardView2.CardViewListener listener;
    private List<CardView2> cards = new ArrayList<>();
    private CardView2 held;

    public UserCardsLayerView(Context context, CardView2.CardViewListener listener) {
        super(context);
        this.listener = listener;
    }

    public float getUserCardWidth() {
        // Five card widths span the view. For example, a width of 1080 gives 216.
        return getWidth() / 5f;
    }

    public List<CardView2> getUserCards() {
        return cards;
    }

    /**
     * Views of cards still in the hand are kept; new ones fly in from the deck.
     */
    public void setUserCards(List<Card> list, int trumpSuit, DeckCards deck) {
        // An unchanged hand returns early and is not laid out again.
        if (CollectionUtils.sameEntries(list, cards)) {
            return;
        }
        List<CardView2> old = new ArrayList<>(cards);
        cards.clear();
        for (Card card : list) {
            CardView2 cardView = null;
            // Matches by equality and does not stop at the first match. If old views share a card,
            // the last one is kept.
            for (CardView2 view : old) {
                if (view.getCard().equals(card)) {
                    cardView = view;
                }
            }
            if (cardView == null) {
                cardView = new CardView2(this, listener, card, (int) getUserCardWidth());
                // A new card starts at the deck's centre and size, so layoutCards animates it out
                // of the deck.
                cardView.getTransform().setPosition(deck.getTransform().getCenterX(), deck.getTransform().getCenterY(), true);
                cardView.getTransform().setSize(deck.getTransform().getWidth(), deck.getTransform().getHeight());
            }
            cards.add(cardView);
        }
        CollectionUtils.sortByPreferred(cards, trumpSuit);
        layoutCards();
    }

    public void updateAvailableCards(int moveType, int status, Set<CardView2> tableCards, boolean canTransfer, int trumpSuit) {
        for (CardView2 card : cards) {
            // With an empty table every card counts as matching a rank, so any card may open an
            // attack.
            boolean rankOnTable = tableCards.isEmpty();
            boolean beats = false;
            for (CardView2 table : tableCards) {
                Card c = table.getCard();
                // A rank matches when it equals a table card's rank or the rank of the card
                // covering it.
                rankOnTable |= c.rank == card.getCard().rank || c.cover != null && c.cover.rank == card.getCard().rank;
                // Only uncovered table cards can still be beaten.
                beats |= !table.isCovered() && c.canBeBeatenBy(card.getCard(), trumpSuit);
            }
            // moveType 1 marks cards whose rank is on the table. moveType 2 marks cards that beat
            // an open card, plus, when transfer is allowed and the table is not empty, cards whose
            // rank is already there.
            card.setHighlighted(moveType == 1 && rankOnTable || moveType == 2 && (beats || canTransfer && rankOnTable && !tableCards.isEmpty()));
        }
        invalidate();
    }

    public void removeCard(CardView2 card) {
        // Layout runs again only when the card was actually in the hand.
        if (cards.remove(card)) {
            card.setHighlighted(false);
            layoutCards();
        }
    }

    public void addCards(Collection<CardView2> views, int trumpSuit) {
        for (CardView2 view : views) {
            // Views coming from elsewhere are reattached to this layer before sorting.
            view.setView(this);
            cards.add(view);
        }
        CollectionUtils.sortByPreferred(cards, trumpSuit);
        layoutCards();
    }

    /**
     * Sets each card's rest place and animates it there, so a released card springs back to it.
     */
    private void layoutCards() {
        float w = getUserCardWidth();
        // The height is about 1.48 times the width, so 216 gives about 320.6.
        float h = w * 1.4843f;
        int n = cards.size();
        // The spacing is at most three quarters of a card and shrinks so the fan fits. On a width
        // of 1080 with w 216, 3 cards get 162, and 10 cards get 864/9 = 96.
        float step = n > 1 ? Math.min(w * 0.75f, (getWidth() - w) / (n - 1)) : 0;
        for (int i = 0; i < n; i++) {
            CardView2 card = cards.get(i);
            Transform t = card.getTransform();
            // Offset from the middle card. For 5 cards this gives -2, -1, 0, 1, 2.
            float d = i - (n - 1) / 2f;
            float x = t.getCenterX();
            float y = t.getCenterY();
            float rotation = t.getRotation();
            // The x position spreads by the step. Each card drops 2% of the height for every step
            // from the middle, and turns 2 degrees per step, making an arc. The old position and
            // angle are set back as current values so the card animates from where it was.
            t.setPosition(getWidth() / 2f + d * step, getHeight() - h * 0.45f + Math.abs(d) * h * 0.02f, true);
            t.setPosition(x, y, false);
            t.setRotation(d * 2, true);
            t.setRotation(rotation, false);
            card.animateMoveTo(t.getX(), t.getY(), 300, 0);
            card.animateRotateTo(t.getBaseRotation(), 300, 0);
            card.animateResizeTo(w, h, 300, 0);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Card size and spacing depend on the view's width, so the hand is laid out again on
        // resize.
        layoutCards();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            held = null;
            // Searches from the end of the list, where cards are drawn last, so the top-most card
            // under the finger takes the touch.
            for (int i = cards.size() - 1; i >= 0 && held == null; i--) {
                if (cards.get(i).onTouchEvent(event)) {
                    held = cards.get(i);
                }
            }
            // Returning false on ACTION_DOWN means this view receives no further events for that
            // gesture.
            return held != null;
        }
        CardView2 card = held;
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The held card is cleared on up or cancel, but it still receives that final event.
            held = null;
        }
        return card != null && card.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CardView2 card : cards) {
            if (card != held) {
                card.draw(canvas);
            }
        }
        // The held card is drawn last so it stays on top while dragged. It is skipped once it has
        // left the hand.
        if (held != null && cards.contains(held)) {
            held.draw(canvas);
        }
    }
}
