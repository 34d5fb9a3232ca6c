/*
 * Flat public-field holder grouping a user's auth and premium flags, bonus amounts and timers,
 * referral and sharing text, profile, league and balance values, with no logic.
 */
package com.cynotra.durak.api.client.model;

import java.util.List;

public class GameState {
	public boolean needsFirebaseToken;
	public List<Integer> bets;
	public int minPlayers, maxPlayers;
	public String shareSubject, shareText, shareUrl;
	public boolean authorized, premium;
	public String email;
	public int videoBonusRemaining;
	public int referrerPercent, referrerCredit;
	public String referralLink;
	public int socialBonus, dailyBonus;
	public long dailyBonusRemainingMs;
	public String name, avatarUrl;
	public int level, levelProgress, league, leaguePosition;
	public long balance;
}
