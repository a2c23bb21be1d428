/*
 * Stand-in for the Google Mobile Ads SDK (not served here; no ad is ever served): the error an ad
 * load reports.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
