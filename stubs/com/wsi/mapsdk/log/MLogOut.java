/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry): the printer the SDK logs through, the device log.
 */
package com.wsi.mapsdk.log;

import android.util.Log;

public class MLogOut {
    public final Printer outPrn = new Printer();

    public static class Printer {
        /** The longest tag the device log takes. */
        public int maxTagLen() {
            return 23;
        }

        public void println(int priority, String tag, String msg) {
            Log.println(priority, tag, msg);
        }
    }
}
