package com.cynotra.durak.api.model;

import com.cynotra.durak.util.AppUtils;

/**
 * A playing card: rank 6..14 (14 is the ace), suit 0..3; equality is by rank and suit only.
 */
public class Card {
    public int rank;
    public int suit;
    public Card cover;
    public String tag;

    public Card() {
    }

    public Card(int rank, int suit) {
        this.rank = rank;
        this.suit = suit;
    }

    /**
     * Same suit needs a higher rank; any other suit wins only when it is the trump suit. With
     * trump 2, a rank-6 card of suit 2 beats a rank-14 card of suit 0.
     */
    public boolean canBeBeatenBy(Card other, int trumpSuit) {
        return other.suit == suit ? other.rank > rank : other.suit == trumpSuit;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Card && ((Card) o).rank == rank && ((Card) o).suit == suit;
    }

    @Override
    public int hashCode() {
        return AppUtils.hashAll(rank, suit);
    }
}
