package com.cynotra.durak.api.model;

/**
 * A seat at the game table; equality is by seat, so fresh snapshots keep their sprites.
 */
public class Player {
    public int seat;
    public int placeIndex;
    public boolean isUser;
    public String name;
    public String avatarUrl;
    public int leagueId;
    public boolean king;
    public int cardCount;
    public boolean newCards;
    public boolean taking;
    public boolean ready;
    public int status;
    public boolean isActive;
    public boolean isGoingToTakeCards;
    public boolean roundFlag;
    public int roundCounter;

    @Override
    public boolean equals(Object o) {
        // Only seat is compared, so a snapshot with a new card count, status or name still matches
        // the old one.
        return o instanceof Player && ((Player) o).seat == seat;
    }

    @Override
    public int hashCode() {
        // The seat itself is the hash, consistent with equals.
        return seat;
    }
}
