/*
 * Immutable snapshot handed to the game tape, pairing the session with the mode, bet index range,
 * player count range and badge flags. Every field is final and set only in the constructor.
 */
package com.cynotra.durak.mvp.screens.main.tapes.main;

import com.cynotra.durak.api.client.model.GameState;

/**
 * What the game tape shows: the session plus the settings already clamped to it.
 */
public class TapeState {
    public final GameState game;
    public final boolean classicMode;
    /**
     * minBetIndex and maxBetIndex are indexes, not bet amounts.
     */
    public final int minBetIndex;
    public final int maxBetIndex;
    public final int minPlayers;
    public final int maxPlayers;
    public final boolean showHotBadge;
    public final boolean showNewBadge;

    public TapeState(GameState game, boolean classicMode, int minBetIndex, int maxBetIndex, int minPlayers, int maxPlayers, boolean showHotBadge, boolean showNewBadge) {
        this.game = game;
        this.classicMode = classicMode;
        this.minBetIndex = minBetIndex;
        this.maxBetIndex = maxBetIndex;
        this.minPlayers = minPlayers;
        this.maxPlayers = maxPlayers;
        this.showHotBadge = showHotBadge;
        this.showNewBadge = showNewBadge;
    }
}
