package com.valbevan.in.gogpsapp;

/**
 * The speed limits, in km/h, that the over-speed dialog offers.
 */
public class SpeedOptions {

    public static final String[] speeds = {"40", "50", "60", "70", "80", "90", "100"};
}
