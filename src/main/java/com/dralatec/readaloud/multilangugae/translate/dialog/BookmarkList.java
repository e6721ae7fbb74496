/*
 * Dialog that lists saved bookmarks from the Realm-backed Database and acts as the
 * BookmarkAdapter's delete listener. A delete removes the bookmark by id, then reloads the whole
 * list from the database into a new adapter.
 */
package com.dralatec.readaloud.multilangugae.translate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralatec.readaloud.multilangugae.translate.R;
import com.dralatec.readaloud.multilangugae.translate.adapter.BookmarkAdapter;
import com.dralatec.readaloud.multilangugae.translate.model.Bookmark;
import com.dralatec.readaloud.multilangugae.translate.sharePreferences.Database;

import io.realm.Realm;

public class BookmarkList extends Dialog implements BookmarkAdapter.OnBookmarkClicked {
    private Context context;
    private Database database;
    private RecyclerView bookmarkRecycler;
    private BookmarkAdapter bookmarkAdapter;


    /**
     * Package-private, so the dialog is opened from within the dialog package, as BookmarkDialog
     * does.
     */
    BookmarkList(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_list);
        Realm.init(context);
        Realm realm = Realm.getDefaultInstance();
        database = new Database(realm);

        bookmarkRecycler = findViewById(R.id.bookmarkRecyler);
        bookmarkRecycler.setLayoutManager(new LinearLayoutManager(context));
        bookmarkAdapter = new BookmarkAdapter(database.getBookmark());
        // Registering this dialog as the listener routes each delete tap back to deleteClicked.
        bookmarkAdapter.setSelectBookmark(this);
        bookmarkRecycler.setAdapter(bookmarkAdapter);

    }

    @Override
    public void deleteClicked(Bookmark bookmark) {
        Log.e("Bookmark", bookmark.getText() + " " + bookmark.getId());

        database.deleteBookmark(bookmark.getId());
        // A fresh adapter over a new query replaces the old one instead of editing its list, so
        // the rows match the database after the delete. The listener has to be set again on the
        // new adapter.
        bookmarkAdapter = new BookmarkAdapter(database.getBookmark());
        bookmarkAdapter.setSelectBookmark(this);
        bookmarkRecycler.setAdapter(bookmarkAdapter);

    }
}
