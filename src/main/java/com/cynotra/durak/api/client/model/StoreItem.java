/*
 * Store product: id, price string, featured flag, bonus percent and credit amounts.
 */
package com.cynotra.durak.api.client.model;

public class StoreItem {
	public String productId, price;
	public boolean featured;
	public int bonusPercent;
	public long baseCredits, credits;
}
