/*
 * Holds a description and a product id string.
 */
package com.cynotra.durak.api.client.model;

public class PremiumInfo {
	public String description, productId;
}
