/*
 * Handles one purchase reported by the billing client: it acknowledges the purchase, consumes it,
 * then credits the reward through PurchaseHelper. Acknowledge and consume are asynchronous, so
 * each step continues in a callback, and this object serves as its own consume listener.
 */
package com.velnenix.berryking.utils.billing;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.velnenix.berryking.utils.PurchaseHelper;

public class ConsumePurchaseCommand implements ConsumeResponseListener {
    private BillingClient mHelper;
    private Purchase mPurchase;

    public ConsumePurchaseCommand(BillingClient helper_, Purchase purchase_) {
        mHelper = helper_;
        mPurchase = purchase_;
    }

    public void execute() {
        try {
            // Purchases in any state other than PURCHASED, such as pending ones, are left
            // untouched.
            if (mPurchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                return;
            }
            // Consumption runs only from this acknowledgement's callback, and only when it returns
            // OK; an already acknowledged purchase goes no further here.
            if (!mPurchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(mPurchase.getPurchaseToken())
                                .build();
                mHelper.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        consumePurchase();
                    }
                });
            }
        } catch (Exception ignored) {
        }
    }

    private void consumePurchase() {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(mPurchase.getPurchaseToken())
                        .build();
        ConsumeResponseListener listener = this;
        mHelper.consumeAsync(consumeParams, listener);
    }

    /**
     * Credits SKU_ through update directly, with no acknowledge or consume request.
     */
    public void execute(final String SKU_) {
        update(SKU_, "test");
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String s) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The first product in the purchase is the one credited.
            update(mPurchase.getProducts().get(0), mPurchase.getOrderId());
        }
    }

    /**
     * Routes to the shared PurchaseHelper, which adds the matching item's reward to the model.
     */
    private void update(final String SKU_, final String orderId_) {
        PurchaseHelper.getInstance().consumePurchase(SKU_);
    }
}
