/*
 * Looks up owned purchases by SKU in the map it is given; getPurchase returns null for an unowned
 * SKU.
 */
package com.veltemex.lightsensor.util;

import java.util.Map;

/* The items owned, by SKU. */
public class Inventory {
	private final Map<String, Purchase> mPurchases;

	Inventory(Map<String, Purchase> purchases) {
		mPurchases = purchases;
	}

	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}
}
