package com.dralatec.readaloud.multilangugae.translate.model;

/**
 * A saved bookmark as the list shows it; id is the key of its BookMarkObject.
 */
public class Bookmark {

    private int id;
    private String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
