/*
 * Holds a single error message string in a public field.
 */
package com.cynotra.durak.api.client.model;

public class ErrorResponse {
	public String error;
}
