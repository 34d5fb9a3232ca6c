/*
 * Holds a single text string in a public field.
 */
package com.cynotra.durak.api.client.model;

public class ReferrerInfo {
	public String text;
}
