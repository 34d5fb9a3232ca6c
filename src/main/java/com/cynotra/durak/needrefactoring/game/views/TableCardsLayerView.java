/*
 * Holds and draws the card views lying on the table, including covers stacked on them. It answers
 * the queries PlayingFieldViewLayout uses to check drops. Cards arrive through addCard for
 * animated moves or placeCard for a rebuild from model cards. A cover stays inside its card view
 * until expandStacks flattens it into the set, which moveCardsToPlayer and scatterCards do before
 * animating every card away. The set has no defined order, so the first card means whichever one
 * iteration yields.
 */
package com.cynotra.durak.needrefactoring.game.views;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.cynotra.durak.api.model.Card;
import com.cynotra.durak.needrefactoring.game.views.sprites.CardView2;
import com.cynotra.durak.needrefactoring.game.views.sprites.PlayerSprite;
import com.cynotra.durak.needrefactoring.game.views.sprites.TableSlotView;
import com.cynotra.durak.util.CollectionUtils;
import com.cynotra.durak.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TableCardsLayerView extends View {

    private CardView2.CardViewListener listener;

    /**
     * Top-level card views drawn by onDraw; covers join the set only through expandStacks.
     */
    private Set<CardView2> cards = new HashSet<>();

    public TableCardsLayerView(Context context, CardView2.CardViewListener listener) {
        super(context);
        this.listener = listener;
    }

    public boolean isEmpty() {
        return cards.isEmpty();
    }

    public int getCardCount() {
        return cards.size();
    }

    public CardView2 getFirstCard() {
        // Throws NoSuchElementException on an empty set, so callers check isEmpty first.
        return cards.iterator().next();
    }

    public Set<CardView2> getTableCards() {
        return cards;
    }

    public Set<CardView2> getExpandedTableCards() {
        // Mutates the set before returning it and clears cover in the expanded cards' models.
        expandStacks();
        return cards;
    }

    public void addCard(CardView2 card) {
        card.setHighlighted(false);
        cards.add(card);
        card.setView(this);
    }

    public void placeCard(TableSlotView slot, Card card) {
        // The overlay is attached without animation, and only the base view joins the set.
        CardView2 cardView = new CardView2(this, listener, card, (int) slot.getTransform().getWidth());
        slot.setCardView(cardView);
        if (card.cover != null) {
            CardView2 overlayView = new CardView2(this, listener, card.cover, (int) slot.getTransform().getWidth());
            cardView.coverWith(overlayView, false);
        }
        cards.add(cardView);
        cardView.getTransform().setSize(slot.getTransform().getWidth(), slot.getTransform().getHeight());
        cardView.getTransform().setPosition(slot.getTransform().getCenterX(), slot.getTransform().getCenterY(), true);
    }

    public void expandStacks() {
        boolean done = false;
        // The set cannot be changed while iterated, so each pass moves one overlay, breaks out and
        // rescans. The loop ends after a pass finds no cover, and an overlay with its own cover is
        // flattened on a later pass.
        while (!done) {
            done = true;
            for (CardView2 cardView : cards) {
                if (cardView.getCover() != null) {
                    cardView.getCard().cover = null;
                    CardView2 overlay = cardView.getCover();
                    // The overlay's centre is added to the base card's centre, turning it into an
                    // absolute position.
                    overlay.getTransform().setPosition(cardView.getTransform().getCenterX() + overlay.getTransform().getCenterX(), cardView.getTransform().getCenterY() + overlay.getTransform().getCenterY(), true);
                    cards.add(overlay);
                    cardView.setCover(null);
                    done = false;
                    break;
                }
            }
        }
    }

    public CardView2 findCard(Card card) {
        for (CardView2 cardView : cards) {
            if (cardView.getCard().equals(card)) {
                return cardView;
            }
        }
        return null;
    }

    public CardView2 findCardToBeat(CardView2 card) {
        CardView2 resultCard = null;
        for (CardView2 cardView : cards) {
            if (!cardView.isCovered()) {
                float overlap = card.getOverlap(cardView);
                // Keeps the uncovered card with the largest positive overlap; the result is null
                // when none overlaps.
                if (overlap > 0 && (resultCard == null || card.getOverlap(resultCard) < overlap)) {
                    resultCard = cardView;
                }
            }
        }
        return resultCard;
    }

    public CardView2 findTarget(CardView2 userCard, List<CardView2> userCards, int trumpSuit) {
        List<CardView2> targets = new ArrayList<>();
        for (CardView2 cardView : cards) {
            if (!cardView.isCovered() && cardView.getCard().canBeBeatenBy(userCard.getCard(), trumpSuit)) {
                targets.add(cardView);
            }
        }

        if (!targets.isEmpty()) {
            // Candidates are tried in reversed sortByPreferred order. The first one whose choice
            // still lets the other hand cards cover all remaining candidates wins; otherwise the
            // first in that order is used.
            CollectionUtils.sortByPreferred(targets, trumpSuit);
            Collections.reverse(targets);
            for (CardView2 c : targets) {
                if (canCoverRemaining(c, targets, userCard, userCards, trumpSuit)) {
                    return c;
                }
            }
            return targets.get(0);
        }
        return null;
    }

    private boolean canCoverRemaining(CardView2 card, List<CardView2> available, CardView2 userCard, List<CardView2> userCards, int trumpSuit) {
        // Greedy: each other hand card removes the first candidate it can beat. Example: with
        // candidates A and B, choosing A leaves B, and the result is true if another hand card
        // beats B.
        List<CardView2> list = new ArrayList<>(available);
        list.remove(card);
        for (CardView2 c : userCards) {
            // Compared by reference, since the user's card itself is already used.
            if (c != userCard) {
                for (CardView2 dc : list) {
                    if (dc.getCard().canBeBeatenBy(c.getCard(), trumpSuit)) {
                        list.remove(dc);
                        break;
                    }
                }
            }
        }
        return list.isEmpty();
    }

    public CardView2 moveCardsToPlayer(PlayerSprite player) {
        CardView2 firstCard = null;
        if (!isEmpty()) {
            expandStacks();
            for (CardView2 cardView : cards) {
                if (firstCard == null) {
                    firstCard = cardView;
                }
                // Each card, covers included after expansion, moves to the player's centre and
                // straightens in 300 ms. The first card is returned so a caller can wait on it.
                cardView.animateMoveTo(player.getTransform().getCenterX(), player.getTransform().getCenterY(), 300L, 0L);
                cardView.animateRotateTo(0, 300L, 0L);
            }
        }
        return firstCard;
    }

    public CardView2 scatterCards() {
        CardView2 firstCard = null;
        if (!isEmpty()) {
            expandStacks();
            for (CardView2 card : cards) {
                if (firstCard == null) {
                    firstCard = card;
                }

                // Example: height 1000 gives spread 300. Cards fly to x = 1.25 × width, past the
                // right edge, at y between 200 and 800, with a random rotation below 360, over 850
                // ms.
                float spread = getHeight() * 0.3f;
                float dy = RandomUtil.randomInRange(-spread, spread);
                card.animateMoveTo(getWidth() * 1.25f, dy + getHeight() * 0.5f, 850L, 0L);
                card.animateRotateTo(RandomUtil.getRandom().nextInt(360), 850L, 0L);
            }
        }
        return firstCard;
    }

    public boolean hasCardOfRank(Card card) {
        // An empty table accepts any rank. Otherwise the rank must match a table card or that
        // card's cover in the model.
        if (!cards.isEmpty()) {
            for (CardView2 cardView : cards) {
                if (cardView.getCard().rank == card.rank || cardView.getCard().cover != null && cardView.getCard().cover.rank == card.rank) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CardView2 cardView : cards) {
            cardView.draw(canvas);
        }
    }
}
