/*
 * Shows the installed app's versionName from PackageManager in a text view. It also loads a banner
 * ad, logs an analytics screen event, and returns through onBackPressed when the back image is
 * tapped.
 */
package com.dralatec.readaloud.multilangugae.translate.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dralatec.readaloud.multilangugae.translate.R;
import com.dralatec.readaloud.multilangugae.translate.utils.AnalyticsHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Version extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        TextView version = findViewById(R.id.version);
        ImageView back = findViewById(R.id.back);
        loadAds();
        AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("VersionChecked",this);


        back.setOnClickListener(v -> {

            onBackPressed();

        });

        PackageInfo packageInfo = null;
        try {
            // Flags of 0 request only the basic package info, which includes versionName. If the
            // lookup throws, the stack trace is printed and packageInfo stays null.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        version.setText(packageInfo.versionName);


    }

    /**
     * Requests a banner ad for the adView view in this layout.
     */
    private void loadAds() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
