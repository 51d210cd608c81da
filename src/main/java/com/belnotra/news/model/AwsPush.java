/*
 * Reads the POOL_ID and REGION entries of a JSON object into strings; JSONObject.get throws
 * JSONException if either key is absent, so construction fails.
 */
package com.belnotra.news.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AwsPush {

   private String poolID;

    public AwsPush(final JSONObject jsonObject) throws JSONException {
        this.poolID = String.valueOf(jsonObject.get("POOL_ID"));
        this.region = String.valueOf(jsonObject.get("REGION"));
    }

    public String getPoolID() {
        return poolID;
    }


    private String region;

    public String getRegion() {
        return region;
    }

}
