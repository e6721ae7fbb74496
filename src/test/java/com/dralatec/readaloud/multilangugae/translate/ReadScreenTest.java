/*
 * Tests of the reader screen, run with Robolectric's text-to-speech engine and local HTTP servers.
 * The helpers build a FileData from a path or from text written to external storage, open
 * ReadScreen with it as the "file" extra, and read or tap its views. setUp turns translation off
 * by setting the code to "null" and clears both help flags, so only tests that set them see a help
 * dialog. Tests that start a server or set the translation URL rely on tearDown to stop the server
 * and clear the property again.
 */
package com.dralatec.readaloud.multilangugae.translate;

import static com.dralatec.readaloud.multilangugae.translate.Screens.idle;
import static com.dralatec.readaloud.multilangugae.translate.Screens.open;
import static com.dralatec.readaloud.multilangugae.translate.Screens.texts;
import static com.dralatec.readaloud.multilangugae.translate.Screens.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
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
import com.dralatec.readaloud.multilangugae.translate.model.FileData;
import com.dralatec.readaloud.multilangugae.translate.sharePreferences.SharedPreferences;
import com.dralatec.readaloud.multilangugae.translate.tts.SpeechText;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import server.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class ReadScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences data = new SharedPreferences(app);
    private HttpServer server;

    @Before
    public void setUp() {
        Screens.runTasksInline();
        TranslateActivity.languageCode = "null";
        data.setHelpPage(false);
        data.setHelpEdit(false);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop(0);
        System.clearProperty("translation.url");
    }

    /**
     * The name is the last segment of the path, so for a web link it is whatever follows the final
     * slash.
     */
    static FileData file(String type, String path) {
        FileData file = new FileData();
        file.setName(new File(path).getName());
        file.setPath(path);
        file.setType(type);
        return file;
    }

    /**
     * A file of that name and text on external storage.
     */
    static FileData file(String type, String name, String text) throws Exception {
        return file(type, write(new File(Environment.getExternalStorageDirectory(), name), text).getPath());
    }

    static ReadScreen read(FileData file) {
        return open(ReadScreen.class, new Intent(RuntimeEnvironment.getApplication(), ReadScreen.class).putExtra("file", file));
    }

    static ReadScreen readText(String text) throws Exception {
        return read(file("txt", "notes.txt", text));
    }

    static String page(ReadScreen reader) {
        return ((TextView) reader.findViewById(R.id.pageText)).getText().toString();
    }

    /**
     * Every click is followed by idle, so work queued by the tap has run before the test checks
     * the screen.
     */
    static void click(ReadScreen reader, int id) {
        reader.findViewById(id).performClick();
        idle();
    }

    @Test
    public void showsTxtPageByPage() throws Exception {
        // The text splits at each sentence end. Every page but the last loses its period: "First
        // page", "Second page", "Last page.".
        ReadScreen reader = readText("First page. Second page. Last page.");
        assertEquals("First page", page(reader));
        // Previous on the first page and Next on the last page leave the page as it was.
        click(reader, R.id.previous);
        assertEquals("First page", page(reader));
        click(reader, R.id.next);
        click(reader, R.id.next);
        assertEquals("Last page.", page(reader));
        click(reader, R.id.next);
        assertEquals("Last page.", page(reader));
        click(reader, R.id.back);
        assertTrue(reader.isFinishing());
    }

    @Test
    public void showsTheTextOfPdfDocDocxAndWebPages() throws Exception {
        for (String type : new String[]{"pdf", "doc", "docx"}) {
            assertTrue(type, page(read(file(type, "src/test/fixtures/sample." + type))).contains("Reading aloud from a document"));
        }
        // Port 0 lets the system pick a free loopback port; the URL is then built from the address
        // the server actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<html><head><title>Title</title><script>var hidden = 1;</script></head><body><p>Hello from the web</p></body></html>"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Only the body's text is shown, so the title and the script never appear.
        assertEquals("Hello from the web", page(read(file("html", "http://127.0.0.1:" + server.getAddress().getPort() + "/"))));
        // A missing file makes the reader fail, and the message becomes the page.
        assertEquals("This file can't be read.", page(read(file("pdf", "src/test/fixtures/missing.pdf"))));
    }

    @Test
    public void playSpeaksPageAfterPageAtTheStoredSpeedPitchAndLanguageUntilStopped() throws Exception {
        // A rate of 0.5 and a pitch of 1.2 are expected in the engine's parameters as 50 and 120.
        data.setSpeech(0.5f);
        data.setPitch(1.2f);
        data.setSelectedLanguage("French");
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRENCH);
        ActivityController<ReadScreen> controller = Robolectric.buildActivity(ReadScreen.class,
                new Intent(app, ReadScreen.class).putExtra("file", file("txt", "notes.txt", "One. Two. Three. Four."))).setup();
        ReadScreen reader = controller.get();
        idle();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech engine = shadowOf(tts);
        // Next then Play means reading starts at the second page, "Two".
        click(reader, R.id.next);
        click(reader, R.id.play);
        // The engine gets ready after the tap; it then speaks the page that was asked for.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Two", engine.getLastSpokenText());
        assertEquals(Locale.FRENCH, engine.getCurrentLanguage());
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        assertEquals(50, params.getInt("rate"));
        assertEquals(120, params.getInt("pitch"));
        click(reader, R.id.play);
        assertTrue(engine.isStopped());
        assertEquals("Play", ((TextView) reader.findViewById(R.id.play)).getText().toString());

        // From now on the engine finishes each chunk at once, so one tap reads to the end.
        engine.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        engine.clearLastSpokenText();
        click(reader, R.id.play);
        List<String> spoken = engine.getSpokenTextList();
        assertEquals(Arrays.asList("Two", "Three", "Four."), spoken.subList(spoken.size() - 3, spoken.size()));
        assertEquals("Four.", page(reader));
        assertEquals("Play", ((TextView) reader.findViewById(R.id.play)).getText().toString());

        controller.pause().stop().destroy();
        // Destroying the activity shuts the engine down.
        assertTrue(engine.isShutdown());
    }

    @Test
    public void withoutAnAudioFileTheEndOfSpeechStillAsksForTheNextChunk() {
        List<Integer> next = new ArrayList<>();
        SpeechText speech = new SpeechText(app, "English");
        speech.setNext((index, failed) -> next.add(index));
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // No file name is given, yet the end of chunk 0 still reports index 1 to the callback.
        speech.onStart("Hello", 0, 1f, 1f, "English", null);
        idle();
        assertEquals(Arrays.asList(1), next);
    }

    @Test
    public void recordingKeepsEachChunksAudioFileAndOtherwiseItIsDeleted() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        // The flag is static but reset when each reader is created, so "gone.txt" reads with
        // recording off even though "kept.txt" switched it on.
        for (String name : new String[]{"kept.txt", "gone.txt"}) {
            ReadScreen reader = read(file("txt", name, "One. Two."));
            ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
            if (name.equals("kept.txt")) {
                click(reader, R.id.record);
                assertTrue(ReadScreen.isRecord());
            }
            engine.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
            click(reader, R.id.play);
            engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
            // Both chunks were read, so each file should have audio for chunks 0 and 1.
            assertEquals("Two.", page(reader));
        }
        for (int chunk = 0; chunk < 2; chunk++) {
            assertTrue(new File(folder, app.getString(R.string.filename_audio, "kept.txt", chunk) + ".mp3").exists());
            assertFalse(new File(folder, app.getString(R.string.filename_audio, "gone.txt", chunk) + ".mp3").exists());
        }
    }

    private void translateTo(String code) throws Exception {
        // A local translation server on a free port; the system property points the translation
        // client at it.
        server = TranslationServer.start(0);
        System.setProperty("translation.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/translate_a/single");
        TranslateActivity.languageCode = code;
    }

    @Test
    public void theTextIsTranslatedBeforeItIsShownAndRead() throws Exception {
        translateTo("fr");
        ReadScreen reader = readText("Good morning. How are you.");
        // The assertions expect the test server to put the code in brackets before the text. The
        // text is translated before it is split, so every page is translated.
        assertEquals("[fr] Good morning", page(reader));
        click(reader, R.id.play);
        assertEquals("[fr] Good morning", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        click(reader, R.id.next);
        assertEquals("[fr] How are you.", page(reader));
    }

    @Test
    public void ampersandsAndNewLinesSurviveTranslationAndAFailureIsShown() throws Exception {
        translateTo("de");
        // The ampersand and the newline come back unchanged inside the first page, as do the
        // percent, hyphen, hash and exclamation marks in the second text.
        assertEquals("[de] R&D\nteam", page(readText("R&D\nteam. Next.")));
        assertEquals("[de] R&D\n50% up-to-date #1!", page(readText("R&D\n50% up-to-date #1!")));
        server.stop(0);
        // With the server stopped, translation fails and its network message is shown as the page.
        assertEquals("There seems to be a network issue!", page(readText("Good morning.")));
    }

    private static Dialog bookmark(ReadScreen reader, int start, int end) {
        Spannable text = (Spannable) ((TextView) reader.findViewById(R.id.pageText)).getText();
        // The selection is set on the page's own text, which is what the bookmark button reads its
        // bounds from.
        Selection.setSelection(text, start, end);
        click(reader, R.id.bookmark);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.addBookmark).performClick();
        return dialog;
    }

    @Test
    public void bookmarksSaveTheSelectionAndTheListDeletesOne() throws Exception {
        ReadScreen reader = readText("Mark this sentence. Other.");
        // "Mark this sentence" is the first page. The range 0 to 4 saves "Mark"; the backward
        // range 9 to 5 saves "this"; the empty range 3 to 3 is refused, and its dialog stays open.
        assertFalse(bookmark(reader, 0, 4).isShowing());
        assertEquals(app.getString(R.string.bookmark_saved), ShadowToast.getTextOfLatestToast());
        bookmark(reader, 9, 5);
        Dialog empty = bookmark(reader, 3, 3);
        assertEquals(app.getString(R.string.not_text_selected), ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isShowing());

        empty.findViewById(R.id.bookmarks).performClick();
        assertFalse(empty.isShowing());
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.bookmarkRecyler);
        // The list shows the newest bookmark first. Tapping the dots reveals the delete button,
        // and deleting the top row leaves only "Mark".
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
        // OK on unchanged text just closes the dialog.
        edit.findViewById(R.id.okay).performClick();
        assertFalse(edit.isShowing());

        click(reader, R.id.edit);
        edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.editText)).setText("New text");
        edit.findViewById(R.id.okay).performClick();
        assertFalse(edit.isShowing());
        assertEquals("New text", page(reader));
        // Play reads the edited page, not the loaded text.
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
        // The paging help shows the paging animation; ticking "do not show" before OK turns it
        // off.
        assertEquals(R.drawable.paging_gif, shadowOf(gif.getDrawable()).getCreatedFromResId());
        ((CheckBox) help.findViewById(R.id.doNotShowCheck)).setChecked(true);
        help.findViewById(R.id.okay).performClick();
        assertFalse(data.getHelpPage());

        // Edit help has no image; without the tick it stays on, and Okay goes on to the editor.
        click(reader, R.id.edit);
        help = ShadowDialog.getLatestDialog();
        assertNull(((ImageView) help.findViewById(R.id.helpGif)).getDrawable());
        // The edit help has no image. Without the tick its flag stays on, and OK goes straight on
        // to the editor with the page's text.
        help.findViewById(R.id.okay).performClick();
        assertTrue(data.getHelpEdit());
        assertEquals("A page", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).getText().toString());

        int shown = ShadowDialog.getShownDialogs().size();
        // A second reader opens no new dialog, because the paging help was turned off above.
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
        // The stored size is in scaled pixels, so 20 becomes 20 times the scaled density in
        // pixels.
        assertEquals(20 * app.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
        assertSame(ResourcesCompat.getFont(app, R.font.roboto_bold), text.getTypeface());
        assertEquals(ContextCompat.getColor(app, R.color.red), text.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.yellow), ((ColorDrawable) reader.findViewById(R.id.readLayout).getBackground()).getColor());
        assertEquals(Gravity.END, text.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        // A stored brightness of 102 becomes the window fraction 0.4.
        assertEquals(0.4f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

        // Night mode replaces the chosen red and yellow with light grey on black.
        data.setNightMode(true);
        reader = readText("Styled.");
        text = reader.findViewById(R.id.pageText);
        assertEquals(ContextCompat.getColor(app, R.color.light_gry), text.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.black), ((ColorDrawable) reader.findViewById(R.id.readLayout).getBackground()).getColor());
    }
}
