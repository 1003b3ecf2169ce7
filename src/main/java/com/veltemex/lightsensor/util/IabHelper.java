/*
 * Wraps StoreBilling behind a listener-style API: setup, inventory query and purchase each ask
 * StoreBilling once and hand an IabResult to their listener before returning, so callers get the
 * answer synchronously. The only shared state is the debug-log switch and the disposed flag. Once
 * dispose() has run, every request method returns without calling its listener.
 */
package com.veltemex.lightsensor.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.vending.billing.StoreBilling;

import java.util.HashMap;
import java.util.Map;

/*
 * In-app billing client: sets billing up, reads the items owned and buys an item,
 * handing each result to its listener. After dispose() it reports nothing more.
 */
public class IabHelper {
	/**
	 * Response codes. IabResult counts only RESULT_OK (0) as success, so any other code reads as
	 * failure.
	 */
	static final int RESULT_OK = 0;
	static final int RESULT_BILLING_UNAVAILABLE = 3;
	static final int RESULT_ERROR = 6;

	private boolean mDebugLog = false;
	private boolean mDisposed = false;

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		if (mDisposed)
			return;
		logDebug("Starting in-app billing setup.");
		if (StoreBilling.isBillingSupported())
			listener.onIabSetupFinished(new IabResult(RESULT_OK, "Setup successful."));
		else
			listener.onIabSetupFinished(new IabResult(RESULT_BILLING_UNAVAILABLE, "Billing unavailable."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		if (mDisposed)
			return;
		// Each owned SKU becomes a Purchase whose payload is the one it was bought with, and each
		// query builds a fresh map.
		Map<String, Purchase> purchases = new HashMap<String, Purchase>();
		for (Map.Entry<String, String> owned : StoreBilling.getPurchases().entrySet())
			purchases.put(owned.getKey(), new Purchase(owned.getKey(), owned.getValue()));
		logDebug("Items owned: " + purchases.keySet());
		listener.onQueryInventoryFinished(new IabResult(RESULT_OK, "Inventory refresh successful."), new Inventory(purchases));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		if (mDisposed)
			return;
		logDebug("Buying " + sku + ", request " + requestCode);
		// On success the Purchase carries extraData as its payload. On failure the listener gets a
		// null Purchase, so it must check the result before using it.
		if (StoreBilling.buy(sku, extraData))
			listener.onIabPurchaseFinished(new IabResult(RESULT_OK, "Success."), new Purchase(sku, extraData));
		else
			listener.onIabPurchaseFinished(new IabResult(RESULT_ERROR, "Not paid: " + sku), null);
	}

	public void dispose() {
		mDisposed = true;
	}

	private void logDebug(String msg) {
		if (mDebugLog)
			Log.d("debug", msg);
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
