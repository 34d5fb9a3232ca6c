/*
 * Holds achievement entries, each with reward, progress toward a goal and completion.
 */
package com.cynotra.durak.api.client.model;

import java.util.List;

public class Achievement {
	public List<Entry> entries;

	public static class Entry {
		public int id, stars;
		public String imageUrl, title, rewardType, progressText;
		public long reward, progress, goal;
		public boolean completed;
	}
}
