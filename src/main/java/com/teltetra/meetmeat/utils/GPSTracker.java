/*
 * Takes one snapshot of the device position in its constructor by asking the GPS provider and then
 * the network provider for their last known location, and keeps the newest. It never asks for
 * updates, so the position is as old as the providers' cached value. The getters only read that
 * one Location.
 */
package com.teltetra.meetmeat.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * The device's position, read once at construction from the last known location of the GPS and
 * network providers (the newer fix wins). canGetLocation() is false when neither provider is
 * enabled, neither has a fix, or location access is not granted; latitude and longitude are then
 * 0.
 */
public class GPSTracker {

    private static final String TAG = GPSTracker.class.getCanonicalName();

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private Location location;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            for (String provider : PROVIDERS) {
                // Both provider calls sit inside the try, so a refused permission for one provider
                // still lets the other be read.
                try {
                    if (!locationManager.isProviderEnabled(provider)) {
                        continue;
                    }
                    Location lastKnown = locationManager.getLastKnownLocation(provider);
                    // Location.getTime is the wall-clock time of the reading, so a GPS reading
                    // from 10 minutes ago loses to a network reading from 1 minute ago; on a tie,
                    // GPS, asked first, is kept.
                    if (lastKnown != null && (location == null || lastKnown.getTime() > location.getTime())) {
                        location = lastKnown;
                    }
                } catch (SecurityException e) {
                    Log.e(TAG, "no location permission for " + provider + ": " + e.getMessage());
                }
            }
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        // 0 is also a real coordinate, so callers must check canGetLocation() to tell "no
        // location" apart.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }
}
