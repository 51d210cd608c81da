/*
 * Stand-in for the Fentetec push SDK: one registry per app id.
 */
package com.fentetec.mobile.sdk;

import java.util.HashMap;
import java.util.Map;

public class SdkRegistry {
    private static final Map<String, SdkRegistry> INSTANCES = new HashMap<>();
    private final String appId;

    private SdkRegistry(String appId) {
        this.appId = appId;
    }

    public static synchronized SdkRegistry getInstance(String appId) {
        SdkRegistry registry = INSTANCES.get(appId);
        if (registry == null) {
            registry = new SdkRegistry(appId);
            INSTANCES.put(appId, registry);
        }
        return registry;
    }

    public String getAppId() {
        return appId;
    }
}
