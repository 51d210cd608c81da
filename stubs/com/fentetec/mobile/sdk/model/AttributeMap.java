/*
 * Stand-in for the Fentetec push SDK: the attributes sent for the device.
 */
package com.fentetec.mobile.sdk.model;

import com.fentetec.mobile.sdk.AttributeValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<String, AttributeValue<?>> attributes = new HashMap<>();

    public void putStringArray(String key, ArrayList<String> values) {
        attributes.put(key, new AttributeValue<>(new ArrayList<>(values)));
    }

    public Map<String, AttributeValue<?>> getAttributes() {
        return attributes;
    }
}
