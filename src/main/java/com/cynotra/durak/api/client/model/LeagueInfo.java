/*
 * League standings: league ids, time left, bonus and promotion counts, and contestants, each
 * flagged isMe for the current user.
 */
package com.cynotra.durak.api.client.model;

import java.util.List;

public class LeagueInfo {
	public List<Integer> leagues;
	public long timeLeft;
	public int league, nextLeague, topBonus, topPlace, midBonus, promotionCount, relegationCount;
	public List<Contestant> contestants;

	public static class Contestant {
		public int userId, position;
		public String name, avatarUrl;
		public long score;
		public boolean isMe;
	}
}
