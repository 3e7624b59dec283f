/*
 * Locations are read once, in the constructor, and the newest is kept; the getters never read them
 * again.
 */
package com.garvirix.JSA_C_Store1.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * The most recent last known location of any enabled provider; 0, 0 when there is none or the
 * location permission is missing.
 */
public class GPSTracker {
    private Location location;

    public GPSTracker(Context context) {
        // Either fine or coarse permission is enough. With neither, location stays null and both
        // getters return 0.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(true) lists only enabled providers. Each cached fix is compared by
            // time, e.g. a fix at 5000 ms replaces one at 3000 ms.
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime()))
                    location = last;
            }
        } catch (SecurityException e) {
            // If permission is lost during the loop, any fix already kept is dropped, so the
            // getters fall back to 0.
            location = null;
        }
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }
}
