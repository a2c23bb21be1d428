/* Stand-in for Google Play Billing (not served here; see BillingClient): acknowledgement result. */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
