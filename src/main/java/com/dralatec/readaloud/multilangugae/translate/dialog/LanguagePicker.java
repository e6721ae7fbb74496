/*
 * Lets the user choose a reading language. The constructor stores the current language name, and
 * onCreate inflates the layout, checks the matching radio button through setLanguage and only then
 * attaches the change listener. Because the preselection comes first, opening the dialog does not
 * report the current language back. The listener turns the checked button id into a language name
 * read from string resources and passes it to the SelectedLanguage callback, which must be set
 * with setSelectedLanguage before the user picks, as it is called without a null check.
 */
package com.dralatec.readaloud.multilangugae.translate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dralatec.readaloud.multilangugae.translate.R;

/**
 * Dialog that lists reading languages as radio buttons. Each pick is reported through
 * SelectedLanguage, and the dialog stays open.
 */
public class LanguagePicker extends Dialog {
    private Context context;
    /**
     * Name of the language to preselect; it must not be null, since setLanguage switches on it.
     */
    private String language;
    /**
     * Assigned in onCreate and read by setLanguage, so setLanguage works only after findViewById
     * has run.
     */
    private RadioGroup languages;

    private SelectedLanguage selectedLanguage;

    public LanguagePicker(@NonNull Context context, String language) {
        super(context);
        this.context = context;
        this.language = language;
    }

    public interface SelectedLanguage {
        void selectedLanguage(String language);
    }

    public void setSelectedLanguage(SelectedLanguage selectedLanguage) {
        this.selectedLanguage = selectedLanguage;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_language);

        languages = findViewById(R.id.languageGroup);

        setLanguage(language);
        languages.setOnCheckedChangeListener((rg, id) -> {
            // Reads the group's checked id rather than the lambda's id argument; each case sends
            // the resource string for its language, for example the english button sends
            // R.string.english. Picking the button that is already checked fires nothing.
            switch (rg.getCheckedRadioButtonId()) {
                case R.id.chinese:
                    selectedLanguage.selectedLanguage(context.getString(R.string.chinese));
                    break;
                case R.id.english:
                    selectedLanguage.selectedLanguage(context.getString(R.string.english));
                    break;
                case R.id.french:
                    selectedLanguage.selectedLanguage(context.getString(R.string.french));
                    break;
                case R.id.german:
                    selectedLanguage.selectedLanguage(context.getString(R.string.german));
                    break;
                case R.id.italian:
                    selectedLanguage.selectedLanguage(context.getString(R.string.italian));
                    break;
                case R.id.japanese:
                    selectedLanguage.selectedLanguage(context.getString(R.string.japanese));
                    break;
                case R.id.korean:
                    selectedLanguage.selectedLanguage(context.getString(R.string.korean));
                    break;
                case R.id.simplifiedChinese:
                    selectedLanguage.selectedLanguage(context.getString(R.string.simplified_chinese));
                    break;
                case R.id.traditionalChinese:
                    selectedLanguage.selectedLanguage(context.getString(R.string.traditional_chinese));
                    break;
            }
        });
    }

    /**
     * Matches the name exactly and case-sensitively against fixed English literals, for example
     * "Simplified Chinese" checks simplifiedChinese. An unlisted name leaves nothing checked, and
     * these literals have to agree with the resource strings sent by the listener for a reopened
     * dialog to show the last pick.
     */
    private void setLanguage(String language) {

        switch (language) {
            case "English":
                languages.check(R.id.english);
                break;
            case "French":
                languages.check(R.id.french);
                break;
            case "German":
                languages.check(R.id.german);
                break;
            case "Chinese":
                languages.check(R.id.chinese);
                break;
            case "Italian":
                languages.check(R.id.italian);
                break;
            case "Japanese":
                languages.check(R.id.japanese);
                break;
            case "Korean":
                languages.check(R.id.korean);
                break;
            case "Simplified Chinese":
                languages.check(R.id.simplifiedChinese);
                break;
            case "Traditional Chinese":
                languages.check(R.id.traditionalChinese);
                break;
        }
    }
}
