/*
 * Shows a radio-button list of fonts, checks the one matching the name given to the constructor,
 * and reports the user's next pick as a font name from string resources before closing. onCreate
 * checks the current font first and attaches the change listener afterwards, so the preselection
 * never reaches the callback. The FontSelection callback must be set through setFontSelection
 * before the user taps an option, because the listener calls it without a null check.
 */
package com.dralatec.readaloud.multilangugae.translate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dralatec.readaloud.multilangugae.translate.R;

public class FontPicker extends Dialog {

    /**
     * Font name the dialog opens with; onCreate reads it only to decide which radio button starts
     * checked.
     */
    private String selectedFont;
    /**
     * Used to resolve the font name strings that are sent back to the callback.
     */
    private Context context;

    private FontSelection fontSelection;

    public void setFontSelection(FontSelection fontSelection) {
        this.fontSelection = fontSelection;
    }

    /**
     * Receives the chosen font's display name; the dialog dismisses itself right after each call.
     */
    public interface FontSelection {

        void selectedFont(String fontName);
    }

    /**
     * selectedFont must not be null, since onCreate switches on it and a switch on a null String
     * throws NullPointerException.
     */
    public FontPicker(@NonNull Context context, String selectedFont) {
        super(context);
        this.selectedFont = selectedFont;
        this.context = context;

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fonts_settings);

        RadioGroup group = findViewById(R.id.selectFontGroup);

        // Maps the stored name to its radio button by exact, case-sensitive match, for example
        // "Roboto Bold" checks roboto_bold; any name not listed leaves no button checked.
        switch (selectedFont) {
            case "Default":
                group.check(R.id.default_font);
                break;
            case "Anjelika Rose":
                group.check(R.id.anjelika_rose);
                break;
            case "Hussar Bold":
                group.check(R.id.hussar_bold);
                break;
            case "Mircross":
                group.check(R.id.micross);
                break;
            case "Questrian":
                group.check(R.id.questrian);
                break;
            case "Roboto Bold":
                group.check(R.id.roboto_bold);
                break;
            case "Roboto Medium Italic":
                group.check(R.id.roboto_medium_italic);
                break;
            case "Roboto Regular":
                group.check(R.id.roboto_regular);
                break;
            case "Rubik Regular":
                group.check(R.id.rubik_regular);
                break;
            case "SF New Republic":
                group.check(R.id.sf_new_republic);
                break;
        }

        // Attached after the preselection above so that checking the saved font does not fire it.
        // Tapping the button that is already checked changes nothing and fires no event, so the
        // dialog stays open.
        group.setOnCheckedChangeListener((rg, checkedId) -> {
            switch (rg.getCheckedRadioButtonId()) {
                case R.id.default_font:
                    // The reported name comes from string resources, not from the literals matched
                    // above, so the two must agree for a reopened dialog to check the last chosen
                    // font.
                    fontSelection.selectedFont(context.getString(R.string._default));
                    dismiss();
                    break;
                case R.id.anjelika_rose:
                    fontSelection.selectedFont(context.getString(R.string.anjelika));
                    dismiss();
                    break;
                case R.id.hussar_bold:
                    fontSelection.selectedFont(context.getString(R.string.hussar_bold));
                    dismiss();
                    break;
                case R.id.micross:
                    fontSelection.selectedFont(context.getString(R.string.mircross));
                    dismiss();
                    break;
                case R.id.questrian:
                    fontSelection.selectedFont(context.getString(R.string.questrian));
                    dismiss();
                    break;
                case R.id.roboto_bold:
                    fontSelection.selectedFont(context.getString(R.string.roboto_bold));
                    dismiss();
                    break;
                case R.id.roboto_medium_italic:
                    fontSelection.selectedFont(context.getString(R.string.roboto_medium_italic));
                    dismiss();
                    break;
                case R.id.roboto_regular:
                    fontSelection.selectedFont(context.getString(R.string.roboto_regular));
                    dismiss();
                    break;
                case R.id.rubik_regular:
                    fontSelection.selectedFont(context.getString(R.string.rubik_regular));
                    dismiss();
                    break;
                case R.id.sf_new_republic:
                    fontSelection.selectedFont(context.getString(R.string.sf_new_republic));
                    dismiss();
                    break;
            }
        });
    }
}
