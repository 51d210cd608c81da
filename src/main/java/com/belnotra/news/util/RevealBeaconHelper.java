/*
 * Looks up each discovered beacon's identifier in the configured JSON table to get a beacon name,
 * and keeps the set of names currently in range. Every time that set changes, the whole set is
 * pushed through the mobile SDK as the string-array attribute "beacons". The discovery and leave
 * callbacks share this set and one attribute map, so each push carries the full current list
 * rather than just the change. When no SDK key is configured, the local set still changes but
 * nothing is sent.
 */
package com.belnotra.news.util;

import android.text.TextUtils;
import android.util.Log;

import com.belnotra.news.NewsReaderConfiguration;
import com.fentetec.mobile.sdk.FentetecMobile;
import com.fentetec.mobile.sdk.model.AttributeMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

/**
 * Tracks nearby beacons and syncs them to the Carnival user's "beacons" attribute.
 */
public class RevealBeaconHelper {
    private static final String TAG = "Reveal";

    /**
     * One map is reused for every push, and each update overwrites its "beacons" entry with a
     * fresh copy of the set.
     */
    private final AttributeMap attributes;
    private final JSONObject Beacons;
    private final Set<String> beaconSet;

    public RevealBeaconHelper() {
        attributes = new AttributeMap();
        // The table is read once here and may be null, in which case both callbacks return early
        // and nothing is ever tracked.
        Beacons = NewsReaderConfiguration.getInstance().getBeacons();
        beaconSet = new HashSet<>();
    }

    public void onBeaconDiscovered(Map<String, Object> beaconUpdateMap) {
        Log.d(TAG, "FOUND BEACON: " + beaconUpdateMap.get("beacon"));

        if (beaconUpdateMap.get("identifier") == null || Beacons == null) {
            return;
        }
        // The prefix is stripped, so an identifier like "M76:abc" is looked up under the key
        // "abc".
        String identifier = Objects.requireNonNull(beaconUpdateMap.get("identifier")).toString()
                                   .replace("M76:", "");

        if (Beacons.has(identifier)) {
            Log.d("reveal", "Got beacon indentifier: " + identifier);
            String beacon = Beacons.optString(identifier);
            Log.d(TAG, "Adding beacon: " + beacon);
            // The set ignores duplicates, so seeing the same beacon again leaves the list
            // unchanged but still triggers another push.
            beaconSet.add(beacon);
            attributes.putStringArray("beacons", new ArrayList<>(beaconSet));
            updateCarnival("Beacon successfully added to the Carnival user.", attributes);

        }
    }

    public void onBeaconLeave(String identifier) {
        Log.d(TAG, "LOST BEACON: " + identifier);

        if (Beacons == null) {
            return;
        }
        // The identifier must be non-null here, unlike the discovery path, which checks for a null
        // identifier first.
        String beacon = Beacons.optString(identifier.replace("M76:", ""));

        if (beaconSet.contains(beacon)) {
            Log.d(TAG, "Removing beacon: " + beacon);
            beaconSet.remove(beacon);
            attributes.putStringArray("beacons", new ArrayList<>(beaconSet));

            updateCarnival("Beacon was successfully removed from Carnival user.", attributes);
        }
    }

    /**
     * The message is logged only if the SDK reports success, and a failure logs the SDK error
     * instead.
     */
    private void updateCarnival(String message, AttributeMap attributes) {
        if (!TextUtils.isEmpty(NewsReaderConfiguration.getInstance()
                                                      .getCarnivalKey())) {
            new FentetecMobile().setAttributes(attributes, new FentetecMobile.AttributesHandler() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, message);
                }

                @Override
                public void onFailure(Error error) {
                    Log.d(TAG, "Beacon update failed with error: " + error.getLocalizedMessage());
                }
            });
        }
    }
}
