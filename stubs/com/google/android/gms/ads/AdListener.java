package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK, which isn't served here: the listener's callbacks, none of which the
 * stand-in ever calls, since it never has an ad.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
