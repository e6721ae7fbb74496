/*
 * Speaks text one chunk at a time through the platform TextToSpeech engine and reports through
 * PlayNext when to go on to the next chunk. onStart stores the chunk, its index, the language and
 * the file name, then sets rate and pitch and speaks. When the engine finishes starting up, onInit
 * installs the progress listener, sets the language and speaks the stored text. Each finished or
 * failed utterance raises count by one and passes the new index to playNext. When a file name is
 * set, the chunk is also written to an mp3 in an app-named folder on external storage, named from
 * fileName and count. The callbacks call next directly, so setNext is needed before any speech
 * ends.
 */
package com.dralatec.readaloud.multilangugae.translate.tts;

import android.content.Context;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.dralatec.readaloud.multilangugae.translate.R;
import com.dralatec.readaloud.multilangugae.translate.activities.ReadScreen;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class SpeechText implements TextToSpeech.OnInitListener {

    private static final String TAG = "TTSService";
    private String str;
    /**
     * Index of the chunk being spoken; it is also part of the audio file name.
     */
    private int count;
    private String fileName;
    private Context context;
    private String language;
    private TextToSpeech mTts;
    private PlayNext next;

    public void setNext(PlayNext listener) {
        next = listener;
    }

    public SpeechText(Context cont, String language) {
        // The engine starts up asynchronously and later reports to onInit on this object.
        mTts = new TextToSpeech(cont, this);
        context = cont;
        this.language = language;
    }

    /**
     * Called for every chunk. The text and index are stored so that onInit can speak them and so
     * that the file name and next index can be derived.
     */
    public void onStart(String text, int index, float speechRate, float pitch, String language, String fileName) {
        count = index;
        str = text;
        this.language = language;
        this.fileName = fileName;
        mTts.setSpeechRate(speechRate);
        mTts.setPitch(pitch);
        speak(text);
    }

    /**
     * Stops speech and removes the mp3 for the current count, if one exists.
     */
    public void onStop() {
        if (mTts != null) {
            mTts.stop();
            deleteFile();
        }
    }

    @Override
    public void onInit(int status) {
        Log.v(TAG, "oninit");
        if (status == TextToSpeech.SUCCESS) {
            mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    Log.e("start", "yes");
                }

                @Override
                public void onDone(String utteranceId) {
                    // keep the audio file only while recording
                    if (!ReadScreen.isRecord()) {
                        deleteFile();
                    }
                    // Raised only after deleteFile, so the file removed is the one named with the
                    // chunk that just finished.
                    count = count + 1;
                    // false marks a normal finish; onError passes true with the same next index.
                    next.playNext(count, false);
                }

                @Override
                public void onError(String utteranceId) {
                    Log.e("error", "error");
                    count = count + 1;
                    next.playNext(count, true);
                }
            });
            // If the language data is missing or unsupported, onInit speaks nothing.
            int result = mTts.setLanguage(getLanguage(language));
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.v(TAG, "Language is not available.");
            } else {
                Log.v(TAG, "Runing.");
                // Speaks the text that onStart stored, covering a chunk that was handed over
                // before the engine was ready.
                speak(str);
            }
        } else {
            Log.v(TAG, "Could not initialize TextToSpeech.");
        }

        if (status == TextToSpeech.STOPPED) {
            Log.v(TAG, "Stopped.");
        }
    }

    /**
     * Must build the same path as speak: app-name folder on external storage, filename_audio of
     * fileName and count, plus ".mp3".
     */
    private void deleteFile() {
        String path = context.getString(R.string.app_name);
        File pathFile = new File(Environment.getExternalStorageDirectory(), path);
        final File file = new File(pathFile, "/" + context.getString(R.string.filename_audio, fileName, count) + ".mp3");
        if (file.exists()) {
            Log.e("recording deleted", "" + file.delete());
        }
    }


    /**
     * Creates the folder on first use, then speaks with QUEUE_FLUSH, which drops anything still
     * queued or playing.
     */
    private void speak(String str) {
        String path = context.getString(R.string.app_name);
        File file_src = new File(Environment.getExternalStorageDirectory(), path);
        if (!file_src.exists()) {
            boolean result = file_src.mkdirs();
            Log.d("pathFile", "result " + result);
        }
        final File fileLocal = new File(file_src, "/" + context.getString(R.string.filename_audio, fileName, count) + ".mp3");
        String fileLoc = fileLocal.getAbsolutePath();
        mTts.setLanguage(getLanguage(language));
        // The progress callbacks are tied to an utterance id: saveFile sets it when there is an
        // audio file to make, else speak does.
        HashMap<String, String> params = new HashMap<>();
        if (fileName == null) {
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, str);
        }
        mTts.speak(str,
                TextToSpeech.QUEUE_FLUSH,
                params);
        if (fileName != null) {
            saveFile(str, fileLoc);
        }
    }

    /**
     * The text doubles as the utterance id, so onDone and onError also fire for the file
     * synthesis.
     */
    private void saveFile(String text, String file_loc) {
        HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, text);
        mTts.synthesizeToFile(text, params, file_loc);

        if (new File(file_loc).exists()) {
            Log.d(TAG, "successfully created fileTTS");
        } else {
            Log.d(TAG, "failed while creating fileTTS");
        }

    }

    public void destroy() {
        mTts.shutdown();
    }

    /**
     * Maps the stored language names to a Locale; any name not listed falls back to ENGLISH.
     */
    private Locale getLanguage(String language) {
        switch (language) {
            case "English":
                return Locale.ENGLISH;
            case "French":
                return Locale.FRENCH;

            case "German":
                return Locale.GERMAN;

            case "Italian":
                return Locale.ITALIAN;


            case "Japanese":
                return Locale.JAPANESE;

            case "Simplified Chinese":
                return Locale.SIMPLIFIED_CHINESE;

            case "Traditional Chinese":
                return Locale.TRADITIONAL_CHINESE;

            case "Korean":
                return Locale.KOREAN;

            case "Chinese":
                return Locale.CHINESE;

            default:
                return Locale.ENGLISH;
        }
    }

    public interface PlayNext {
        /**
         * index is the next chunk to play; status is true when the previous chunk failed.
         */
        void playNext(int index, boolean status);
    }

}
