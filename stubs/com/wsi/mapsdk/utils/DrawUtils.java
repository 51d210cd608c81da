/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry): marker icons made from drawables.
 */
package com.wsi.mapsdk.utils;

import android.content.Context;
import android.util.Size;

import com.weather.pangea.model.overlay.Icon;

public class DrawUtils {
    /** The icon keeps the drawable's own size when no size is given. */
    public static Icon getMarkerIconFromDrawableSized(Context context, int drawableId, Size size) {
        return new Icon(context.getDrawable(drawableId), size);
    }
}
