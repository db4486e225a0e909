/*
 * Finds the current city name. It takes the network provider's last known position and
 * reverse-geocodes it to a locality.
 */
package com.yx.weichat.util;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;

public class BdLocationHelper {
    private final LocationManager mLocationManager;
    private final Geocoder mGeocoder;

    public BdLocationHelper(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mGeocoder = new Geocoder(context);
    }

    public String getCityName() {
        // Uses a cached fix only and never requests a new one.
        Location location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        try {
            // Asks the geocoder for at most one address and takes the locality of the first.
            return mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1).get(0).getLocality();
        } catch (IOException e) {
            // A geocoder I/O failure gives null, so callers must allow for a missing city.
            return null;
        }
    }
}
