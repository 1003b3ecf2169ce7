package com.veltemex.lightsensor.util;

/* An item bought: its SKU and the developer payload it was bought with. */
public class Purchase {
	private final String mSku;
	private final String mDeveloperPayload;

	Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	@Override
	public String toString() {
		return "Purchase " + mSku + " (payload: " + mDeveloperPayload + ")";
	}
}
