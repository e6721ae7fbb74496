/*
 * Edits text-to-speech speed and pitch with two seek bars and stores them through the app's
 * SharedPreferences wrapper. onCreate creates the wrapper, loads the stored values and the
 * language list, then builds the bars from those values; the bar listeners only update fields.
 * Save writes speech and pitch, Reset writes fixed defaults including "English" as the selected
 * language, and Back leaves without writing.
 */
package com.dralatec.readaloud.multilangugae.translate.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.dralatec.readaloud.multilangugae.translate.R;
import com.dralatec.readaloud.multilangugae.translate.model.Languages;
import com.dralatec.readaloud.multilangugae.translate.sharePreferences.SharedPreferences;
import com.dralatec.readaloud.multilangugae.translate.utils.AnalyticsHelper;
import com.dralatec.readaloud.multilangugae.translate.utils.LanguagesHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import java.util.List;

public class Settings extends AppCompatActivity implements View.OnClickListener {

    public static String languageCode = "null";
    public static int languagePosition;
    private float speech, pitch;
    private SharedPreferences data;
    private List<Languages> languages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The wrapper must exist before loadData, which reads pitch and speech from it, and before
        // onClick writes through it.
        data = new SharedPreferences(Settings.this);
        AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("speechSettings", Settings.this);
        loadData();
        loadAds();
        // Runs after loadData so the bars start at the stored pitch and speech.
        initialization();
    }

    private void initialization() {
        Spinner spinner = findViewById(R.id.sp_language);
        RangeSeekBar pitchBar = findViewById(R.id.pitchBar);
        RangeSeekBar speechBar = findViewById(R.id.speechBar);
        ImageView save = findViewById(R.id.save);
        ImageView reset = findViewById(R.id.reset);
        ImageView back = findViewById(R.id.back);
        ImageView selectTranslationLanguageImage = findViewById(R.id.selectTranslationLanguageImage);
        save.setOnClickListener(this);
        reset.setOnClickListener(this);
        back.setOnClickListener(this);
        pitchBar.setSteps(20);
        pitchBar.setRange(0.1f, 2f);
        speechBar.setSteps(10);
        speechBar.setRange(0.1f, 1f);
        // setRange runs first, so setProgress places the stored value on the 0.1 to 2 pitch scale
        // and the 0.1 to 1 speech scale.
        pitchBar.setProgress(pitch);
        speechBar.setProgress(speech);
        // Each move only updates the field; nothing is stored until Save.
        pitchBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                pitch = leftValue;
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        speechBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                speech = leftValue;
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }

    private void loadData() {
        pitch = data.getPitch();
        speech = data.getSpeech();
        LanguagesHelper languagesHelper = LanguagesHelper.getInstance();
        // LanguagesHelper parses the language JSON only on its first load in the process.
        languagesHelper.loadJson(this, R.raw.languages);
        languages = languagesHelper.getLanguageList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reset:
                // Discards the bar values and stores speed 0.7 and pitch 1, matching the defaults
                // PageLockSettings writes on reset, plus "English" as the selected language.
                data.setSpeech(0.7f);
                data.setPitch(1f);
                data.setSelectedLanguage("English");
                finish();
                break;
            case R.id.save:
                // Writes only speech and pitch; the stored language is left as it was.
                data.setSpeech(speech);
                data.setPitch(pitch);
                finish();
                break;
            case R.id.back:
                // Goes through the normal back handling, so nothing is written.
                onBackPressed();
                break;
        }
    }


    private void loadAds() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }
}
