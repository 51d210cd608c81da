/*
 * Translates compact region keys into the hyphenated AWS region names through one static lookup
 * table, which is filled once when the class loads.
 */
package com.belnotra.news.common;

import java.util.HashMap;

public class AwsMappingConstant {

    private static final HashMap<String, String> hashMapOfAwsConfig;

    static {
        hashMapOfAwsConfig = new HashMap<>();
        hashMapOfAwsConfig.put("useast1", "us-east-1");
        hashMapOfAwsConfig.put("uswest1", "us-west-1");
        hashMapOfAwsConfig.put("uswest2", "us-west-2");
        hashMapOfAwsConfig.put("euwest1", "eu-west-1");
        hashMapOfAwsConfig.put("eucentral1", "eu-central-1");
        hashMapOfAwsConfig.put("apsoutheast1", "ap-southeast-1");
        hashMapOfAwsConfig.put("apnortheast1", "ap-northeast-1");
        hashMapOfAwsConfig.put("apnortheast2", "ap-northeast-2");
        hashMapOfAwsConfig.put("apsoutheast2", "ap-southeast-2");
        hashMapOfAwsConfig.put("saeast1", "sa-east-1");
        hashMapOfAwsConfig.put("cnnorth1", "cn-north-1");
        hashMapOfAwsConfig.put("usgovwest1", "us-gov-west-1");
    }

    /**
     * Maps a compact region key (e.g. "useast1") to its AWS region name,
     * falling back to "us-east-1" for unknown keys.
     */
    static public String getAwsConfigValue(String key) {
        // The key is lowercased before both the check and the lookup, so "EUWest1" finds
        // "eu-west-1". A name that is already hyphenated is not a key, so "eu-west-1" falls back
        // to "us-east-1". A null key throws NullPointerException from toLowerCase.
        return hashMapOfAwsConfig.containsKey(key.toLowerCase()) ? hashMapOfAwsConfig.get(key.toLowerCase()) : hashMapOfAwsConfig.get("useast1");
    }
}
