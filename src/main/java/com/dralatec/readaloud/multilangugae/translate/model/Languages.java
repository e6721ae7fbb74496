package com.dralatec.readaloud.multilangugae.translate.model;

/**
 * One entry of raw/languages, read by Gson: the name shown in the spinner and the code sent to the
 * translation service.
 */
public class Languages {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
