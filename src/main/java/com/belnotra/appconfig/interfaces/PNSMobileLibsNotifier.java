/*
 * Callbacks for new configuration JSON and failed minimum-version checks.
 */
package com.belnotra.appconfig.interfaces;

import org.json.JSONObject;

public interface PNSMobileLibsNotifier {
    void onJSONUpdate(JSONObject jsonObject);
    void onMinimumVersionCheckFailure();
}
