// Stand-in for Google Play Billing (com.android.billingclient.api): no store here, a purchase never gets paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
	public interface BillingResponseCode {
		int OK = 0;
		int USER_CANCELED = 1;
	}

	public interface ProductType {
		String INAPP = "inapp";
	}

	private final PurchasesUpdatedListener mPurchasesUpdatedListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	protected BillingClient(final PurchasesUpdatedListener pPurchasesUpdatedListener) {
		this.mPurchasesUpdatedListener = pPurchasesUpdatedListener;
	}

	public static Builder newBuilder(final Context pContext) {
		return new Builder();
	}

	public PurchasesUpdatedListener getPurchasesUpdatedListener() {
		return this.mPurchasesUpdatedListener;
	}

	public void startConnection(final BillingClientStateListener pListener) {
		this.mHandler.post(() -> pListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
	}

	public void endConnection() {
		this.mHandler.removeCallbacksAndMessages(null);
	}

	public BillingResult launchBillingFlow(final Activity pActivity, final BillingFlowParams pParams) {
		// Returns OK, then tells the listener USER_CANCELED with null purchases; the library would
		// open the store's purchase screen instead.
		this.mHandler.post(() -> this.mPurchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "No store here"), null));
		return new BillingResult(BillingResponseCode.OK, "");
	}

	public void queryProductDetailsAsync(final QueryProductDetailsParams pParams, final ProductDetailsResponseListener pListener) {
		final List<ProductDetails> productDetailsList = new ArrayList<>();
		for (final QueryProductDetailsParams.Product product : pParams.getProductList()) {
			// Each requested id yields a bare ProductDetails with OK, unlike the library, which
			// lists only products the store knows.
			productDetailsList.add(new ProductDetails(product.getProductId()));
		}
		this.mHandler.post(() -> pListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), productDetailsList));
	}

	public void acknowledgePurchase(final AcknowledgePurchaseParams pParams, final AcknowledgePurchaseResponseListener pListener) {
		this.mHandler.post(() -> pListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, "")));
	}

	public void consumeAsync(final ConsumeParams pParams, final ConsumeResponseListener pListener) {
		this.mHandler.post(() -> pListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), pParams.getPurchaseToken()));
	}

	public static class Builder {
		private PurchasesUpdatedListener mPurchasesUpdatedListener;

		public Builder setListener(final PurchasesUpdatedListener pPurchasesUpdatedListener) {
			this.mPurchasesUpdatedListener = pPurchasesUpdatedListener;
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient(this.mPurchasesUpdatedListener);
		}
	}
}
