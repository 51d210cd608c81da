/*
 * Reads a partner key, widget id and test-mode flag from a JSON object once, in the constructor;
 * with no setters the values stay fixed afterwards.
 */
package com.belnotra.news.model;

import org.json.JSONException;
import org.json.JSONObject;

public class OutBrain {

    private String partnerKey;
    private String widgetId;
    private boolean testMode;

    public OutBrain(JSONObject json) throws JSONException {

        this.partnerKey = String.valueOf(json.get("PARTNER_KEY"));
        this.widgetId = String.valueOf(json.get("WIDGET_ID"));
        // getBoolean accepts true or the string "true" in any case and throws otherwise.
        this.testMode = json.getBoolean("TEST_MODE_ON");

    }

    public String getPartnerKey() {
        return partnerKey;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public boolean isTestMode() {
        return testMode;
    }
}
