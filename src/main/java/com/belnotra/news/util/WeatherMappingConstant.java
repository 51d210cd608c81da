/*
 * Turns layer and overlay configuration keys into display layer names using a fixed table. The
 * table is filled once when the class loads. Callers pass a key and get its mapped name, or null
 * for any key not listed.
 */
package com.belnotra.news.util;

import java.util.HashMap;

public class WeatherMappingConstant {

    /**
     * The static block fills this before any call can read it, and nothing modifies it afterwards,
     * so lookups only read.
     */
    private static final HashMap<String, String> hashMapOfWeatherConfig = new HashMap<>();
    static {
        hashMapOfWeatherConfig.put("wsi_LayerRadar", "RadarSmooth");
        hashMapOfWeatherConfig.put("wsi_LayerRoadWeather", "RoadWeather");
        hashMapOfWeatherConfig.put("wsi_LayerHDSatelliteNAmerica", "Satellite");
        hashMapOfWeatherConfig.put("wsi_LayerTemperatureConus", "TemperatureLand");
        hashMapOfWeatherConfig.put("wsi_LayerWindSpeedLegacy", "WindSpeed");
        hashMapOfWeatherConfig.put("wsi_LayerSnowCoverConus", "SnowFall");
        hashMapOfWeatherConfig.put("wsi_OverlayEarthquakes", "Earthquakes");
        hashMapOfWeatherConfig.put("wsi_OverlayStormTracks", "StormTracks");
        hashMapOfWeatherConfig.put("wsi_OverlayLightning", "Lightning");
        hashMapOfWeatherConfig.put("wsi_WeatherAlertsFlood", "Flood");
        hashMapOfWeatherConfig.put("wsi_WeatherAlertsMarine", "Marine");
        hashMapOfWeatherConfig.put("wsi_WeatherAlertsSevere", "Severe");
        hashMapOfWeatherConfig.put("wsi_OverlayTropicalTracks", "TropicalTracks");
        hashMapOfWeatherConfig.put("wsi_WeatherAlertsTropical", "Tropical");
        // This is the second key that maps to "Satellite", so a name cannot be traced back to a
        // single key.
        hashMapOfWeatherConfig.put("wsi_LayerHDSatelliteTropics", "Satellite");
        hashMapOfWeatherConfig.put("wsi_OverlayTrafficIncidents", "TrafficIncidents");
        hashMapOfWeatherConfig.put("wsisdk_LayerTrafficFlowAndRadar", "TrafficFlows");
    }

    /**
     * Keys are case-sensitive: "wsi_LayerRadar" returns "RadarSmooth", but "wsi_layerradar"
     * returns null.
     */
    public static String getWeatherConfigValue(String key){
        return hashMapOfWeatherConfig.get(key);
    }
}
