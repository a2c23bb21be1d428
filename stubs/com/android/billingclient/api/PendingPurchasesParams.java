/*
 * Stand-in for Google Play Billing (not served here; see BillingClient): which pending purchases the
 * app accepts. The stand-in store completes purchases at once, so nothing is ever pending.
 */
package com.android.billingclient.api;

public final class PendingPurchasesParams {
    private PendingPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * This records nothing here, unlike the library, which keeps the setting.
         */
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
