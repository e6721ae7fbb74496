package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the ads SDK, which isn't served here: told when MobileAds.initialize is done.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
