/*
 * Lets the user edit reading display settings (font size, font, text and background colours,
 * alignment, night mode and screen brightness) and stores them through the app's SharedPreferences
 * wrapper. onCreate reads the stored values into fields, binds the views, then paints the views
 * from those fields. Every later click or picker callback changes only the fields and the matching
 * view. Save stores all fields and Reset stores fixed defaults; both then finish the activity,
 * while Back finishes without writing. The static loadColor and loadFont turn stored names into a
 * colour resource id and a Typeface.
 */
package com.dralatec.readaloud.multilangugae.translate.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.dralatec.readaloud.multilangugae.translate.R;
import com.dralatec.readaloud.multilangugae.translate.dialog.ColorPicker;
import com.dralatec.readaloud.multilangugae.translate.dialog.FontPicker;
import com.dralatec.readaloud.multilangugae.translate.sharePreferences.SharedPreferences;
import com.dralatec.readaloud.multilangugae.translate.utils.AnalyticsHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class PageLockSettings extends AppCompatActivity implements View.OnClickListener {
    /**
     * Up and down arrow clicks move this by one and stop at 24 and 12.
     */
    private int fontValue;
    private ImageView screenMode, leftAlign, centerAlign, rightAlign;
    private boolean nightMode;
    private String alignment, textColor, backgroundColor, fontType;
    /**
     * speech and pitch are not edited on this screen; they are loaded only so saveData can write
     * them back unchanged. brightnessValue is -1 when no brightness is stored; otherwise it holds
     * the seek bar value that is also divided by 255 for the window.
     */
    private float speech, pitch, brightnessValue;
    private RangeSeekBar brightness;
    private TextView fontSize, textType;
    private CircleImageView textColorCircle, backgroundColorCircle;
    /**
     * Kept as a field so both the selection callback and onBackPressed can dismiss the open font
     * dialog.
     */
    private FontPicker fontPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_lock_settings);
        AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("openSettings", PageLockSettings.this);
        // Order matters: addDataInModel reads the fields this call fills and the views that
        // initialization finds, so it must run after both.
        loadFromDataBase();
        initialization();
        addDataInModel();
        loadAds();
    }

    private void loadFromDataBase() {
        // The values are copied into fields, so edits on this screen reach storage only when
        // saveData or resetData writes them.
        SharedPreferences data = new SharedPreferences(this);
        fontValue = data.getFontSize();
        nightMode = data.isNightMode();
        alignment = data.getAlignment();
        textColor = data.getTextColor();
        backgroundColor = data.getBackgroundColor();
        fontType = data.getFont();
        brightnessValue = data.getBrightness();
        pitch = data.getPitch();
        speech = data.getSpeech();
    }

    /**
     * Views that are later redrawn are kept in fields; the arrows, save, reset, back and font icon
     * are needed only for their listeners, so they stay local. Every clickable control is routed
     * to onClick.
     */
    private void initialization() {
        screenMode = findViewById(R.id.screenModeImage);
        fontSize = findViewById(R.id.fontSizeValue);
        leftAlign = findViewById(R.id.leftAlign);
        centerAlign = findViewById(R.id.centerAlign);
        rightAlign = findViewById(R.id.rightAlign);
        brightness = findViewById(R.id.brightnessBar);
        textColorCircle = findViewById(R.id.textColorImage);
        backgroundColorCircle = findViewById(R.id.backgroundColorImage);
        textType = findViewById(R.id.textType);
        ImageView upArrow = findViewById(R.id.up_arrow);
        ImageView downArrow = findViewById(R.id.down_arrow);
        ImageView save = findViewById(R.id.save);
        ImageView resetData = findViewById(R.id.reset);
        ImageView textColorArrow = findViewById(R.id.textColorArrow);
        ImageView backgroundColorArrow = findViewById(R.id.backgroundColorArrow);
        ImageView back = findViewById(R.id.back);
        ImageView selectFontImage = findViewById(R.id.selectFontImage);
        screenMode.setOnClickListener(this);
        leftAlign.setOnClickListener(this);
        rightAlign.setOnClickListener(this);
        centerAlign.setOnClickListener(this);
        textColorCircle.setOnClickListener(this);
        backgroundColorCircle.setOnClickListener(this);
        upArrow.setOnClickListener(this);
        downArrow.setOnClickListener(this);
        save.setOnClickListener(this);
        resetData.setOnClickListener(this);
        textColorArrow.setOnClickListener(this);
        backgroundColorArrow.setOnClickListener(this);
        back.setOnClickListener(this);
        selectFontImage.setOnClickListener(this);
    }

    private void addDataInModel() {
        fontSize.setText(getString(R.string.fontSize, fontValue));
        textType.setText(fontType);
        // The font name is drawn in its own typeface; a name loadFont does not know falls back to
        // the default font.
        textType.setTypeface(loadFont(this, fontType));
        // Colour names become colour resources; a name loadColor does not list shows black.
        textColorCircle.setImageResource(loadColor(textColor));
        backgroundColorCircle.setImageResource(loadColor(backgroundColor));
        if (nightMode) {
            screenMode.setImageResource(R.drawable.night_mode);
        } else {
            screenMode.setImageResource(R.drawable.day_mode);
        }
        // Exactly one alignment icon is shown selected. A stored alignment other than "left",
        // "center" or "right" leaves all three icons as the layout sets them.
        switch (alignment) {
            case "left":
                leftAlign.setImageResource(R.drawable.left_align);
                centerAlign.setImageResource(R.drawable.center_align_unselect);
                rightAlign.setImageResource(R.drawable.right_align_unselect);
                break;
            case "center":
                leftAlign.setImageResource(R.drawable.left_align_unselect);
                centerAlign.setImageResource(R.drawable.center_align);
                rightAlign.setImageResource(R.drawable.right_align_unselect);
                break;
            case "right":
                leftAlign.setImageResource(R.drawable.left_align_unselect);
                centerAlign.setImageResource(R.drawable.center_align_unselect);
                rightAlign.setImageResource(R.drawable.right_align);
                break;
        }

        brightness.setSteps(100);
        // -1 means no saved brightness: show the system brightness instead
        try {
            if (brightnessValue == -1) {
                // The system value only positions the bar; the window brightness is not overridden
                // in this case, so the screen keeps the system level.
                brightness.setProgress(android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS));

            } else {
                brightness.setProgress(brightnessValue);
                Window window = getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Window brightness is a fraction of full, so the stored value is divided by 255;
                // for example, 128 gives about 0.50.
                layoutParams.screenBrightness = brightnessValue / 255;
                window.setAttributes(layoutParams);
            }

        } catch (android.provider.Settings.SettingNotFoundException e) {
            // Only the system lookup can throw here; when it does, setProgress is never called and
            // the bar keeps whatever position it had.
            e.printStackTrace();
        }
        // Registered after the initial setProgress, so that call cannot reach this listener. Each
        // change applies the brightness to this window at once as a preview and records it for
        // saveData. Leaving with Back keeps the stored value as it was.
        brightness.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                Window window = getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Same scaling as the stored value; for example, a bar value of 51 gives a window
                // brightness of 0.2.
                layoutParams.screenBrightness = leftValue / 255;
                window.setAttributes(layoutParams);
                brightnessValue = leftValue;
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each case updates only a field and its view; storage is touched only by the reset and
        // save cases.
        switch (view.getId()) {
            case R.id.backgroundColorArrow:
            case R.id.backgroundColorImage:
                // The picker opens on the current background colour, and its callback replaces
                // both the field and the swatch.
                ColorPicker colorPicker = new ColorPicker(this, backgroundColor);
                // A transparent window background lets only the dialog layout's own shape show.
                colorPicker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                colorPicker.setSelectedColor(selectedColor -> {
                    backgroundColor = selectedColor;
                    backgroundColorCircle.setImageResource(loadColor(selectedColor));

                });
                colorPicker.show();
                break;
            case R.id.centerAlign:
                leftAlign.setImageResource(R.drawable.left_align_unselect);
                centerAlign.setImageResource(R.drawable.center_align);
                rightAlign.setImageResource(R.drawable.right_align_unselect);
                alignment = "center";
                break;
            case R.id.down_arrow:
                // Lower bound 12: for example, 13 becomes 12 and the label is redrawn, while at 12
                // a click changes nothing.
                if (fontValue > 12) {
                    fontValue--;
                    fontSize.setText(getString(R.string.fontSize, fontValue));
                }
                break;
            case R.id.leftAlign:
                leftAlign.setImageResource(R.drawable.left_align);
                centerAlign.setImageResource(R.drawable.center_align_unselect);
                rightAlign.setImageResource(R.drawable.right_align_unselect);
                alignment = "left";
                break;
            case R.id.reset:
                resetData();
                break;
            case R.id.rightAlign:
                leftAlign.setImageResource(R.drawable.left_align_unselect);
                centerAlign.setImageResource(R.drawable.center_align_unselect);
                rightAlign.setImageResource(R.drawable.right_align);
                alignment = "right";
                break;
            case R.id.save:
                saveData();
                break;
            case R.id.screenModeImage:
                // The icon shows the new mode, as addDataInModel shows the stored one.
                if (nightMode) {
                    screenMode.setImageResource(R.drawable.day_mode);
                    nightMode = false;
                } else {
                    screenMode.setImageResource(R.drawable.night_mode);
                    nightMode = true;
                }
                break;
            case R.id.selectFontImage:
                // A new picker is built on each click and replaces the earlier reference in the
                // field, so onBackPressed always sees the latest one.
                fontPicker = new FontPicker(this, fontType);
                fontPicker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                fontPicker.setFontSelection(selectedFont -> {
                    fontType = selectedFont;
                    textType.setText(selectedFont);
                    textType.setTypeface(loadFont(this, selectedFont));
                    // Applies the font first, then closes the picker; the isShowing check skips
                    // dismissing a dialog that is already gone.
                    if (fontPicker.isShowing())
                        fontPicker.dismiss();

                });
                fontPicker.show();
                break;
            case R.id.textColorArrow:
            case R.id.textColorImage:
                // Same flow as the background picker, but it edits textColor and its swatch.
                ColorPicker color = new ColorPicker(this, textColor);
                color.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                color.setSelectedColor(selectedColor -> {
                    textColor = selectedColor;
                    textColorCircle.setImageResource(loadColor(selectedColor));
                });
                color.show();
                break;
            case R.id.up_arrow:
                // Upper bound 24: for example, 23 becomes 24, while at 24 a click changes nothing.
                if (fontValue < 24) {
                    fontValue++;
                    fontSize.setText(getString(R.string.fontSize, fontValue));
                }
                break;
            case R.id.back:
                // Leaves without saving; any brightness preview applied to this window ends with
                // it.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Writes fixed defaults straight to storage, including -1 for brightness so the next visit
     * shows the system brightness. It also resets speech and pitch, the same values Settings uses.
     * Fields and views are not updated, because the activity finishes at once.
     */
    private void resetData() {
        SharedPreferences data = new SharedPreferences(this);
        data.setAlignment("left");
        data.setBackgroundColor("white");
        data.setBrightness(-1f);
        data.setNightMode(false);
        data.setFont("Default");
        data.setFontSize(14);
        data.setTextColor("black");
        data.setSpeech(0.7f);
        data.setPitch(1f);
        finish();
    }

    private void saveData() {
        // Writes every field, including the speech and pitch loaded unchanged, then finishes; the
        // order of the setters has no bearing on the result.
        SharedPreferences data = new SharedPreferences(this);
        data.setAlignment(alignment);
        data.setBackgroundColor(backgroundColor);
        data.setBrightness(brightnessValue);
        data.setNightMode(nightMode);
        data.setFont(fontType);
        data.setPitch(pitch);
        data.setFontSize(fontValue);
        data.setTextColor(textColor);
        data.setSpeech(speech);
        finish();
    }

    /**
     * Maps a stored colour name to a colour resource id. Names must match exactly as spelled in
     * the cases, and any other value returns black, the same as "black".
     */
    static int loadColor(String value) {
        switch (value) {
            case "white":
                return R.color.white;
            case "black":
                return R.color.black;
            case "silver":
                return R.color.silver;
            case "red":
                return R.color.red;
            case "yellow":
                return R.color.yellow;
            case "blue":
                return R.color.blue;
            case "gry":
                return R.color.gry;
            case "dark_green":
                return R.color.dark_green;
            case "light_green":
                return R.color.light_green;
            case "dark_blue":
                return R.color.dark_blue;
            case "light_brown":
                return R.color.light_brown;
            case "light_blue":
                return R.color.light_blue;
            case "dark_gry":
                return R.color.dark_gry;
            case "light_gry":
                return R.color.light_gry;
            case "brown":
                return R.color.brown;
            case "darker_gry":
                return R.color.darker_gry;
            default:
                return R.color.black;
        }
    }

    /**
     * Maps a font display name to a bundled font. "Default" and any unmatched name both load the
     * same font, so textType never receives a font outside this list.
     */
    static Typeface loadFont(Context context, String value) {
        switch (value) {
            case "Default":
                return ResourcesCompat.getFont(context, R.font.helvetica_lite);
            case "Anjelika Rose":
                return ResourcesCompat.getFont(context, R.font.anjelika_rose);
            case "Hussar Bold":
                return ResourcesCompat.getFont(context, R.font.hussar_bold);
            case "Mircross":
                return ResourcesCompat.getFont(context, R.font.micross);
            case "Questrian":
                return ResourcesCompat.getFont(context, R.font.questrian);
            case "Roboto Bold":
                return ResourcesCompat.getFont(context, R.font.roboto_bold);
            case "Roboto Medium Italic":
                return ResourcesCompat.getFont(context, R.font.roboto_medium_italic);
            case "Roboto Regular":
                return ResourcesCompat.getFont(context, R.font.roboto_regular);
            case "Rubik Regular":
                return ResourcesCompat.getFont(context, R.font.rubik_regular);
            case "SF New Republic":
                return ResourcesCompat.getFont(context, R.font.sf_new_republic);
        }
        return ResourcesCompat.getFont(context, R.font.helvetica_lite);
    }

    private void loadAds() {
        // Requests a banner for the adView in this layout with a default request.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    public void onBackPressed() {
        // Dismisses an open font picker before the normal back handling finishes the activity
        // without saving.
        if (fontPicker != null && fontPicker.isShowing())
            fontPicker.dismiss();
        super.onBackPressed();
    }
}
