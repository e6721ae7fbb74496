package com.dralatec.readaloud.multilangugae.translate.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Reports which screens are opened to the analytics service.
 */
public class AnalyticsHelper {
    private static AnalyticsHelper INSTANCE;
    private FirebaseAnalytics analytics;

    private AnalyticsHelper(Context context) {
        analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static AnalyticsHelper getAnalyticsHelper(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new AnalyticsHelper(context);
        }
        return INSTANCE;
    }

    /**
     * Logs the event under its name, with the reporting screen's class as the screen.
     */
    public void logScreenEvent(String event, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, context.getClass().getSimpleName());
        analytics.logEvent(event, bundle);
    }
}
