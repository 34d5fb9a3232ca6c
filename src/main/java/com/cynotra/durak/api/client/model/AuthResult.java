/*
 * Holds a single access token string in a public field.
 */
package com.cynotra.durak.api.client.model;

public class AuthResult {
	public String accessToken;
}
