package com.dralatec.readaloud.multilangugae.translate.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm record of a stored file, keyed by a unique id. Realm persists every field.
 */
public class DataBaseObject extends RealmObject {


    /**
     * primary key of the stored object
     */
    @PrimaryKey
    private int id;

    /**
     * name of the stored file
     */
    private String fileName;

    /**
     * path of the stored file
     */
    private String filePath;

    /**
     * type of the stored file
     */
    private String fileType;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
