package com.dralatec.readaloud.multilangugae.translate.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The main screen's search field; MainScreen filters the current tab as its text changes.
 */
public class SearchBar extends AppCompatEditText {

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
