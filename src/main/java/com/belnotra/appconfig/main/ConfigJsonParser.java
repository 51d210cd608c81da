/*
 * Loads configuration JSON from two sources. A local read prefers the copy cached in default
 * shared preferences under one key and falls back to the bundled config.json asset. A remote read
 * fetches the document over an HTTPS connection and caches it under the same key, so later local
 * reads return the last successful download. getInstance stores the context in a static field that
 * the asset read and the cache write use, so it must run before either read.
 */
package com.belnotra.appconfig.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class will work as steering class to read both local and remote config files
 */
public class ConfigJsonParser {

    private static ConfigJsonParser instance;
    private static Context appContext;
    /**
     * Preference key shared by the cache write and the cached read.
     */
    private static String LOCAL_CONFIG= "cached_local_config";

    /**
     * Method will act as a constructor to read Config files, and holds a single instance for a life
     * @param context : - Application context, will be useful to get the file in assets location
     * @return : instance of ConfigJsonParser
     */
    public static ConfigJsonParser getInstance(Context context) {
        // Replaced on every call, even when the instance already exists, so the latest caller's
        // context is the one used.
        appContext = context;
        if(instance == null){
            instance = new ConfigJsonParser();
        }
        return instance;
    }

    public JSONObject readLocalConfiguration(Context context) throws IOException, JSONException {
        JSONObject localConfiguration = getPreferenceObjectJson(context, LOCAL_CONFIG);
        // Null means nothing usable was cached.
        if(localConfiguration == null){
            byte[] buffer = null;
            InputStream is = appContext.getAssets().open("config.json");
            int size = is.available();
            if (size > 0) {
                buffer = new byte[size];
                is.read(buffer);
            }
            is.close();
            localConfiguration = new JSONObject(new String(buffer));
        }
        return localConfiguration;
    }

    public JSONObject readRemoteConfiguration(String URL) throws IOException, JSONException {
        // Anything other than an http or https URL returns null without touching the network.
        if(URL!= null && !URL.equalsIgnoreCase("") && (URL.startsWith("http://") || URL.startsWith("https://"))){
            StringBuilder response = new StringBuilder();
            HttpsURLConnection httpConn = null;
            try {
                httpConn = (HttpsURLConnection) new URL(URL).openConnection();
                InputStream in = httpConn.getInputStream();
                InputStreamReader isw = new InputStreamReader(in);
                int data = isw.read();
                while (data != -1) {
                    char current = (char) data;
                    data = isw.read();
                    response.append(current);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (httpConn != null) {
                    httpConn.disconnect();
                } 
            }
            // Parsed outside the try, so a malformed body reaches the caller as a JSONException
            // and is never cached.
            JSONObject newObject = new JSONObject(response.toString());
            setPreferenceObject(appContext, newObject, LOCAL_CONFIG);
            return newObject;
        }
        return null;
    }

    private void setPreferenceObject(Context context, JSONObject object, String key){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, String.valueOf(object));
        // apply queues the write to disk without blocking the caller.
        editor.apply();
    }

    private JSONObject getPreferenceObjectJson(Context context, String key){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String jsonString = sharedPref.getString(key,"");
        JSONObject jsonObject = null;
        try {
            // A missing entry defaults to an empty string, which fails to parse and yields null.
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
