// Stand-in for Google Play Billing (com.android.billingclient.api): no store here, a purchase never gets paid.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
	void onPurchasesUpdated(BillingResult pBillingResult, List<Purchase> pPurchases);
}
