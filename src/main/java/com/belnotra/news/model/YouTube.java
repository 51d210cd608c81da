/*
 * Reads a YouTube key and an on/off flag from a JSONObject once, in the constructor, and exposes
 * them read-only.
 */
package com.belnotra.news.model;

import org.json.JSONException;
import org.json.JSONObject;

public class YouTube {
    private String key;
    private boolean enabled;

    public YouTube(JSONObject object) throws JSONException {
        // String.valueOf accepts any JSON type, so a numeric KEY becomes its text; a missing KEY
        // or ENABLED throws JSONException.
        key = String.valueOf(object.get("KEY"));
        enabled = object.getBoolean("ENABLED");
    }

    public String getKey() {
        return key;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
