/* Stand-in for Google Play Billing (not served here; see BillingClient): purchase flow results. */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    /** purchases is null unless the response is OK. */
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
