// Stand-in for Google Play Billing (com.android.billingclient.api): no store here, a purchase never gets paid.
package com.android.billingclient.api;

public class ConsumeParams {
	private final String mPurchaseToken;

	private ConsumeParams(final String pPurchaseToken) {
		this.mPurchaseToken = pPurchaseToken;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	String getPurchaseToken() {
		return this.mPurchaseToken;
	}

	public static class Builder {
		private String mPurchaseToken;

		public Builder setPurchaseToken(final String pPurchaseToken) {
			this.mPurchaseToken = pPurchaseToken;
			return this;
		}

		public ConsumeParams build() {
			return new ConsumeParams(this.mPurchaseToken);
		}
	}
}
