/*
 * Five rating lists, one per period, all using one entry type that carries place and experience.
 */
package com.cynotra.durak.api.client.model;

import java.util.List;

public class Ratings {
	public List<Entry> day, week, month, year, total;

	public static class Entry {
		public int userId;
		public long place;
		public String name, avatarUrl;
		public double experience;
		public boolean current;
	}
}
