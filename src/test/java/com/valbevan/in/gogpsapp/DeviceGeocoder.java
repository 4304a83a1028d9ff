/*
 * Robolectric shadow that replaces Geocoder.getFromLocation in the tests, so screens that look up
 * an address get a fixed one with no real geocoder.
 */
package com.valbevan.in.gogpsapp;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The device's geocoder in the tests: one address for any point, or none while noAddress is set. */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    static boolean noAddress;

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // While the static flag is set, every lookup returns an empty list.
        if (noAddress) {
            return Collections.emptyList();
        }
        // The same address whatever point or maxResults is asked for.
        Address address = new Address(Locale.ENGLISH);
        address.setFeatureName("Beach Road");
        address.setLocality("Kakinada");
        address.setPostalCode("533001");
        address.setAddressLine(0, "Beach Road, Kakinada");
        return Collections.singletonList(address);
    }
}
