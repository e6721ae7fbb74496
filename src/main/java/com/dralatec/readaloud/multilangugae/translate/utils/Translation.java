/*
 * Translates text on a background thread through an HTTP translation endpoint and hands the result
 * to a TranslationComplete listener on the UI thread. execute takes the text first and the target
 * language code second. callUrlAndParseResult builds the GET URL, reads the whole response, and
 * parseResult joins the translated pieces of the JSON reply. Failures come back as message
 * strings, not as exceptions.
 */
package com.dralatec.readaloud.multilangugae.translate.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;

public class Translation extends AsyncTask<String, String, String> {
    @SuppressLint("StaticFieldLeak")
    private Context context;

    public Translation(Context context) {
        this.context = context;
    }

    /**
     * Example of the marker rewrite: "a & b\nc 5%" becomes "a ^~^ b~~c 5!^" before it is
     * URL-encoded.
     */
    private String callUrlAndParseResult(String langTo, String text) {
        String word = text;
        // Only text containing & or a newline is rewritten. & becomes ^~^, % becomes !^ and a
        // newline becomes ~~ so they survive the round trip, and parseResult maps them back.
        if (word.contains("&") || word.contains("\n")) {
            word = word.trim().replace("&", "^~^").trim()
                    .replace("%", "!^").trim()
                    .replace("\n", "~~").trim();
        }
        Log.d("forTrans", word);
        String response;
        try {
            // sl=auto lets the service detect the source; langTo is the target language (tl). The
            // system property translation.url points it at another server.
            String url = System.getProperty("translation.url", "https://translate.googleapis.com/translate_a/single") + "?client=gtx&" +
                    "sl=" + "auto" + "&tl=" + langTo + "&dt=t&q=" + URLEncoder.encode(word.trim(), "UTF-8") + "&ie=UTF-8&oe=UTF-8";
            URL obj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            // optional default is GET
            con.setRequestProperty("User-Agent", "Mozilla/5.0");

            // Lines are joined without newlines, which is harmless because the reply is parsed as
            // JSON.
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;
            StringBuffer respon = new StringBuffer();

            while ((inputLine = in.readLine()) != null) {
                respon.append(inputLine);
            }
            in.close();
            response = respon.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return "Oops. There was an error";
        } catch (IOException e) {
            e.printStackTrace();
            return "There seems to be a network issue!";
        }
        // An empty parse result, such as from JSON that could not be read, is turned into "Fail to
        // Translate".
        String out = parseResult(response, context);
        return out.isEmpty() ? "Fail to Translate" : out;
    }
    // parse JSON response ( it means removing unwanted part )

    private String parseResult(String inputJson, Context context) {

        String result = "";
        StringBuilder output = new StringBuilder();

        try {

            // Only json[0][i][0] is read for each i, and the pieces are joined in order, so
            // [[["Hola "],["mundo"]]] gives "Hola mundo".
            JSONArray json = new JSONArray(inputJson);
            JSONArray sentences = (JSONArray) json.get(0);

            for (int i = 0; i < sentences.length(); i++) {

                JSONArray sentence = (JSONArray) sentences.get(i);
                output.append(sentence.get(0).toString());
            }

            result = output.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Activity a = (Activity) context;
            a.runOnUiThread(() -> Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show());
        }
        // The service may add spaces inside the markers, so spaced forms are undone as well,
        // longest first; "a ~ ~ b" becomes "a \nb".
        return result.replace("~~ ", "\n")
                .replace("~ ~ ", "\n")
                .replace("~ ~", "\n")
                .replace("~~", "\n")
                .replace(" !^ ", "%")
                .replace(" ! ^ ", "%")
                .replace("! ^", "%").replace("!^", "%")
                .replace(" ^ ~ ^ ", "&")
                .replace("^ ~ ^", "&")
                .replace(" ^~^ ", "&")
                .replace("^~^", "&");
    }


    private TranslationComplete translationComplete;

    public void setTranslationComplete(TranslationComplete translationComplete) {
        this.translationComplete = translationComplete;
    }

    @Override
    protected String doInBackground(String... s) {
        // Argument order matters: the text comes first, then the target language code.
        String earlierText = s[0];
        String langCode = s[1];
        return callUrlAndParseResult(langCode, earlierText);
    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        // Runs on the UI thread with either the translation or an error message.
        translationComplete.translationCompleted(response);
    }

    public interface TranslationComplete {
        void translationCompleted(String response);
    }

}
