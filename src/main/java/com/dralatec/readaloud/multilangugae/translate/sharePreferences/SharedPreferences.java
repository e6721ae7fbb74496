/*
 * Stores the reader's settings in the app's private preference file "Aloud". This covers text
 * alignment, night mode, font, colours, brightness, font size, speech rate and pitch, the chosen
 * language, and the first-run and help flags. One Editor is created in the constructor and shared
 * by every setter. Each setter puts one key and then calls apply, so the new value is readable at
 * once and is written to disk in the background. A getter returns its default until its key has
 * been written. The class reuses the platform's name, so the platform type is written out in full.
 */
package com.dralatec.readaloud.multilangugae.translate.sharePreferences;

import android.content.Context;

public class SharedPreferences {

    private android.content.SharedPreferences sharedPreferences;
    /**
     * Shared by every setter; because apply follows each put, one setter's change never waits on
     * another setter's call.
     */
    private android.content.SharedPreferences.Editor editor;

    public SharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("Aloud", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.apply();
    }

    /**
     * Defaults to "left" when no alignment was ever saved.
     */
    public String getAlignment() {
        return sharedPreferences.getString("Alignment", "left");
    }
    public void setAlignment(String alignment) {
        editor.putString("Alignment", alignment);
        editor.apply();
    }

    public boolean isNightMode() {
        return sharedPreferences.getBoolean("nightMode", false);
    }

    public void setNightMode(boolean flag) {
        editor.putBoolean("nightMode", flag);
        editor.apply();
    }

    public String getFont() {
        return sharedPreferences.getString("font", "Default");
    }

    public void setFont(String font) {
        editor.putString("font", font);
        editor.apply();
    }

    public String getTextColor() {
        return sharedPreferences.getString("textColor", "black");
    }

    public void setTextColor(String color) {
        editor.putString("textColor", color);
        editor.apply();
    }

    public String getBackgroundColor() {
        return sharedPreferences.getString("backgroundColor", "white");
    }

    public void setBackgroundColor(String color) {
        editor.putString("backgroundColor", color);
        editor.apply();
    }

    /**
     * Returns -1 until a brightness has been stored.
     */
    public float getBrightness() {
        return sharedPreferences.getFloat("brightness", -1);
    }

    public void setBrightness(float brightness) {
        editor.putFloat("brightness", brightness);
        editor.apply();
    }

    public int getFontSize() {
        return sharedPreferences.getInt("fontSize", 14);
    }

    public void setFontSize(int fontSize) {
        editor.putInt("fontSize", fontSize);
        editor.apply();
    }

    /**
     * Defaults to 0.7f; pitch below defaults to 1.0f.
     */
    public float getSpeech() {
        return sharedPreferences.getFloat("speech", 0.7f);
    }

    public void setSpeech(float speech) {
        editor.putFloat("speech", speech);
        editor.apply();
    }

    public float getPitch() {
        return sharedPreferences.getFloat("pitch", 1.0f);
    }

    public void setPitch(float pitch) {
        editor.putFloat("pitch", pitch);
        editor.apply();
    }

    public void setFirstTimeRun(boolean flag) {
        editor.putBoolean("firstTime", flag);
        editor.apply();
    }

    /**
     * Defaults to true, so it reads true on the first launch until setFirstTimeRun(false) is
     * called.
     */
    public boolean getFirstTimeRun() {
        return sharedPreferences.getBoolean("firstTime", true);
    }

    /**
     * Defaults to "English". The names stored here match the strings that SpeechText.getLanguage
     * switches on.
     */
    public String getSelectedLanguage() {
        return sharedPreferences.getString("selectedLanguage","English");
    }

    public void setSelectedLanguage(String language) {
        editor.putString("selectedLanguage", language);
        editor.apply();
    }
    public void setHelpPage(boolean flag) {
        editor.putBoolean("helpPage", flag);
        editor.apply();
    }

    /**
     * Defaults to true; this help flag and the one for editing stay true until they are cleared
     * with their setters.
     */
    public boolean getHelpPage() {
        return sharedPreferences.getBoolean("helpPage", true);
    }
    public void setHelpEdit(boolean flag) {
        editor.putBoolean("helpEdit", flag);
        editor.apply();
    }
    public boolean getHelpEdit() {
        return sharedPreferences.getBoolean("helpEdit", true);
    }
}
