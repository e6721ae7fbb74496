/*
 * Loads the given document or web page on a worker thread, turns it into pages and lets the user
 * page through it, edit a page, bookmark a selection and have the pages read aloud. onCreate wires
 * every control to onClick, applies the stored page settings, creates the SpeechText engine and
 * starts LoadText. LoadText hands its result to showText, either directly or through Translation's
 * callback, and showText splits it into pages with Tokens. Play calls speak for the shown page,
 * and SpeechText answers through playNext, which advances to the next page until the last one. The
 * playing flag is shared by onClick and playNext and decides whether a finished chunk leads to
 * another.
 */
package com.dralatec.readaloud.multilangugae.translate.activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dralatec.readaloud.multilangugae.translate.R;
import com.dralatec.readaloud.multilangugae.translate.dialog.BookmarkDialog;
import com.dralatec.readaloud.multilangugae.translate.dialog.EditTextDialog;
import com.dralatec.readaloud.multilangugae.translate.dialog.HelpDialog;
import com.dralatec.readaloud.multilangugae.translate.model.FileData;
import com.dralatec.readaloud.multilangugae.translate.sharePreferences.SharedPreferences;
import com.dralatec.readaloud.multilangugae.translate.texttoken.Tokens;
import com.dralatec.readaloud.multilangugae.translate.tts.SpeechText;
import com.dralatec.readaloud.multilangugae.translate.utils.Translation;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.jsoup.Jsoup;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Reader for the file or web link it is given as the "file" extra. The text is loaded off the main
 * thread, translated first when TranslateActivity left a target language, and shown page by page,
 * a page being one chunk of Tokens. Play reads the pages aloud through SpeechText from the one
 * shown; the page settings apply to the text.
 */
public class ReadScreen extends AppCompatActivity implements View.OnClickListener, SpeechText.PlayNext {

    /**
     * Static, because SpeechText asks it whether to keep each chunk's audio file.
     */
    private static boolean record;
    /**
     * The FileData taken from the intent: its type chooses the reader in readText, and its name
     * goes to SpeechText with every chunk.
     */
    private FileData file;
    private SharedPreferences data;
    private SpeechText speechText;
    /**
     * Empty until the loaded text has been split, so onClick treats an empty list as "not loaded
     * yet". An edit replaces one entry in place.
     */
    private ArrayList<String> pages = new ArrayList<>();
    /**
     * Index of the page on screen. Previous, Next and playNext keep it between 0 and pages.size()
     * - 1, and showText resets it to 0.
     */
    private int page;
    /**
     * Set by Play and cleared by stopReading. playNext checks it, so a chunk that ends after Stop
     * does not start the next page.
     */
    private boolean playing;
    private TextView pageText, play, recordView;

    public static boolean isRecord() {
        return record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_screen);
        file = (FileData) getIntent().getSerializableExtra("file");
        data = new SharedPreferences(this);
        // The field is static and outlives the previous reader, so it is reset here and every new
        // screen starts out not recording.
        record = false;
        pageText = findViewById(R.id.pageText);
        play = findViewById(R.id.play);
        recordView = findViewById(R.id.record);
        for (int id : new int[]{R.id.back, R.id.previous, R.id.next, R.id.play, R.id.record, R.id.bookmark, R.id.edit}) {
            findViewById(id).setOnClickListener(this);
        }
        // Applied before any text arrives, so the loaded pages appear already styled.
        applyPageSettings();
        speechText = new SpeechText(this, data.getSelectedLanguage());
        // Registers this screen as the receiver of playNext for every chunk the engine finishes.
        speechText.setNext(this);
        // The file or link is read off the main thread; until onPostExecute runs, pages stays
        // empty and the page controls do nothing.
        new LoadText().execute(file);
        // The paging help shows while its flag is set; when the dialog reports false, the flag is
        // cleared and later screens skip it.
        if (data.getHelpPage()) {
            showHelp("Tap Previous and Next to turn the pages.", true, showAgain -> {
                if (!showAgain) data.setHelpPage(false);
            });
        }
    }

    /**
     * Font, size, colours, alignment, night mode and brightness as PageLockSettings stored them.
     */
    private void applyPageSettings() {
        pageText.setTextSize(data.getFontSize());
        pageText.setTypeface(PageLockSettings.loadFont(this, data.getFont()));
        int textColor = PageLockSettings.loadColor(data.getTextColor());
        int backgroundColor = PageLockSettings.loadColor(data.getBackgroundColor());
        // Night mode reads light text on black, whatever colours were chosen for the day.
        if (data.isNightMode()) {
            textColor = R.color.light_gry;
            backgroundColor = R.color.black;
        }
        pageText.setTextColor(ContextCompat.getColor(this, textColor));
        findViewById(R.id.readLayout).setBackgroundColor(ContextCompat.getColor(this, backgroundColor));
        // Only "center" and "right" are matched; any other stored value, such as "left", aligns
        // the text to the start.
        switch (data.getAlignment()) {
            case "center":
                pageText.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case "right":
                pageText.setGravity(Gravity.END);
                break;
            default:
                pageText.setGravity(Gravity.START);
                break;
        }
        // -1 means no saved brightness: the window follows the system's.
        if (data.getBrightness() != -1) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The stored value is divided by 255 to give the window's brightness fraction; a
            // stored 102 becomes 0.4.
            layoutParams.screenBrightness = data.getBrightness() / 255;
            getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * An inner class, so onPostExecute can call showText on this activity. doInBackground runs on
     * a worker thread and onPostExecute runs on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadText extends AsyncTask<FileData, String, String> {

        @Override
        protected String doInBackground(FileData... files) {
            try {
                // Any exception from any reader, such as a missing file or a failed connection, is
                // logged and turned into null, which onPostExecute shows as a message.
                return readText(files[0]);
            } catch (Exception e) {
                Log.e("ReadScreen", "can't read " + files[0].getPath(), e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String text) {
            if (text == null) {
                showText("This file can't be read.");
            } else if (TranslateActivity.languageCode.equals("null")) {
                showText(text);
            } else {
                Translation translation = new Translation(ReadScreen.this);
                // Translation works asynchronously and passes the translated text to showText, so
                // pages are always cut from the translated text.
                translation.setTranslationComplete(ReadScreen.this::showText);
                translation.execute(text, TranslateActivity.languageCode);
            }
        }
    }

    private String readText(FileData file) throws IOException {
        switch (file.getType()) {
            case "html":
                // For "html" the path is a URL, which is fetched over the network. Only the body's
                // text is kept, so the title and scripts in the head never reach the page.
                return Jsoup.connect(file.getPath()).get().body().text();
            case "pdf":
                // PDFBox needs its resources initialised with the application context before a
                // document can be loaded.
                PDFBoxResourceLoader.init(getApplicationContext());
                try (PDDocument document = PDDocument.load(new File(file.getPath()))) {
                    return new PDFTextStripper().getText(document);
                }
            case "doc":
                try (InputStream in = new FileInputStream(file.getPath())) {
                    // The input stream is closed by the try block once the text has been
                    // extracted.
                    return new WordExtractor(new HWPFDocument(in)).getText();
                }
            case "docx":
                try (InputStream in = new FileInputStream(file.getPath());
                     XWPFWordExtractor extractor = new XWPFWordExtractor(new XWPFDocument(in))) {
                    return extractor.getText();
                }
            default:
                // "txt" and any type not matched above are read whole as UTF-8.
                return new String(Files.readAllBytes(new File(file.getPath()).toPath()), StandardCharsets.UTF_8);
        }
    }

    private void showText(String text) {
        // Tokens cuts the text into the page list. The index is reset so a newly loaded text
        // always starts on its first page.
        pages = new Tokens().Process(text);
        page = 0;
        showPage();
    }

    private void showPage() {
        pageText.setText(pages.get(page));
    }

    @Override
    public void onClick(View view) {
        // Every control but Back works on the pages, which exist once the text has loaded.
        if (pages.isEmpty() && view.getId() != R.id.back) return;
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.previous:
                if (page > 0) {
                    page--;
                    showPage();
                }
                break;
            case R.id.next:
                // Next stops on the last page; a tap there changes nothing.
                if (page < pages.size() - 1) {
                    page++;
                    showPage();
                }
                break;
            case R.id.play:
                if (playing) {
                    stopReading();
                } else {
                    playing = true;
                    play.setText("Stop");
                    // Reading starts from the page on screen, not from the first page.
                    speak(page);
                }
                break;
            case R.id.record:
                record = !record;
                recordView.setText(record ? "Stop recording" : "Record");
                break;
            case R.id.bookmark:
                // The start and end are sorted and clamped to 0, so a backward selection from 9 to
                // 5 bookmarks the characters 5 to 9. With no selection, both values become 0 and
                // the bookmarked text is empty.
                int start = Math.max(0, Math.min(pageText.getSelectionStart(), pageText.getSelectionEnd()));
                int end = Math.max(0, Math.max(pageText.getSelectionStart(), pageText.getSelectionEnd()));
                BookmarkDialog bookmarkDialog = new BookmarkDialog(this, pageText.getText().toString().substring(start, end));
                bookmarkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                bookmarkDialog.show();
                break;
            case R.id.edit:
                if (data.getHelpEdit()) {
                    // The help's OK callback opens the editor whether or not the tick was set;
                    // only the flag depends on it.
                    showHelp("Change the text of this page and tap OK: the new text is shown and read aloud.", false, showAgain -> {
                        if (!showAgain) data.setHelpEdit(false);
                        editPage();
                    });
                } else {
                    editPage();
                }
                break;
        }
    }

    private void editPage() {
        EditTextDialog editTextDialog = new EditTextDialog(this, pages.get(page));
        editTextDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        editTextDialog.setUpdatedText(text -> {
            // The edited text replaces the stored page, so a later Play reads the edit rather than
            // the loaded text.
            pages.set(page, text);
            showPage();
            editTextDialog.dismiss();
        });
        editTextDialog.show();
    }

    private void showHelp(String title, boolean image, HelpDialog.OnOkay okay) {
        HelpDialog helpDialog = new HelpDialog(this, title, image);
        helpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        helpDialog.setOkayClick(okay);
        helpDialog.show();
    }

    private void speak(int index) {
        // The index goes to SpeechText and comes back through playNext. The file name is passed
        // along with the stored rate, pitch and language, and SpeechText names each chunk's audio
        // file from it.
        speechText.onStart(pages.get(index), index, data.getSpeech(), data.getPitch(), data.getSelectedLanguage(), file.getName());
    }

    private void stopReading() {
        playing = false;
        play.setText("Play");
        speechText.onStop();
    }

    /**
     * SpeechText calls this, from the speech engine's thread, as each chunk ends: the next page is
     * shown and spoken, and reading stops after the last.
     */
    @Override
    public void playNext(int index, boolean status) {
        // The engine calls from its own thread, and views can only be touched on the main thread.
        // Here index is the page after the one just read: when page 0 ends, SpeechText reports 1.
        runOnUiThread(() -> {
            if (!playing) return;
            if (index < pages.size()) {
                page = index;
                showPage();
                speak(index);
            } else {
                stopReading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The speech engine is released before the activity is torn down; the tests expect it to
        // be shut down after destroy.
        speechText.destroy();
        super.onDestroy();
    }
}
