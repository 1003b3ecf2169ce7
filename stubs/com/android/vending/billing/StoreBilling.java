/*
 * Stand-in for the store's in-app billing service, which can't be had here.
 * It supports billing and remembers the SKUs bought, each with its developer payload.
 * It answers unpaid: a purchase fails and nothing becomes owned, unless a test has called setPays(true).
 */
package com.android.vending.billing;

import java.util.HashMap;
import java.util.Map;

public final class StoreBilling {
	private static final Map<String, String> sOwned = new HashMap<String, String>();
	private static boolean sPays = false;

	private StoreBilling() {
	}

	public static boolean isBillingSupported() {
		return true;
	}

	/** The SKUs owned, each with the developer payload it was bought with. */
	public static Map<String, String> getPurchases() {
		return new HashMap<String, String>(sOwned);
	}

	/** Buys the SKU; false when it isn't paid. */
	public static boolean buy(String sku, String developerPayload) {
		if (!sPays)
			return false;
		sOwned.put(sku, developerPayload);
		return true;
	}

	/** Tests only. */
	public static void setPays(boolean pays) {
		sPays = pays;
	}

	/** Tests only: unpaid, and nothing owned. */
	public static void reset() {
		sPays = false;
		sOwned.clear();
	}
}
