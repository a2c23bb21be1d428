/*
 * Stand-in for Google Play Billing (not served here): the store behind the stand-in BillingClient.
 * It answers unpaid: it sells nothing and the account owns nothing, unless a test's own call puts a
 * subscription on sale (registerSubscription), gives the account a purchase (givePurchase), or
 * completes or cancels the purchase flow that the app launched (completePurchaseFlow,
 * cancelPurchaseFlow). These static calls are for tests only; the app never calls them.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInStore {
    private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private static BillingClient flowClient;
    private static ProductDetails flowProduct;
    private static int tokens;

    private StandInStore() {
    }

    /** Test only: puts a subscription with one offer at this price on sale. */
    public static synchronized void registerSubscription(String productId, String formattedPrice) {
        ProductDetails.SubscriptionOfferDetails offer = new ProductDetails.SubscriptionOfferDetails(
                "offer-" + productId, new ProductDetails.PricingPhases(new ProductDetails.PricingPhase(formattedPrice)));
        products.put(productId, new ProductDetails(productId, BillingClient.ProductType.SUBS, Collections.singletonList(offer)));
    }

    /** Test only: the account owns a purchase of this product, bought earlier. */
    public static synchronized void givePurchase(String productId, String productType, boolean acknowledged) {
        purchases.add(new Purchase(productId, productType, newToken(), Purchase.PurchaseState.PURCHASED, acknowledged));
    }

    /** Test only: the user pays in the open purchase flow; the app is told of the new, unacknowledged purchase. */
    public static void completePurchaseFlow() {
        BillingClient client;
        Purchase purchase;
        synchronized (StandInStore.class) {
            ProductDetails product = flowProduct;
            client = takeFlowClient();
            purchase = new Purchase(product.getProductId(), product.getProductType(), newToken(),
                    Purchase.PurchaseState.PURCHASED, false);
            purchases.add(purchase);
        }
        client.deliverPurchases(BillingClient.result(BillingClient.BillingResponseCode.OK, ""),
                Collections.singletonList(purchase));
    }

    /** Test only: the user backs out of the open purchase flow. */
    public static void cancelPurchaseFlow() {
        BillingClient client;
        synchronized (StandInStore.class) {
            client = takeFlowClient();
        }
        client.deliverPurchases(BillingClient.result(BillingClient.BillingResponseCode.USER_CANCELED,
                "User canceled"), null);
    }

    /** Test only: back to a store that sells nothing and an account that owns nothing. */
    public static synchronized void reset() {
        products.clear();
        purchases.clear();
        flowClient = null;
        flowProduct = null;
    }

    static synchronized List<ProductDetails> productsFor(QueryProductDetailsParams params) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            ProductDetails details = products.get(product.productId);
            if (details != null && details.getProductType().equals(product.productType)) {
                found.add(details);
            }
        }
        return found;
    }

    /** False when the product is not on sale. */
    static synchronized boolean openFlow(BillingClient client, ProductDetails details) {
        if (!products.containsKey(details.getProductId())) {
            return false;
        }
        flowClient = client;
        flowProduct = details;
        return true;
    }

    static synchronized List<Purchase> purchasesOf(String productType) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.productType.equals(productType)) {
                found.add(purchase);
            }
        }
        return found;
    }

    /** False when the account owns no purchase with this token. */
    static synchronized boolean acknowledge(String purchaseToken) {
        for (int i = 0; i < purchases.size(); i++) {
            if (purchases.get(i).getPurchaseToken().equals(purchaseToken)) {
                purchases.set(i, purchases.get(i).acknowledged());
                return true;
            }
        }
        return false;
    }

    private static BillingClient takeFlowClient() {
        if (flowClient == null) {
            throw new IllegalStateException("No purchase flow is open");
        }
        BillingClient client = flowClient;
        flowClient = null;
        flowProduct = null;
        return client;
    }

    private static String newToken() {
        return "token-" + (++tokens);
    }
}
