/*
 * Stand-in for TWC's Pangea map library (not served by any registry): a marker's image and its
 * size (null: the image's own size).
 */
package com.weather.pangea.model.overlay;

import android.graphics.drawable.Drawable;
import android.util.Size;

public class Icon {
    private final Drawable drawable;
    private final Size size;

    public Icon(Drawable drawable, Size size) {
        this.drawable = drawable;
        this.size = size;
    }
}
