/*
 * Immutable event carrying one action string fixed at construction.
 */
package com.belnotra.news.model;

public class PercentageEvent {
    private final String actionString;

    public PercentageEvent(String action) {
        this.actionString = action;
    }

    public String getActionString() {
        return actionString;
    }
}
