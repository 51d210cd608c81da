package com.belnotra.news.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Values kept in the app's default preferences. A list is stored as one JSON array string.
 */
public class SharedPrefUtils {
    private final SharedPreferences mPreferences;

    public SharedPrefUtils(Context context) {
        // The default preferences file is shared with any other code that uses the
        // PreferenceManager defaults.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * 0 when nothing is stored under the key.
     */
    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    /**
     * Never null: an empty list when nothing (or nothing readable) is stored under the key.
     */
    public ArrayList<String> getListString(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // A missing key parses as "[]". A stored value that is not a JSON array leaves the
            // list empty. A non-string element comes back as its text, e.g. 5 as "5".
            JSONArray array = new JSONArray(mPreferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void putListString(String key, ArrayList<String> list) {
        // apply writes to disk in the background. A read right after already sees the new list
        // because the in-memory copy updates at once.
        mPreferences.edit().putString(key, new JSONArray(list).toString()).apply();
    }
}
