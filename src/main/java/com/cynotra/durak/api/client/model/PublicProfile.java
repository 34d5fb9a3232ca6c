/*
 * Another user's public stats, with achievements reusing Achievement.Entry.
 */
package com.cynotra.durak.api.client.model;

import java.util.List;

public class PublicProfile {
	public int id, level, league, games;
	public String name, avatarUrl;
	public long balance;
	public List<Achievement.Entry> achievements;
}
