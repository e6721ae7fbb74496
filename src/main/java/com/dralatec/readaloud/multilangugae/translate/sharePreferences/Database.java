/*
 * Keeps two Realm-backed lists on the Realm instance passed in: a history of opened files
 * (DataBaseObject) and saved bookmarks (BookMarkObject). A new row gets the current highest id
 * plus one, or 0 when its table is empty. Both load methods sort by id descending, so the newest
 * entry comes first. Reads copy each Realm object into a plain FileData or Bookmark. File history
 * is matched by path: adding a path first drops older rows with that path, and deleteHistory
 * removes rows by path.
 */
package com.dralatec.readaloud.multilangugae.translate.sharePreferences;

import android.util.Log;

import com.dralatec.readaloud.multilangugae.translate.model.BookMarkObject;
import com.dralatec.readaloud.multilangugae.translate.model.Bookmark;
import com.dralatec.readaloud.multilangugae.translate.model.DataBaseObject;
import com.dralatec.readaloud.multilangugae.translate.model.FileData;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

public class Database {
    private Realm realm;

    public Database(Realm realm) {
        this.realm = realm;
    }

    /**
     * Returns the highest stored id plus one, or 0 for an empty table; ids 0, 1 and 4 give 5. Both
     * callers run it inside their open write transaction, just before createObject.
     */
    private int getNextFieldKey() {
        return (realm.where(DataBaseObject.class).count() > 0)
                ? realm.where(DataBaseObject.class).max("id").intValue() + 1
                : 0;
    }

    /**
     * Same scheme as getNextFieldKey, but bookmark ids are counted apart from file ids, so both
     * tables can hold an id of 0.
     */
    private int getNextBookmarkKey() {
        return (realm.where(BookMarkObject.class).count() > 0)
                ? realm.where(BookMarkObject.class).max("id").intValue() + 1
                : 0;
    }

    /**
     * Re-adding a path moves it to the top of the history: older rows with the same filePath are
     * deleted, then a new row with a higher id is written, so loadFiles lists it first.
     */
    public void addFileData(FileData data) {
        RealmResults<DataBaseObject> fileObjects = realm.where(DataBaseObject.class).equalTo("filePath", data.getPath()).findAll();
        if (fileObjects.size() > 0) {
            realm.executeTransaction(realm -> {
                fileObjects.deleteAllFromRealm();
            });
        }
        realm.beginTransaction();
        // The new id is passed as the primary-key value to createObject, and the fields are set
        // while the transaction is still open.
        DataBaseObject dataBase = realm.createObject(DataBaseObject.class, getNextFieldKey());
        dataBase.setFileName(data.getName());
        dataBase.setFilePath(data.getPath());
        dataBase.setFileType(data.getType());
        realm.commitTransaction();
    }

    /**
     * Each call adds a new row, even when the same text is already bookmarked.
     */
    public void saveBookmark(String bookMark) {
        realm.beginTransaction();
        BookMarkObject bookMarkObject = realm.createObject(BookMarkObject.class, getNextBookmarkKey());
        bookMarkObject.setText(bookMark);
        realm.commitTransaction();
        getBookmark();
    }

    /**
     * Returns an empty list, not null, when no file is stored.
     */
    public ArrayList<FileData> loadFiles() {
        ArrayList<FileData> list = new ArrayList<>();
        RealmResults<DataBaseObject> dataBases = realm.where(DataBaseObject.class).findAll().sort("id", Sort.DESCENDING);
        if (dataBases.size() > 0) {
            for (DataBaseObject dataBase : dataBases) {
                FileData data = new FileData();
                data.setName(dataBase.getFileName());
                data.setPath(dataBase.getFilePath());
                data.setType(dataBase.getFileType());
                list.add(data);

            }
        }
        return list;
    }

    /**
     * Each Bookmark carries its Realm id so a caller can pass it back to deleteBookmark.
     */
    public ArrayList<Bookmark> getBookmark() {
        ArrayList<Bookmark> list = new ArrayList<>();
        RealmResults<BookMarkObject> dataBases = realm.where(BookMarkObject.class).findAll().sort("id", Sort.DESCENDING);
        if (dataBases.size() > 0) {
            for (BookMarkObject bookMarkObject : dataBases) {
                Bookmark bookmark = new Bookmark();
                bookmark.setText(bookMarkObject.getText());
                bookmark.setId(bookMarkObject.getId());
                Log.d("bookmark", bookMarkObject.getId() + " " + bookMarkObject.getText());
                list.add(bookmark);
            }

        }
        return list;
    }

    /**
     * Does nothing when no bookmark has that id.
     */
    public void deleteBookmark(int bookmarkID) {
        RealmResults<BookMarkObject> dataBases = realm.where(BookMarkObject.class).equalTo("id", bookmarkID).findAll();
        ArrayList<FileData> list = loadFiles();
        for(FileData data : list){
            Log.e("Delete_",data.toString());
        }
        if (dataBases.size() > 0) {
            realm.executeTransaction(realm -> dataBases.deleteAllFromRealm());
        }
    }
    /**
     * Matches on path alone; name and type are ignored, and every row with that path is removed.
     */
    public void deleteHistory(FileData data) {
        RealmResults<DataBaseObject> dataBases = realm.where(DataBaseObject.class).equalTo("filePath", data.getPath()).findAll();
        if (dataBases.size() > 0) {
            realm.executeTransaction(realm -> dataBases.deleteAllFromRealm());
        }
    }
}
