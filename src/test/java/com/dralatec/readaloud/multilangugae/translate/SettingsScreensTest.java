/*
 * Drives the page-lock and speech settings screens as a user would. Values are put into the
 * SharedPreferences wrapper before each launch and read back after Save, Back or Reset.
 * Screens.open idles the main looper, so each screen has loaded its stored values before the first
 * view is read. Dialogs are reached through ShadowDialog.getLatestDialog right after the click
 * that opens them.
 */
package com.dralatec.readaloud.multilangugae.translate;

import static com.dralatec.readaloud.multilangugae.translate.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dralatec.readaloud.multilangugae.translate.activities.PageLockSettings;
import com.dralatec.readaloud.multilangugae.translate.activities.Settings;
import com.dralatec.readaloud.multilangugae.translate.sharePreferences.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This wrapper uses the same application context as the activities, so a value set here is
     * what a screen opens on, and after Save the getters return what the screen stored.
     */
    private final SharedPreferences data = new SharedPreferences(app);

    private <T extends Activity> T launch(Class<T> activity) {
        return open(activity, new Intent(app, activity));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource id that Robolectric recorded for the ImageView, so selected
     * and unselected icons can be told apart.
     */
    private static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * A tap at a fraction of the bar's width, as a finger would give it.
     */
    static void touch(View bar, float fraction) {
        long now = SystemClock.uptimeMillis();
        // x is a fraction of the measured width, so 1f is the right edge and 0.5f the middle. Down
        // and up share one time and point, so the bar sees a tap and not a drag.
        float x = bar.getWidth() * fraction;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void pageSettingsOpenOnTheStoredValuesAndSaveStoresTheEdits() {
        data.setFontSize(23);
        data.setAlignment("center");
        data.setTextColor("red");
        data.setFont("Questrian");
        data.setBrightness(51);
        PageLockSettings page = launch(PageLockSettings.class);
        assertEquals("23", text(page, R.id.fontSizeValue));
        assertEquals("Questrian", text(page, R.id.textType));
        assertEquals(R.drawable.center_align, image(page, R.id.centerAlign));
        assertEquals(R.drawable.left_align_unselect, image(page, R.id.leftAlign));
        assertEquals(R.drawable.day_mode, image(page, R.id.screenModeImage));
        // The stored brightness of 51 shows as 51 / 255 = 0.2 in the window's screenBrightness.
        assertEquals(0.2f, page.getWindow().getAttributes().screenBrightness, 0.001f);

        // From 23, two taps on up give 24 and not 25, so 24 is the top of the size range.
        click(page, R.id.up_arrow);
        click(page, R.id.up_arrow);
        assertEquals("24", text(page, R.id.fontSizeValue));
        click(page, R.id.rightAlign);
        assertEquals(R.drawable.right_align, image(page, R.id.rightAlign));
        assertEquals(R.drawable.center_align_unselect, image(page, R.id.centerAlign));
        click(page, R.id.screenModeImage);
        assertEquals(R.drawable.night_mode, image(page, R.id.screenModeImage));

        click(page, R.id.textColorImage);
        Dialog colors = ShadowDialog.getLatestDialog();
        // The tick of the stored colour, red, shows when the dialog opens. Picking blue moves the
        // tick, and Select closes the dialog and paints the colour image with R.color.blue.
        assertEquals(View.VISIBLE, colors.findViewById(R.id.red_tick).getVisibility());
        colors.findViewById(R.id.blue).performClick();
        assertEquals(View.GONE, colors.findViewById(R.id.red_tick).getVisibility());
        colors.findViewById(R.id.select).performClick();
        assertFalse(colors.isShowing());
        assertEquals(ContextCompat.getColor(app, R.color.blue),
                ((ColorDrawable) ((ImageView) page.findViewById(R.id.textColorImage)).getDrawable()).getColor());

        click(page, R.id.selectFontImage);
        Dialog fonts = ShadowDialog.getLatestDialog();
        RadioGroup group = fonts.findViewById(R.id.selectFontGroup);
        assertEquals(R.id.questrian, group.getCheckedRadioButtonId());
        // Checking a radio button alone closes the font dialog and shows the name.
        group.check(R.id.roboto_bold);
        assertFalse(fonts.isShowing());
        assertEquals("Roboto Bold", text(page, R.id.textType));

        // A tap at the bar's right end gives 100, which the window shows as 100 / 255 and Save
        // stores as 100f.
        touch(page.findViewById(R.id.brightnessBar), 1f);
        assertEquals(100 / 255f, page.getWindow().getAttributes().screenBrightness, 0.001f);

        click(page, R.id.save);
        assertTrue(page.isFinishing());
        assertEquals(24, data.getFontSize());
        assertEquals("right", data.getAlignment());
        assertTrue(data.isNightMode());
        assertEquals("blue", data.getTextColor());
        assertEquals("white", data.getBackgroundColor());
        assertEquals("Roboto Bold", data.getFont());
        assertEquals(100f, data.getBrightness(), 0.001f);
    }

    @Test
    public void pageSettingsArrowsStopAtTheEndsBackDropsAndResetStoresDefaults() {
        // From 13, two taps on down stop at 12. Back then leaves the stored 13 in place, so
        // unsaved edits are dropped.
        data.setFontSize(13);
        data.setTextColor("red");
        PageLockSettings page = launch(PageLockSettings.class);
        click(page, R.id.down_arrow);
        click(page, R.id.down_arrow);
        assertEquals("12", text(page, R.id.fontSizeValue));
        click(page, R.id.back);
        assertTrue(page.isFinishing());
        assertEquals(13, data.getFontSize());

        // Night mode and speech rate are moved off their defaults so that Reset is seen to restore
        // them. The page-lock Reset also sets the speech rate back to 0.7.
        data.setNightMode(true);
        data.setSpeech(0.3f);
        click(launch(PageLockSettings.class), R.id.reset);
        assertEquals(14, data.getFontSize());
        assertEquals("black", data.getTextColor());
        assertEquals("white", data.getBackgroundColor());
        assertEquals("left", data.getAlignment());
        assertEquals("Default", data.getFont());
        assertFalse(data.isNightMode());
        assertEquals(-1f, data.getBrightness(), 0f);
        assertEquals(0.7f, data.getSpeech(), 0f);
    }

    @Test
    public void speechSettingsSaveTheMovedBarsResetAndBack() {
        // The half-way pitch tap is not saved by Back, so the stored 1.5 is still read afterwards.
        data.setPitch(1.5f);
        data.setSpeech(0.5f);
        Settings settings = launch(Settings.class);
        // The middle of 20 steps over 0.1..2, and of 10 steps over 0.1..1.
        touch(settings.findViewById(R.id.pitchBar), 0.5f);
        click(settings, R.id.back);
        assertTrue(settings.isFinishing());
        assertEquals(1.5f, data.getPitch(), 0f);

        settings = launch(Settings.class);
        // Half of 10 steps over 0.1..1 is 0.1 + 5 × 0.09 = 0.55, which Save stores, while the
        // untouched pitch stays 1.5.
        touch(settings.findViewById(R.id.speechBar), 0.5f);
        click(settings, R.id.save);
        assertEquals(0.55f, data.getSpeech(), 0.001f);
        assertEquals(1.5f, data.getPitch(), 0f);

        data.setSelectedLanguage("German");
        click(launch(Settings.class), R.id.reset);
        assertEquals(0.7f, data.getSpeech(), 0f);
        assertEquals(1f, data.getPitch(), 0f);
        assertEquals("English", data.getSelectedLanguage());
    }
}
