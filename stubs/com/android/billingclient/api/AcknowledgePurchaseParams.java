// Stand-in for Google Play Billing (com.android.billingclient.api): no store here, a purchase never gets paid.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		public Builder setPurchaseToken(final String pPurchaseToken) {
			return this;
		}

		public AcknowledgePurchaseParams build() {
			return new AcknowledgePurchaseParams();
		}
	}
}
