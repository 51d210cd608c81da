/*
 * Stand-in for the Fentetec push SDK: one attribute value kept for the device.
 */
package com.fentetec.mobile.sdk;

public class AttributeValue<T> {
    private final T value;

    public AttributeValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
