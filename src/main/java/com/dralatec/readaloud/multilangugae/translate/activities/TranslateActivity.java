/*
 * Lets the user confirm a source language and choose a translation language, then opens ReadScreen
 * for the file passed in the launching intent. onCreate reads the "file" extra and loads the saved
 * language and the language list. It then wires the views and shows a dialog if there is no
 * network. The spinner choice goes into the public static fields languagePosition and
 * languageCode, which outlive this activity instance. Tapping the translate button saves the
 * source language, starts ReadScreen with the same file, and requests an interstitial ad that is
 * shown as soon as it loads.
 */
package com.dralatec.readaloud.multilangugae.translate.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dralatec.readaloud.multilangugae.translate.R;
import com.dralatec.readaloud.multilangugae.translate.adapter.SpinnerAdapter;
import com.dralatec.readaloud.multilangugae.translate.dialog.LanguagePicker;
import com.dralatec.readaloud.multilangugae.translate.model.FileData;
import com.dralatec.readaloud.multilangugae.translate.model.Languages;
import com.dralatec.readaloud.multilangugae.translate.sharePreferences.SharedPreferences;
import com.dralatec.readaloud.multilangugae.translate.utils.AnalyticsHelper;
import com.dralatec.readaloud.multilangugae.translate.utils.LanguagesHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

/**
 * Handles clicks for the back button and the source-language image through onClick. The translate
 * button, the spinner and the target-language image each have their own listeners.
 */
public class TranslateActivity extends AppCompatActivity implements View.OnClickListener{
    
    /**
     * Preferences wrapper. The stored source language is read in loadData and written back only
     * when the translate button is tapped.
     */
    private SharedPreferences data;
    private TextView selectedLanguage;
    /**
     * Current source-language name. It starts from preferences and is replaced by the picker
     * dialog's choice. That choice is lost if the user leaves without tapping translate, because
     * only the translate click saves it.
     */
    private String language;
    /**
     * Language records from the raw JSON. The spinner code assumes spinner position i (for i > 0)
     * matches element i - 1 of this list.
     */
    private List<Languages> languages;
    /**
     * Static, so the last spinner position survives recreation of this activity and is restored
     * into the spinner. It starts at 0.
     */
    public static int languagePosition;
    private List<String> languageNames;
    private ImageView translateBtn;
    private ImageView flagImage;
    private ImageView languageFlagImage;
    public static int selectedFlag;

    private FileData file;
    private ImageView selectTranslationLanguage;
    private String selectedTranslationLanguage;
    private SpinnerAdapter adapter;
    /**
     * Code of the chosen target language. The string "null" marks that spinner position 0, the
     * no-language entry, is selected.
     */
    public static String languageCode= "null";

    /**
     * Replaced with a new instance on every tap of the translate button.
     */
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);

        // The deserialized file is not read here. It is only forwarded unchanged to ReadScreen
        // under the same "file" key.
        file = (FileData) getIntent().getSerializableExtra("file");

        data = new SharedPreferences(this);
        AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("speechSettings",this);
        // Must run before initialization(), which builds the spinner adapter from languageNames
        // and sets the flag and label from language.
        loadData();
        loadAds();
        initialization();
        // Called only so that it shows the no-connection dialog; its boolean result is ignored.
        isNetworkConnectionAvailable();
    }

    private void initialization() {

        selectedLanguage = findViewById(R.id.selectedLanguage);
        translateBtn = findViewById(R.id.translateBtn);
        flagImage = findViewById(R.id.flagImage);
        languageFlagImage = findViewById(R.id.languageFlagImage);
        adapter = new SpinnerAdapter(languageNames);
        Log.d("lan",languageNames.toString());
        Spinner spinnerLanguages = findViewById(R.id.sp_language);
        ImageView selectLanguageImage = findViewById(R.id.selectLanguageImage);
        ImageView selectTranslationLanguageImage = findViewById(R.id.selectTranslationLanguageImage);

        selectLanguageImage.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        // The image has no picker of its own. It opens the hidden spinner's drop-down by
        // simulating a click on it.
        selectTranslationLanguageImage.setOnClickListener(view -> {
            // show the spinner drop-down menu
            spinnerLanguages.performClick();
        });
        spinnerLanguages.setAdapter(adapter);
        // Restores the static position, so a return to this screen shows the previous target
        // language.
        spinnerLanguages.setSelection(languagePosition);
        spinnerLanguages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
           public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both static fields are refreshed here. Other code that reads languageCode sees
                // the latest spinner choice.
                languagePosition = position;
                // Position 0 is the placeholder entry with no record, so it gets the "null"
                // sentinel. Example: position 3 gives languages.get(2).getCode().
                if(languagePosition == 0){
                    languageCode = "null";
                }
                else{
                    languageCode=languages.get(languagePosition-1).getCode();
                }
                // An item was selected. You can retrieve the selected item using
                // parent.getItemAtPosition(pos)
               selectedTranslationLanguage= spinnerLanguages.getSelectedItem().toString();
               setTranslateFlag(selectedTranslationLanguage);



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Shows the stored source language before the user changes anything.
        selectedLanguage.setText(language);
        setFlagImage(language);

        translateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source language is saved only at this point, so a choice made in the picker
                // is kept only if the user goes on to translate.
                data.setSelectedLanguage(language);
                Intent intent = new Intent(TranslateActivity.this, ReadScreen.class);
                intent.putExtra("file",file);
                startActivity(intent);
                // The ad is requested after ReadScreen has started. This activity's listener shows
                // the ad when it loads, which may be after ReadScreen is already in front.
                adInitAndLoading();
            }
        });
    }

    /**
     * Requests a banner ad for the adView2 view in this layout.
     */
    private void loadAds() {
        AdView mAdView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Loads the saved source language and the language list from the raw JSON through the
     * LanguagesHelper singleton. The JSON is parsed again on every creation of this activity.
     */
    private void loadData() {
        language = data.getSelectedLanguage();
        LanguagesHelper languagesHelper = LanguagesHelper.getInstance();
        languagesHelper.loadJson(this,R.raw.languages);
        languages =languagesHelper.getLanguageList();
        languageNames=languagesHelper.getLanguageNames();
        Log.e("LAngauages",String.valueOf(languageNames));
    }

    /**
     * Dispatches on view id. Back delegates to onBackPressed. The source-language image opens
     * LanguagePicker, which starts on the current language and has a transparent window
     * background.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.selectLanguageImage:
                final LanguagePicker dialog = new LanguagePicker(TranslateActivity.this, language);
                Window window = dialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The lambda parameter shadows the field, which is why this.language is used to
                // store it. The callback updates the label, the flag and the field, then closes
                // the dialog if it is still showing.
                dialog.setSelectedLanguage(language -> {
                    selectedLanguage.setText(language);
                    setFlagImage(language);
                    this.language = language;
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Maps a source-language name to a flag through a chain of case-insensitive comparisons, so
     * "english" and "English" both match. An unmatched name leaves the previous drawable in place.
     * The three Chinese names share the china drawable.
     */
    @SuppressLint("NewApi")
    public void setFlagImage(String lan){

        if(lan.equalsIgnoreCase("English")){
            flagImage.setImageDrawable(getDrawable(R.drawable.english));
        }else if(lan.equalsIgnoreCase("French")){
            flagImage.setImageDrawable(getDrawable(R.drawable.french));
        }else if(lan.equalsIgnoreCase("German")){
            flagImage.setImageDrawable(getDrawable(R.drawable.german));
        }else if(lan.equalsIgnoreCase("Chinese")){
            flagImage.setImageDrawable(getDrawable(R.drawable.china));
        }else if(lan.equalsIgnoreCase("Italian")){
            flagImage.setImageDrawable(getDrawable(R.drawable.italy));
        }else if(lan.equalsIgnoreCase("Japanese")){
            flagImage.setImageDrawable(getDrawable(R.drawable.japan));
        }else if(lan.equalsIgnoreCase("Korean")){
            flagImage.setImageDrawable(getDrawable(R.drawable.korean));
        }else if(lan.equalsIgnoreCase("Simplified Chinese")){
            flagImage.setImageDrawable(getDrawable(R.drawable.china));
        }else if(lan.equalsIgnoreCase("Traditional Chinese")){
            flagImage.setImageDrawable(getDrawable(R.drawable.china));
        }
    }

    /**
     * Maps a target-language name to a flag with a case-sensitive switch on the spinner text.
     * Several languages share a drawable; for example, Gujarati, Malayalam, Marathi, Tamil and
     * Telugu all use hindi. A name with no case label leaves the previous flag visible.
     */
    @SuppressLint("NewApi")
    private void setTranslateFlag(String languageName){
        switch (languageName){

            case "Afrikaans":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.afrikaans));
                break;
            case "Amharic":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.amharic));
                break;
            case "Arabic":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.saudia));
                break;
            case "Armenian":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.armenian));
                break;
            // The label must match the spelling used in the language list exactly, since switch
            // cases compare strings exactly.
            case "Azərbaycan":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.azerbaijan));
                break;
            case "Basque":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.basque));
                break;
            case "Bengali":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.bengali));
                break;
            case "Bulgarian":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.bulgarian));
                break;
            case "Catalan":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.catalan));
                break;
            case "Croatian":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.croatian));
                break;
            case "Czech":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.czech));
                break;
            case "Cantonese":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.china));
                break;
            case "Chinese":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.china));
                break;
            case "Danish":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.danish));
                break;
            case "Dutch":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.dutch));
                break;
            case "English":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.english));
                break;
            case "Filipino":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.philipine));
                break;
            case "French":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.french));
                break;
            case "Finnish":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.finnish));
                break;
            case "Galician":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.galician));
                break;
            case "Georgian":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.georgian));
                break;
            case "Gujarati":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.hindi));
                break;
            case "German":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.german));
                break;
            case "Greek":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.greek));
                break;
            case "Hebrew":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.hebrew));
                break;
            case "Hindi":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.hindi));
                break;
            case "Hungarian":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.hungarian));
                break;
            case "Indonesian":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.indonesian));
                break;
            case "Icelandic":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.icelandic));
                break;
            case "Italian":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.italy));
                break;
            case "Javanese":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.javanese));
                break;
            case "Japanese":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.japan));
                break;
            case "Kannada":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.kannada));
                break;
            case "Khmer":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.khmer));
                break;
            case "Korean":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.korean));
                break;
            case "Latvian":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.latvian));
                break;
            case "Lao":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.lao));
                break;
            case "Lithuanian":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.lithuanian));
                break;
            case "Malay":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.malay));
                break;
            case "Malayalam":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.hindi));
                break;
            case "Marathi":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.hindi));
                break;
            case "Nepali":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.napali));
                break;
            case "Norwegian":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.norwegian));
                break;
            case "Persian":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.persian));
                break;
            case "Polish":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.polish));
                break;
            case "Portuguese":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.portuguese));
                break;
            case "Romanian":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.romanian));
                break;
            case "Russian":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.russian));
                break;
            case "Sinhala":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.sinhala));
                break;
            case "Slovak":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.slovakia));
                break;
            case "Slovenian":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.slovenian));
                break;
            case "Spanish":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.spanish));
                break;
            case "Sundanese":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.sundanese));
                break;
            case "Swahili":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.swahili));
                break;
            case "Swedish":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.swedish));
                break;
            case "Serbian":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.serbian));
                break;
            case "Tamil":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.hindi));
                break;
            case "Telugu":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.hindi));

                break;
            case "Thai":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.thai));
                break;
            case "Turkish":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.turkish));
                break;
            case "Ukrainian":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.ukrainian));
                break;
            case "Urdu":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.pakistan));
                break;
            case "Vietnamese":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.vietnamese));
                break;
            case "Zulu":
                languageFlagImage.setImageDrawable(getDrawable(R.drawable.zulu));
                break;
            // Placeholder entry, likely spinner position 0: the flag is cleared rather than left
            // over from an earlier choice.
            case "No Language Selected":
                languageFlagImage.setImageDrawable(null);
                break;

        }
    }
    /**
     * Only shows the dialog; it does not test connectivity itself. The positive button opens the
     * system Wi-Fi picker, and the negative button just dismisses the dialog.
     */
    public void checkNetworkConnection() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("No internet Connection");
        builder.setMessage("Please turn on internet connection to continue");
        builder.setPositiveButton("Connect to wifi", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * A null active network, or one that is not connected, counts as unavailable. In that case the
     * dialog is shown and false is returned.
     */
    public boolean isNetworkConnectionAvailable(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                Log.d("Network", "Connected");
                return true;
            }
        }
        checkNetworkConnection();
        Log.d("Network","Not Connected");
        return false;
    }

    /**
     * Builds a new interstitial for the unit id stored in string resources and starts loading it.
     * The listener shows the ad as soon as it loads. The other overrides only call super, so a
     * failed load is silently dropped.
     */
    private void adInitAndLoading(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_id));// getting placement id from string res
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {


                super.onAdClosed();
            }
        });
    }
}
