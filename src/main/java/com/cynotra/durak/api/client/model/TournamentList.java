/*
 * Lists tournaments with their state, limits, money figures, flags and players.
 */
package com.cynotra.durak.api.client.model;

import java.util.List;

public class TournamentList {
	public List<Tournament> tournaments;

	public static class Tournament {
		public int id, state, type, minPlayers, maxPlayers, limitType;
		public String title, description;
		public long bank, fee, timeToStart, missingCredits, duration, winTarget;
		public boolean joined, authRequired;
		public List<Integer> players;

		/**
		 * Counts the player entries. A null list counts as 0, so callers need no null check.
		 */
		public int getPlayerCount() {
			return players == null ? 0 : players.size();
		}
	}
}
