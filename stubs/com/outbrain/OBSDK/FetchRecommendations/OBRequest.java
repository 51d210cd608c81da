/*
 * Stand-in for the Outbrain SDK: a request for the recommendations of one widget on one page.
 */
package com.outbrain.OBSDK.FetchRecommendations;

public class OBRequest {
    private String url;
    private String widgetId;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }
}
