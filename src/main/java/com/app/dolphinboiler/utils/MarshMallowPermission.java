/*
 * Wraps one activity for location checks. The permission check asks the system and starts the
 * request dialog when needed, while the location check reads the device setting through
 * LocationManagerCompat.
 */
package com.app.dolphinboiler.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

/**
 * Location permission and location-service checks for one activity. A permission request answers
 * through the activity's onRequestPermissionsResult with the given request code.
 */
public class MarshMallowPermission {

    private final Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    /**
     * True when fine location is already granted. Otherwise asks for it (with coarse location,
     * which Android 12 and later require alongside it) and returns false.
     */
    public boolean checkAndRequestLocationPermission(int requestCode) {
        // Only fine location counts: if just coarse location is granted, this still returns false
        // and asks again.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
        return false;
    }

    /**
     * Whether the device's location service is switched on.
     */
    public boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Looks up the location service on every call rather than keeping it.
        return LocationManagerCompat.isLocationEnabled(locationManager);
    }
}
