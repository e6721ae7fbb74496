/*
 * Offers two actions on a piece of text: save it as a bookmark through the Realm-backed Database,
 * or open the BookmarkList dialog. Either successful action closes this dialog.
 */
package com.dralatec.readaloud.multilangugae.translate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dralatec.readaloud.multilangugae.translate.R;
import com.dralatec.readaloud.multilangugae.translate.sharePreferences.Database;

import io.realm.Realm;

public class BookmarkDialog extends Dialog {
    private Database database;
    private String bookmarkText;
    private Context context;

    public BookmarkDialog(@NonNull Context context, String bookmarkText) {
        super(context);
        this.bookmarkText = bookmarkText;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_dialog);
        // Realm.init must run before getDefaultInstance. The Database wraps the resulting instance
        // for saveBookmark.
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        database = new Database(realm);


        TextView addBookmark = findViewById(R.id.addBookmark);
        TextView bookmarks = findViewById(R.id.bookmarks);

        addBookmark.setOnClickListener(v -> {
            // bookmarkText must not be null here. An empty string shows a toast and keeps the
            // dialog open, so nothing empty is saved.
            if (bookmarkText.length() > 0) {
                database.saveBookmark(bookmarkText);
                Toast.makeText(context, context.getString(R.string.bookmark_saved), Toast.LENGTH_SHORT).show();
                dismiss();
            } else {
                Toast.makeText(context, context.getString(R.string.not_text_selected), Toast.LENGTH_SHORT).show();

            }

        });
        bookmarks.setOnClickListener(v -> {
            BookmarkList bookmarkList = new BookmarkList(context);
            // The window background is replaced with a transparent one before show, so the default
            // window background does not frame the list layout.
            bookmarkList.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            bookmarkList.show();
            dismiss();
        });

    }
}
