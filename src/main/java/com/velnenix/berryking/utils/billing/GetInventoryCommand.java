/*
 * Asks the billing client for in-app product details for every shop item and hands the result to
 * PurchaseHelper, where buy later looks them up. The query is asynchronous, and this object serves
 * as its own response listener. It is started from PurchaseHelper once the client connection
 * reports OK.
 */
package com.velnenix.berryking.utils.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.velnenix.berryking.scenes.shop.Goods;
import com.velnenix.berryking.scenes.shop.ShopItem;
import com.velnenix.berryking.utils.PurchaseHelper;

import java.util.ArrayList;
import java.util.List;

public class GetInventoryCommand implements ProductDetailsResponseListener {

    private BillingClient mHelper;

    public GetInventoryCommand(BillingClient helper_) {
        mHelper = helper_;
    }

    public void execute() {
        try {
            // One INAPP product entry per item in Goods.items, identified by that item's SKU.
            List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            for (ShopItem shopItem : Goods.items) {
                productList.add(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(shopItem.getSku())
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build());
            }
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();
            // The answer arrives later in onProductDetailsResponse; any exception raised while
            // building or sending the query ends the command silently.
            mHelper.queryProductDetailsAsync(queryProductDetailsParams, this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        // On any code other than OK the stored details are left unchanged, so a failed first query
        // leaves them null.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }

        // The list replaces any earlier details. Products the store does not return are absent
        // from it, so buy gets null details for their SKUs.
        PurchaseHelper.getInstance().setProductDetails(list);
    }
}
