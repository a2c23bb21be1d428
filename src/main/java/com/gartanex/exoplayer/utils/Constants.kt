package com.gartanex.exoplayer.utils

/**
 * Ad unit and store product ids. The app's own AdMob units are not in its sources: these are AdMob's
 * public test units for interstitials, and the default unit is the one shown between screens.
 */
object Constants {
    /**
     * INTRESTITIAL and INTRESTITIAL_ACTIVITY hold the same unit id, so their ads cannot be told
     * apart by unit.
     */
    const val INTRESTITIAL = "ca-app-pub-3940256099942544/1033173712"
    const val INTRESTITIAL_ADAPTER = "ca-app-pub-3940256099942544/8691691433"
    const val INTRESTITIAL_ACTIVITY = "ca-app-pub-3940256099942544/1033173712"

    /** The premium subscription sold on the paywall. */
    const val PREMIUM_SUBSCRIPTION = "premium_subscription"
}
