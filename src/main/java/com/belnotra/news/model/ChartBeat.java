/*
 * Reads ACCOUNT_ID and DOMAIN from a JSON object into strings and keeps DOMAIN as the site id; a
 * missing key makes JSONObject.get throw JSONException.
 */
package com.belnotra.news.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartBeat {
    private String accountId;
    private String siteId;

    public ChartBeat(final JSONObject jsonObject) throws JSONException {
        this.accountId = String.valueOf(jsonObject.get("ACCOUNT_ID"));
        this.siteId = String.valueOf(jsonObject.get("DOMAIN"));
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSiteId() {
        return siteId;
    }

}
