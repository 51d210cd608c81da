/*
 * Holds four identifiers (member, map, template, SDK key) read from a JSON object in the
 * constructor and exposed through getters and setters.
 */
package com.belnotra.news.model;

import org.json.JSONException;
import org.json.JSONObject;

public class MaxMap {
    private String memberId;
    private String mapId;
    private String templateId;
    private String sdkKey;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public MaxMap(JSONObject json) throws JSONException {
        // json.get throws JSONException when a key is missing, so all four keys are required;
        // String.valueOf turns a number such as 42 into "42".
        this.memberId = String.valueOf(json.get("MEMBER_ID"));
        this.mapId = String.valueOf(json.get("MAP_ID"));
        this.templateId = String.valueOf(json.get("TEMPLATE_ID"));
        this.sdkKey = String.valueOf(json.get("SDK_KEY"));
    }
}
