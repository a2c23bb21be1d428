/*
 * Stand-in for Google Play Billing (not served here; see BillingClient): one purchase of the
 * account, as the store reports it; only a test's own call makes one (StandInStore).
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    /**
     * Only PURCHASED is defined here; the library also has PENDING and UNSPECIFIED_STATE.
     */
    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String productId;
    final String productType;
    private final String purchaseToken;
    private final int purchaseState;
    private final boolean acknowledged;

    Purchase(String productId, String productType, String purchaseToken, int purchaseState, boolean acknowledged) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.acknowledged = acknowledged;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    Purchase acknowledged() {
        return new Purchase(productId, productType, purchaseToken, purchaseState, true);
    }
}
