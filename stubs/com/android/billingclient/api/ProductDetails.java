// Stand-in for Google Play Billing (com.android.billingclient.api): no store here, a purchase never gets paid.
package com.android.billingclient.api;

public class ProductDetails {
	private final String mProductId;

	public ProductDetails(final String pProductId) {
		this.mProductId = pProductId;
	}

	public String getProductId() {
		return this.mProductId;
	}
}
