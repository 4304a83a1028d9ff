package com.valbevan.in.gogpsapp.utilities;

/**
 * Where the tracking server is and the keys of its JSON replies. The base URL is a setting: the
 * system property gogpsapp.baseUrl, or this machine's port 8080 when it is not set.
 */
public class ServerConfig {

    public static String baseUrl = System.getProperty("gogpsapp.baseUrl", "http://127.0.0.1:8080/");

    public static final String LATITUDE_KEY = "Latitude";

    public static final String LONGITUDE_KEY = "Longitude";

    public static final String SPEED = "Speed";
}
