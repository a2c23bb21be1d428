/*
 * Stand-in for the Google Mobile Ads SDK (not served here; no ad is ever served): the callbacks of
 * a shown full-screen ad, each a no-op unless overridden.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
