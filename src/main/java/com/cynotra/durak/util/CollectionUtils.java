/*
 * Compares and orders cards held in CardView2 sprites, using the Card each sprite returns. The two
 * comparison methods treat collections as the same when their sizes match and every card on the
 * left has an equal card on the right. Tags must match as well: both null, or equal by equals.
 * containsEntry is a single linear lookup, and sortByPreferred sorts a list in place by suit and
 * then rank.
 */
package com.cynotra.durak.util;

import com.cynotra.durak.api.model.Card;
import com.cynotra.durak.needrefactoring.game.views.sprites.CardView2;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CollectionUtils {
    /**
     * Returns false when either collection is null; two empty collections count as the same. Each
     * expected card is looked up with a full scan of actual, so the cost grows with the product of
     * the two sizes.
     */
    public static boolean sameEntries(Collection<Card> entries, Collection<CardView2> actual) {
        if (entries == null || actual == null)
            return false;
        if (entries.size() != actual.size())
            return false;
        for (Card entry : entries) {
            Card actualEntry = null;
            for (CardView2 cardView : actual) {
                Card card = cardView.getCard();
                // The first view whose card equals the expected one is used, and only its tag is
                // compared.
                if (card.equals(entry)) {
                    actualEntry = card;
                    break;
                }
            }
            if (actualEntry == null)    // a entry in expected collection was not found in actual collection
                return false;
            if (actualEntry.tag == null && entry.tag != null) // determine tags equality where either tags is null or tags equal
                return false;
            if (actualEntry.tag != null && entry.tag == null)
                return false;
            if (actualEntry.tag != null && !actualEntry.tag.equals(entry.tag))
                return false;
        }
        return true;
    }

    /**
     * Same check as sameEntries, but the cards come from views on both sides. There is no null
     * guard, so callers must pass non-null collections.
     */
    public static boolean sameEntriesStrict(Collection<CardView2> entries, Collection<CardView2> actual) {
        if (entries.size() != actual.size())
            return false;
        for (CardView2 entry : entries) {
            Card actualEntry = null;
            for (CardView2 cardView : actual) {
                Card card = cardView.getCard();
                if (card.equals(entry.getCard())) {
                    actualEntry = card;
                    break;
                }
            }
            if (actualEntry == null)
                return false;
            if (actualEntry.tag == null && entry.getCard().tag != null) // determine tags equality where either tags is null or tags equal
                return false;
            if (actualEntry.tag != null && entry.getCard().tag == null)
                return false;
            if (actualEntry.tag != null && !actualEntry.tag.equals(entry.getCard().tag))
                return false;
        }
        return true;
    }

    /**
     * Linear scan that returns true at the first view whose card equals the given card, and false
     * for an empty collection.
     */
    public static boolean containsEntry(Collection<CardView2> collection, Card card) {
        for (CardView2 cardView2 : collection) {
            if (cardView2.getCard().equals(card))
                return true;
        }
        return false;
    }

    /**
     * Sorts in place. With preferredSuit -1 every pair compares equal, so the stable sort keeps
     * the current order. Otherwise cards of the preferred suit compare greater and go to the end,
     * and the rest are ordered by suit and then by rank, both ascending. For example, with
     * preferred suit 2, suits 2, 0, 1 end up as 0, 1, 2.
     */
    public static void sortByPreferred(List<CardView2> cardViews, int preferredSuit) {
        Collections.sort(cardViews, (card1, card2) -> {
            int result = 0;
            if (preferredSuit == -1)
                return result;
            if (card1.getCard().suit == preferredSuit && card2.getCard().suit != preferredSuit)
                result = 1;
            else if (card1.getCard().suit != preferredSuit && card2.getCard().suit == preferredSuit)
                result = -1;
            else if (card1.getCard().suit > card2.getCard().suit)
                result = 1;
            else if (card1.getCard().suit < card2.getCard().suit)
                result = -1;
            else if (card1.getCard().rank > card2.getCard().rank)
                result = 1;
            else if (card1.getCard().rank < card2.getCard().rank)
                result = -1;
            return result;
        });
    }
}
