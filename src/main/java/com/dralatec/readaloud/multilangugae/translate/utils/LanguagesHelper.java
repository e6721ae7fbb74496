/*
 * Holds the language list for the whole process, read once from a raw JSON resource. loadJson
 * reads the resource through AssetUtils and parses it with Gson into Languages objects. It then
 * builds a name list that starts with a "No Language Selected" placeholder, so name i+1 belongs to
 * languageList entry i. Calls made after the list is loaded return at once. Before the first load,
 * getLanguageList returns null and getLanguageNames returns an empty list.
 */
package com.dralatec.readaloud.multilangugae.translate.utils;

import android.content.Context;

import androidx.annotation.RawRes;

import com.dralatec.readaloud.multilangugae.translate.model.Languages;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LanguagesHelper {
    private static LanguagesHelper INSTANCE;
    private List<String> languageNames;
    private List<Languages> languageList = null;


    private LanguagesHelper() {
        languageNames = new ArrayList<>();
    }

    public List<Languages> getLanguageList() {
        return languageList;
    }

    public List<String> getLanguageNames() {
        return languageNames;
    }

    public static LanguagesHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LanguagesHelper();
        }
        return INSTANCE;
    }

    public void loadJson(Context context, @RawRes int resId) {
        if(languageList!=null){
            return;
        }
        Gson gson = new Gson();

        languageList = Arrays.asList(gson.fromJson(AssetUtils.loadJson(context, resId), Languages[].class));
        languageNames.add("No Language Selected");
        for (Languages language : languageList) {
            languageNames.add(language.getName());
        }

    }
}
