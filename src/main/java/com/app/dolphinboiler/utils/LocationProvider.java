/*
 * Lazily created singleton over the system location service. startLocationUpdates registers one
 * listener with each enabled provider and reports the newest cached fix at once, the listener
 * forwards every later fix to the event object, and stopLocationUpdates removes that listener from
 * all providers together. setOnLocationChangedEvent must be called before starting, because both
 * paths call the event object directly.
 */
package com.app.dolphinboiler.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.app.dolphinboiler.data.OnLocationChangedEvent;

/**
 * App-wide location source over the system LocationManager. Updates go to the one registered
 * OnLocationChangedEvent until stopLocationUpdates. Callers hold the location permission before
 * starting updates.
 */
public class LocationProvider {

    /**
     * Minimum time between updates from each provider. The minimum distance passed with it is 0,
     * so only time limits the updates.
     */
    private static final long UPDATE_INTERVAL_MS = 1000;

    private static LocationProvider instance;

    private final LocationManager locationManager;
    private OnLocationChangedEvent onLocationChangedEvent;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onLocationChangedEvent.onLocationUpdate(location);
        }

        // The three below are abstract before API 29, so they are implemented for older devices.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationProvider() {
        // Reads App.getInstance(), so the first getInstance call must come after the Application's
        // onCreate.
        locationManager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationProvider getInstance() {
        if (instance == null) {
            instance = new LocationProvider();
        }
        return instance;
    }

    public void setOnLocationChangedEvent(OnLocationChangedEvent onLocationChangedEvent) {
        this.onLocationChangedEvent = onLocationChangedEvent;
    }

    /**
     * Listens to the GPS and network providers that are switched on, then hands the newest
     * last-known fix, if any, to onSingleLocationUpdate. The listener may stop updates from that
     * call, since the registration is already in place.
     */
    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {
        Location lastKnown = null;
        // Both providers use the same listener instance, which is why a single removeUpdates call
        // stops them all.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            // Fixes are delivered on the main looper, so onLocationUpdate runs on the main thread.
            locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0, locationListener, Looper.getMainLooper());
            Location location = locationManager.getLastKnownLocation(provider);
            // Keeps the most recent fix by timestamp, so a GPS fix at time 100 loses to a network
            // fix at 200. With both providers off, nothing is registered and no callback runs.
            if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                lastKnown = location;
            }
        }
        if (lastKnown != null) {
            onLocationChangedEvent.onSingleLocationUpdate(lastKnown);
        }
    }

    public void stopLocationUpdates() {
        locationManager.removeUpdates(locationListener);
    }
}
