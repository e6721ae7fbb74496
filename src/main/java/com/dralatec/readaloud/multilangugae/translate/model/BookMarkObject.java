/*
 * Realm-persisted bookmark record holding an integer id, which serves as its primary key, and a
 * text value, exposed through plain getters and setters.
 */
package com.dralatec.readaloud.multilangugae.translate.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BookMarkObject extends RealmObject {

    @PrimaryKey
    private int id;
    private String text;

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
