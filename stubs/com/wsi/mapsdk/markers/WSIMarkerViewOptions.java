/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry): the position, icon and title of a map marker.
 */
package com.wsi.mapsdk.markers;

import com.weather.pangea.model.overlay.Icon;
import com.wsi.mapsdk.utils.WLatLng;

public class WSIMarkerViewOptions {
    private WLatLng position;
    private Icon icon;
    private String title;

    public WSIMarkerViewOptions position(WLatLng position) {
        this.position = position;
        return this;
    }

    public WSIMarkerViewOptions icon(Icon icon) {
        this.icon = icon;
        return this;
    }

    public WSIMarkerViewOptions title(String title) {
        this.title = title;
        return this;
    }
}
