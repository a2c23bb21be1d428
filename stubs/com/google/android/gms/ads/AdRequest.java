/*
 * Stand-in for the Google Mobile Ads SDK (not served here; no ad is ever served): an ad request,
 * which carries nothing here.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The code of a load that found no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
