/*
 * Stand-in for Google Mobile Ads' AdListener. Each method does nothing until an activity
 * overrides it; no ad is served here, so the stand-ins never call them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
