/*
 * Holds two lists of avatar strings, ordinary and premium.
 */
package com.cynotra.durak.api.client.model;

import java.util.List;

public class AvatarList {
	public List<String> avatars, premiumAvatars;
}
