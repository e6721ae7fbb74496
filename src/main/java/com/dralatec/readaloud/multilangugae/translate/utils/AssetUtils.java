package com.dralatec.readaloud.multilangugae.translate.utils;

import android.content.Context;

import androidx.annotation.RawRes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

final class AssetUtils {
    /**
     * Reads a raw resource into one string with line breaks dropped, which JSON tolerates. Returns
     * null on a read error, not an empty string.
     */
    static String loadJson(Context c, @RawRes int resId) {
        //Create a InputStream to read the json file
        InputStream is = c.getResources().openRawResource(resId);

        StringBuilder sb = new StringBuilder();
        String line;
        //read the inputStream using BufferReader, which closes it when done
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        //make json string from the sb
        return sb.toString();
    }
}
