// Stand-in for Google Play Billing (com.android.billingclient.api): no store here, a purchase never gets paid.
package com.android.billingclient.api;

public class BillingResult {
	private final int mResponseCode;
	private final String mDebugMessage;

	public BillingResult(final int pResponseCode, final String pDebugMessage) {
		this.mResponseCode = pResponseCode;
		this.mDebugMessage = pDebugMessage;
	}

	public int getResponseCode() {
		return this.mResponseCode;
	}

	public String getDebugMessage() {
		return this.mDebugMessage;
	}
}
