// Stand-in for Google Play Billing (com.android.billingclient.api): no store here, a purchase never gets paid.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
	void onConsumeResponse(BillingResult pBillingResult, String pPurchaseToken);
}
