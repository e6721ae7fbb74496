package com.dralatec.readaloud.multilangugae.translate;

import static com.dralatec.readaloud.multilangugae.translate.ReadScreenTest.click;
import static com.dralatec.readaloud.multilangugae.translate.ReadScreenTest.page;
import static com.dralatec.readaloud.multilangugae.translate.ReadScreenTest.readText;
import static com.dralatec.readaloud.multilangugae.translate.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dralatec.readaloud.multilangugae.translate.activities.ReadScreen;
import com.dralatec.readaloud.multilangugae.translate.activities.TranslateActivity;
import com.dralatec.readaloud.multilangugae.translate.sharePreferences.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReaderToolsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences data = new SharedPreferences(app);

    @Before
    public void setUp() {
        Screens.runTasksInline();
        TranslateActivity.languageCode = "null";
        data.setHelpPage(false);
        data.setHelpEdit(false);
    }

    private static Dialog bookmark(ReadScreen reader, int start, int end) {
        Spannable text = (Spannable) ((TextView) reader.findViewById(R.id.pageText)).getText();
        Selection.setSelection(text, start, end);
        click(reader, R.id.bookmark);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.addBookmark).performClick();
        return dialog;
    }

    @Test
    public void bookmarksSaveTheSelectionAndTheListDeletesOne() throws Exception {
        ReadScreen reader = readText("Mark this sentence. Other.");
        assertFalse(bookmark(reader, 0, 4).isShowing());
        assertEquals(app.getString(R.string.bookmark_saved), ShadowToast.getTextOfLatestToast());
        bookmark(reader, 9, 5);
        Dialog empty = bookmark(reader, 3, 3);
        assertEquals(app.getString(R.string.not_text_selected), ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isShowing());

        empty.findViewById(R.id.bookmarks).performClick();
        assertFalse(empty.isShowing());
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.bookmarkRecyler);
        assertEquals(Arrays.asList("this", "Mark"), texts(list, R.id.bookmarkText));
        View row = Screens.rows(list).get(0);
        row.findViewById(R.id.dots).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.delete).getVisibility());
        row.findViewById(R.id.delete).performClick();
        assertEquals(Arrays.asList("Mark"), texts(list, R.id.bookmarkText));
    }

    @Test
    public void editReplacesThePageAndWhatIsReadAndUnchangedTextJustCloses() throws Exception {
        ReadScreen reader = readText("Old text. Other.");
        click(reader, R.id.edit);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Old text", ((EditText) edit.findViewById(R.id.editText)).getText().toString());
        edit.findViewById(R.id.okay).performClick();
        assertFalse(edit.isShowing());

        click(reader, R.id.edit);
        edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.editText)).setText("New text");
        edit.findViewById(R.id.okay).performClick();
        assertFalse(edit.isShowing());
        assertEquals("New text", page(reader));
        click(reader, R.id.play);
        assertEquals("New text", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void helpShowsOnFirstUseUntilDoNotShowAgainIsTicked() throws Exception {
        data.setHelpPage(true);
        data.setHelpEdit(true);
        ReadScreen reader = readText("A page. Another.");
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        ImageView gif = help.findViewById(R.id.helpGif);
        assertEquals(R.drawable.paging_gif, shadowOf(gif.getDrawable()).getCreatedFromResId());
        ((CheckBox) help.findViewById(R.id.doNotShowCheck)).setChecked(true);
        help.findViewById(R.id.okay).performClick();
        assertFalse(data.getHelpPage());

        // Edit help has no image; without the tick it stays on, and Okay goes on to the editor.
        click(reader, R.id.edit);
        help = ShadowDialog.getLatestDialog();
        assertNull(((ImageView) help.findViewById(R.id.helpGif)).getDrawable());
        help.findViewById(R.id.okay).performClick();
        assertTrue(data.getHelpEdit());
        assertEquals("A page", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).getText().toString());

        int shown = ShadowDialog.getShownDialogs().size();
        readText("Again.");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void thePageSettingsApplyToThePage() throws Exception {
        data.setFont("Roboto Bold");
        data.setFontSize(20);
        data.setTextColor("red");
        data.setBackgroundColor("yellow");
        data.setAlignment("right");
        data.setBrightness(102);
        ReadScreen reader = readText("Styled.");
        TextView text = reader.findViewById(R.id.pageText);
        assertEquals(20 * app.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
        assertSame(ResourcesCompat.getFont(app, R.font.roboto_bold), text.getTypeface());
        assertEquals(ContextCompat.getColor(app, R.color.red), text.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.yellow), ((ColorDrawable) reader.findViewById(R.id.readLayout).getBackground()).getColor());
        assertEquals(Gravity.END, text.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        assertEquals(0.4f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

        data.setNightMode(true);
        reader = readText("Styled.");
        text = reader.findViewById(R.id.pageText);
        assertEquals(ContextCompat.getColor(app, R.color.light_gry), text.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.black), ((ColorDrawable) reader.findViewById(R.id.readLayout).getBackground()).getColor());
    }
}
