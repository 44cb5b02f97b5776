/*
 * Holds an IP address, city, country and subdivision as strings and turns them into a four-key
 * JSON object.
 */
package com.telsarix.enginesdk.device_info;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoInfo {

    private final static String KEY_IP = "ip";
    private final static String KEY_CITY = "city";
    private final static String KEY_COUNTRY = "country";
    private final static String KEY_SUBDIVISION = "subdivision";

    String ip;
    String city;
    String country;
    String subdivision;

    /**
     * Starting from empty strings means toJson emits all four keys for an object made this way.
     */
    public GeoInfo() {
        this.ip = "";
        this.city = "";
        this.country = "";
        this.subdivision = "";
    }

    /**
     * org.json's put removes the key when the value is null. A GeoInfo built with null arguments
     * therefore yields an object without those keys, not one with null values.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_IP, this.ip);
            json.put(KEY_CITY, this.city);
            json.put(KEY_COUNTRY, this.country);
            json.put(KEY_SUBDIVISION, this.subdivision);
        } catch (JSONException e) {
            // nothing to do
        }
        return json;
    }

    /**
     * Stores the arguments as given, nulls included.
     */
    GeoInfo(String ip, String city, String country, String subdivision) {
        this.ip = ip;
        this.city = city;
        this.country = country;
        this.subdivision = subdivision;
    }
}
