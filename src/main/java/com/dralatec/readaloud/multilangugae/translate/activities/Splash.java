package com.dralatec.readaloud.multilangugae.translate.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.dralatec.readaloud.multilangugae.translate.R;
import com.dralatec.readaloud.multilangugae.translate.utils.AnalyticsHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Entry screen. It shows an interstitial if one loaded in time, then opens MainScreen.
 */
public class Splash extends AppCompatActivity  {
    private InterstitialAd mInterstitialAd;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        adInitAndLoading();

    }

    @Override
    protected void onResume() {
        // The splash screen stays for 4 seconds
        handler.postDelayed(() -> {
            AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("appOpen", Splash.this);
            // Interstitial Ads Has Been Loaded Successfully Now We Can Show It
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                moveToNext();
                // Ads Has Been Not Loaded Yet
                Log.d("TAG", "The interstitial wasn't loaded yet.");
            }
        }, 4000);
        super.onResume();

    }

    @Override
    protected void onPause() {
        // onResume starts the 4 seconds again, so only one wait is ever pending.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    private void moveToNext() {
        // Go To The Next Activity
        startActivity(new Intent(this, MainScreen.class));
        // Finishing keeps Back from MainScreen from returning to the splash.
        finish();
    }

    private void adInitAndLoading() {
        // Initialize The InterstitialAd To See ads On The Screen
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Only closing is handled here. A failed or slow load is covered by the timer, which moves
        // on when nothing has loaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                moveToNext();
            }

        });

    }
}
