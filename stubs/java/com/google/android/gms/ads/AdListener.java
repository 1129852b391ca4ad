package com.google.android.gms.ads;

/** Stand-in for the ad service's listener (see InterstitialAd): every callback does nothing. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
