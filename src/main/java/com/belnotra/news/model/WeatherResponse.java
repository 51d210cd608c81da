/*
 * Gson-bound weather result whose only kept data is the current condition, read from the JSON key
 * "currents".
 */
package com.belnotra.news.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WeatherResponse implements Serializable{

    @SerializedName("currents")
    private CurrentCondition mCurrentCondition;

    /**
     * Gson uses this no-arg constructor, so a response lacking "currents" still holds an empty
     * CurrentCondition instead of null.
     */
    public WeatherResponse() {
        mCurrentCondition = new CurrentCondition();
    }

    public CurrentCondition getCurrentCondition() {
        return mCurrentCondition;
    }

    public void setCurrentCondition(CurrentCondition currentCondition) {
        mCurrentCondition = currentCondition;
    }

    public void setWeatherAlerts(List<Alert> weatherAlerts) {
        // Weather alerts are not kept.
    }
}
