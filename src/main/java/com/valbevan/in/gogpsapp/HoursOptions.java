package com.valbevan.in.gogpsapp;

/**
 * The spans, in hours, of route history that the hours dialog offers.
 */
public class HoursOptions {

    public static final String[] hours = {"1", "2", "4", "6", "12", "24"};
}
