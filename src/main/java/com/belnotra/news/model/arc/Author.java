/*
 * Reads only name and email of an ARC author; Gson ignores any other keys, and both fields stay
 * null when absent.
 */
package com.belnotra.news.model.arc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an ARC item's author.
 */
public class Author {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("email")
    @Expose
    private String email;


    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
