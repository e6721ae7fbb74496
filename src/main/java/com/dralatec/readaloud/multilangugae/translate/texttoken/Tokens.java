/*
 * Splits text into sentences at each period followed by a space, so "A. B. C" gives "A", "B", "C"
 * and drops the ". ".
 */
package com.dralatec.readaloud.multilangugae.translate.texttoken;

import java.util.ArrayList;
import java.util.Arrays;

public class Tokens {
    public ArrayList<String> Process(String newText) {
        String[] tokens = newText.split("\\. ");
        return new ArrayList<>(Arrays.asList(tokens));
    }
}
