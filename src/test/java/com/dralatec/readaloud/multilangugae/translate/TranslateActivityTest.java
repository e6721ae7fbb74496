/*
 * Tests the translate screen opened with a FileData extra. It covers the dialog that picks the
 * reading language, the spinner of target languages that sets the static languageCode and a flag
 * image, and the Translate button. That button stores the picked language and starts ReadScreen
 * with the same file. A second test removes the active network to bring up the offline dialog.
 */
package com.dralatec.readaloud.multilangugae.translate;

import static com.dralatec.readaloud.multilangugae.translate.Screens.idle;
import static com.dralatec.readaloud.multilangugae.translate.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dralatec.readaloud.multilangugae.translate.activities.ReadScreen;
import com.dralatec.readaloud.multilangugae.translate.activities.TranslateActivity;
import com.dralatec.readaloud.multilangugae.translate.model.FileData;
import com.dralatec.readaloud.multilangugae.translate.sharePreferences.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final FileData file = new FileData();

    @Before
    public void setUp() {
        // languagePosition is static, so it is set back to 0 to give each test the same starting
        // language.
        TranslateActivity.languagePosition = 0;
        file.setName("notes.txt");
        file.setPath("/sdcard/notes.txt");
        file.setType("txt");
    }

    private TranslateActivity launch() {
        return open(TranslateActivity.class, new Intent(app, TranslateActivity.class).putExtra("file", file));
    }

    private static int flag(TranslateActivity activity, int id) {
        ImageView image = activity.findViewById(id);
        // Returns 0 when the ImageView has no drawable, which is how the cleared flag is checked.
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void languagesArePickedAndTranslateOpensTheReaderWithTheFile() {
        TranslateActivity translate = launch();
        // No dialog at launch shows that the default Robolectric network counts as connected.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("English", ((TextView) translate.findViewById(R.id.selectedLanguage)).getText().toString());
        assertEquals(R.drawable.english, flag(translate, R.id.flagImage));

        translate.findViewById(R.id.selectLanguageImage).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RadioGroup group = picker.findViewById(R.id.languageGroup);
        assertEquals(R.id.english, group.getCheckedRadioButtonId());
        // Checking French alone closes the picker and updates the name and the flag.
        group.check(R.id.french);
        assertFalse(picker.isShowing());
        assertEquals("French", ((TextView) translate.findViewById(R.id.selectedLanguage)).getText().toString());
        assertEquals(R.drawable.french, flag(translate, R.id.flagImage));

        Spinner spinner = translate.findViewById(R.id.sp_language);
        assertEquals("No Language Selected", spinner.getAdapter().getItem(0));
        assertEquals("Afrikaans", spinner.getAdapter().getItem(1));
        assertEquals(65, spinner.getAdapter().getCount());
        // Position 5 maps to code "az" with the Azerbaijan flag. Position 0, "No Language
        // Selected", sets the string "null" and clears the flag.
        spinner.setSelection(5);
        idle();
        assertEquals("az", TranslateActivity.languageCode);
        assertEquals(R.drawable.azerbaijan, flag(translate, R.id.languageFlagImage));
        spinner.setSelection(0);
        idle();
        assertEquals("null", TranslateActivity.languageCode);
        assertEquals(0, flag(translate, R.id.languageFlagImage));

        // Translate stores the dialog's language, French, and passes the same file on to
        // ReadScreen.
        translate.findViewById(R.id.translateBtn).performClick();
        assertEquals("French", new SharedPreferences(app).getSelectedLanguage());
        Intent read = shadowOf(translate).getNextStartedActivity();
        assertEquals(ReadScreen.class.getName(), read.getComponent().getClassName());
        assertEquals(file.getPath(), ((FileData) read.getSerializableExtra("file")).getPath());

        translate.findViewById(R.id.back).performClick();
        assertTrue(translate.isFinishing());
    }

    @Test
    public void withoutANetworkTheOfflineDialogShows() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen show an AlertDialog whose title is read through
        // AppCompat's alertTitle id.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No internet Connection",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
