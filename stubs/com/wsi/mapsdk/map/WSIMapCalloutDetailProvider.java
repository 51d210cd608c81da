/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry): fetches the details of callout features. There is no detail service here, so no details
 * ever arrive.
 */
package com.wsi.mapsdk.map;

public class WSIMapCalloutDetailProvider {
    public interface ChangeListener {
        void detailsUpdated();
    }

    public void fetchDetailsFor(WSIMapCalloutInfoList calloutInfoList, ChangeListener listener) {
    }

    public void cancel() {
    }
}
