/*
 * Holds a success flag and an integer error code.
 */
package com.cynotra.durak.api.client.model;

public class PurchaseResult {
	public boolean success;
	public int errorCode;
}
