/*
 * Serializable holder for a city's current weather as three Strings, stored and returned exactly
 * as set with nothing validated or converted.
 */
package com.belnotra.news.model;

import java.io.Serializable;

/**
 * Current weather; iconCode holds the full icon URL.
 */
public class CurrentCondition implements Serializable {
    private String city;
    /**
     * A String, so any unit or number format is whatever the caller stored.
     */
    private String temperature;
    private String iconCode;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getIconCode() {
        return iconCode;
    }

    public void setIconCode(String iconCode) {
        this.iconCode = iconCode;
    }
}
