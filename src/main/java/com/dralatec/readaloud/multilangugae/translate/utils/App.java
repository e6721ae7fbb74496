/*
 * Initialises the mobile ads SDK when the app process starts. Once the SDK reports ready, it
 * creates an interstitial ad for the configured ad unit and starts loading it.
 */
package com.dralatec.readaloud.multilangugae.translate.utils;

import android.app.Application;

import com.dralatec.readaloud.multilangugae.translate.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, initializationStatus -> {

            InterstitialAd interstitialAd = new InterstitialAd(App.this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        });

    }
}
