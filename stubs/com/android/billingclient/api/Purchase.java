// Stand-in for Google Play Billing (com.android.billingclient.api): no store here, a purchase never gets paid.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
	public interface PurchaseState {
		int PURCHASED = 1;
	}

	private final String mProductId;
	private final String mOrderId;
	private final String mPurchaseToken;
	private final int mPurchaseState;
	private final boolean mAcknowledged;

	/**
	 * Built from plain fields, whereas the library's Purchase is parsed from the purchase JSON and
	 * a signature.
	 */
	public Purchase(final String pProductId, final String pOrderId, final String pPurchaseToken, final int pPurchaseState, final boolean pAcknowledged) {
		this.mProductId = pProductId;
		this.mOrderId = pOrderId;
		this.mPurchaseToken = pPurchaseToken;
		this.mPurchaseState = pPurchaseState;
		this.mAcknowledged = pAcknowledged;
	}

	public List<String> getProducts() {
		return Collections.singletonList(this.mProductId);
	}

	public String getOrderId() {
		return this.mOrderId;
	}

	public String getPurchaseToken() {
		return this.mPurchaseToken;
	}

	public int getPurchaseState() {
		return this.mPurchaseState;
	}

	public boolean isAcknowledged() {
		return this.mAcknowledged;
	}
}
