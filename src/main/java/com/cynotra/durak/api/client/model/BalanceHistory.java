/*
 * Lists balance changes, each with a date, value and description.
 */
package com.cynotra.durak.api.client.model;

import java.util.List;

public class BalanceHistory {
	public List<Entry> entries;

	public static class Entry {
		public long date, value;
		public String description;
	}
}
