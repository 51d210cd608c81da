package com.belnotra.news.model;

/**
 * Section "link" from the configuration: the partner app to open, by name and Android package.
 */
public class Link {
    /**
     * There are no setters; both fields are only filled from the configuration by field name.
     */
    private String app_name;
    private String android;

    public String getApp_name() {
        return app_name;
    }

    public String getAndroid() {
        return android;
    }
}
