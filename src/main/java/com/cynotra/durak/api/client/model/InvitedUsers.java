/*
 * Lists invited users, each with a name, avatar URL and date.
 */
package com.cynotra.durak.api.client.model;

import java.util.List;

public class InvitedUsers {
	public List<User> users;

	public static class User {
		public String name, avatarUrl;
		public long date;
	}
}
