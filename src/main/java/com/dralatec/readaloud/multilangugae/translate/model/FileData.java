package com.dralatec.readaloud.multilangugae.translate.model;

import java.io.Serializable;

/**
 * A document or web link as the lists show it; passed between screens as the "file" extra.
 */
public class FileData implements Serializable {

    private String name;
    private String path;
    /**
     * "pdf", "doc", "docx", "txt" or "html".
     */
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
