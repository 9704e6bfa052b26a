/*
 * Connects the game's shop to the Play Billing client for in-app purchases of the items in
 * Goods.items. The constructor registers this object as the static instance, collects each item's
 * SKU and starts the client connection. Once setup reports OK, a GetInventoryCommand fetches
 * product details, which come back through setProductDetails. buy looks up those details and
 * launches the purchase flow. Successful purchase updates are handed to ConsumePurchaseCommand,
 * which ends in consumePurchase adding the item's reward to the game model. buy and
 * getProductDetailsBySku therefore rely on the details having arrived first.
 */
package com.velnenix.berryking.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.velnenix.berryking.MainActivity;
import com.velnenix.berryking.model.CurrencyAmount;
import com.velnenix.berryking.scenes.shop.Goods;
import com.velnenix.berryking.scenes.shop.ShopItem;
import com.velnenix.berryking.utils.billing.ConsumePurchaseCommand;
import com.velnenix.berryking.utils.billing.GetInventoryCommand;
import com.velnenix.berryking.vo.Constants;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHelper {
    private BillingClient mHelper;

    private Activity activity;
    /**
     * Static handle set by the most recent constructor call; the billing command classes reach
     * this object through getInstance instead of holding a reference.
     */
    private static PurchaseHelper instance;
    /**
     * One SKU for each entry in Goods.items, in the same order.
     */
    private final ArrayList<String> skuList;
    /**
     * Product details from the inventory query; this stays null until setProductDetails is called.
     */
    private List<ProductDetails> shopProductDetails;

    public PurchaseHelper(Activity activity) {
        // Assigned before the client is built, so billing callbacks that go through getInstance
        // find this object.
        instance = this;
        this.activity = activity;
        skuList = new ArrayList<>();
        for (ShopItem shopItem : Goods.items) {
            skuList.add(shopItem.getSku());
        }
        initInAppPurchase();
    }

    public static PurchaseHelper getInstance() {
        return instance;
    }

    private void initInAppPurchase() {
        // If a client already exists, no second connection is started.
        if (mHelper != null) return;
        mHelper = BillingClient.newBuilder(activity)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult responseCode_, List<Purchase> purchases_) {
                        // Only an OK result hands purchases on to consumption; other codes are
                        // just logged.
                        if (responseCode_.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (Purchase purchase_ : purchases_) {
                                // Each purchase gets its own command object, which acknowledges
                                // it, consumes it and then credits its reward.
                                new ConsumePurchaseCommand(mHelper, purchase_).execute();
                            }
                        }
                        Log.i("MYDATA", "onPurchasesUpdated code = " + responseCode_.getResponseCode() + " purses = " + purchases_);
                    }
                }).enablePendingPurchases()
                .build();
        mHelper.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult responseCode) {
                // Product details are requested only once the connection reports OK; otherwise
                // shopProductDetails stays null.
                if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    new GetInventoryCommand(mHelper).execute();
                }
                Log.i("MYDATA", "startConnection code = " + responseCode.getResponseCode() + " - " + responseCode.getDebugMessage());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i("MYDATA", "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * Ends the connection and clears the client. initInAppPurchase is private and called only from
     * the constructor, so reconnecting needs a new PurchaseHelper.
     */
    public void onDestroy() {
        if (mHelper != null) {
            mHelper.endConnection();
            mHelper = null;
        }
    }

    public void buy(final String sku) {
        Log.i("DATA", "MYDATA BUY " + sku);
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList_ = new ArrayList<>();
        // This is null when the SKU is not among the fetched product details.
        ProductDetails productDetails = getProductDetailsBySku(sku);
        productDetailsParamsList_.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList_)
                .build();
        // The flow runs on Constants.defaultContext, and its outcome arrives in onPurchasesUpdated
        // above.
        mHelper.launchBillingFlow(Constants.defaultContext, billingFlowParams);
    }

    /**
     * Credits the reward of the first shop item whose SKU matches; an unknown SKU credits nothing.
     * For example, an item with reward 500 adds CurrencyAmount(500, 0).
     */
    public void consumePurchase(String SKU_) {
        for (ShopItem shopItem : Goods.items) {
            if (shopItem.getSku().equals(SKU_)) {
                ((MainActivity) activity).getModel().addCurrency(new CurrencyAmount(shopItem.getReward(), 0));
                break;
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void setProductDetails(List<ProductDetails> list) {
        this.shopProductDetails = list;
    }

    /**
     * Linear search by product id that returns null when nothing matches; it must run after
     * setProductDetails because the loop iterates shopProductDetails directly.
     */
    public ProductDetails getProductDetailsBySku(String sku_) {
        for (ProductDetails productDetails : shopProductDetails) {
            if (productDetails.getProductId().equals(sku_)) {
                return productDetails;
            }
        }
        return null;
    }
}
