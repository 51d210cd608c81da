/*
 * Holds two values that Gson fills from the C2_VALUE and PUBLISHER_SECRET_CODE keys; with no
 * setters, only deserialization sets them.
 */
package com.belnotra.news.model;

import com.google.gson.annotations.SerializedName;

public class ComScore {
    @SerializedName("C2_VALUE")
    private String c2Value;
    @SerializedName("PUBLISHER_SECRET_CODE")
    private String publisherSecretCode;

    public String getC2Value() {
        return c2Value;
    }

    public String getPublisherSecretCode() {
        return publisherSecretCode;
    }
}
