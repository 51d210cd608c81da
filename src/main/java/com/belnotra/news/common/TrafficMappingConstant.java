/*
 * Translates weather-layer identifier keys into human-readable labels using two lookup tables that
 * are filled once, in a static initializer, when the class loads. getWeatherConfigValue checks the
 * current table first and falls back to the older one, so an identifier found in both resolves
 * from the current table. Both maps are written only during class initialization, which the JVM
 * completes before any thread can use the class; after that they are only read.
 */
package com.belnotra.news.common;

import java.util.HashMap;

public class TrafficMappingConstant {

    /**
     * Initialised at its declaration so it already exists when the static block below runs, since
     * static initializers execute in textual order.
     */
    private static final HashMap<String,String> hashMapOfWeatherConfig = new HashMap<>();
    /**
     * Blank final that the static block assigns exactly once; several keys such as
     * wsisdk_LayerSatellite also appear in the current map, so their entries here are never
     * reached.
     */
    private static final HashMap<String,String> hashMapOfWeatherConfigOld;
    static{
        hashMapOfWeatherConfig.put("wsisdk_OverlayTrafficIncidents","Traffic Incidents" );
        hashMapOfWeatherConfig.put("wsisdk_LayerSatellite","Satellite (Clouds)" );
        hashMapOfWeatherConfig.put("wsisdk_LayerRadarOverSatellite","Radar And Satellite");
        hashMapOfWeatherConfig.put("wsisdk_LayerTemperature","Temperature");
        hashMapOfWeatherConfig.put("wsisdk_LayerWindSpeed","Wind Speed");
        hashMapOfWeatherConfig.put("wsisdk_LayerSnowCover","Snow Cover");
        hashMapOfWeatherConfig.put("wsisdk_LayerRoadWeather","Road Weather");
        hashMapOfWeatherConfig.put("wsisdk_LayerWaterTemperature","Water Temperature");
        hashMapOfWeatherConfig.put("wsisdk_LayerHDSatelliteNAmerica","Satellite (Clouds)");
        hashMapOfWeatherConfig.put("wsisdk_OverlayEarthquakes","Earthquakes");
        hashMapOfWeatherConfig.put("wsisdk_OverlayStormTracks","Storm Tracks");
        hashMapOfWeatherConfig.put("wsisdk_OverlayTropicalTracks","Tropical Tracks");
        hashMapOfWeatherConfig.put("wsisdk_WeatherAlertsTropical","Tropical");
        hashMapOfWeatherConfig.put("wsisdk_WeatherAlertsSevere","Tornado/Severe Thunderstorms");
        hashMapOfWeatherConfig.put("wsisdk_WeatherAlertsFlood","Flood");
        hashMapOfWeatherConfig.put("wsisdk_WeatherAlertsWinter","Winter");
        hashMapOfWeatherConfig.put("wsisdk_WeatherAlertsMarine","Marine");
        hashMapOfWeatherConfig.put("wsisdk_WeatherAlertsOther","Other");

        hashMapOfWeatherConfigOld = new HashMap<>();
        hashMapOfWeatherConfigOld.put("wsisdk_LayerRadar","Radar (Precipitation)");
        hashMapOfWeatherConfigOld.put("wsisdk_LayerRadarConus","Radar Conus (Precipitation)");
        hashMapOfWeatherConfigOld.put("wsisdk_LayerSatellite","Satellite (Clouds)");
        // Two identifiers share the label Satellite (Clouds), so the mapping is not one-to-one and
        // a label cannot be turned back into a single key.
        hashMapOfWeatherConfigOld.put("wsisdk_LayerHDSatelliteNAmerica","Satellite (Clouds)");
        hashMapOfWeatherConfigOld.put("wsisdk_LayerHDSatelliteTropics","Tropical Satellite");
        hashMapOfWeatherConfigOld.put("wsisdk_LayerRadarOverSatellite","Radar And Satellite");
        hashMapOfWeatherConfigOld.put("wsisdk_LayerRadarConusAndHDSatelliteNAmerica","Radar Conus And Satellite");
        hashMapOfWeatherConfigOld.put("wsisdk_LayerTemperatureConus","Temperature");
        hashMapOfWeatherConfigOld.put("wsisdk_LayerWindSpeed","Wind Speed");
        hashMapOfWeatherConfigOld.put("wsisdk_LayerWaterTemperature","Water Temperature");
        hashMapOfWeatherConfigOld.put("wsisdk_LayerSnowCoverConus","Snow Cover");
        hashMapOfWeatherConfigOld.put("wsisdk_LayerRoadWeather","Road Weather");

    }
    /**
     * @param  key weatherConfig key
     * @return value in hashMapOfWeatherConfig if key not present then return value from hashMapOfWeatherConfigOld
     */
    public static String getWeatherConfigValue(String key) {
        // Example: wsisdk_LayerRadar is absent from the current map, so it falls through to the
        // old map and returns Radar (Precipitation). An identifier in neither map, or a null key,
        // gets null back from HashMap.get.
        if(!hashMapOfWeatherConfig.containsKey(key)){
            return hashMapOfWeatherConfigOld.get(key);
        }else{
            // Example: wsisdk_LayerTemperature is found here and returns Temperature without
            // consulting the old map, which holds wsisdk_LayerTemperatureConus instead.
            return hashMapOfWeatherConfig.get(key);

        }
    }
}
