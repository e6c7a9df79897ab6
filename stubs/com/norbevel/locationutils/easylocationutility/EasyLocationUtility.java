/*
 * Stand-in for Easy Location Utility's EasyLocationUtility, over the platform's LocationManager.
 * Location updates come from the GPS provider for priority 100 (high accuracy) and from the
 * network provider otherwise, falling back to the other one when the chosen one is off. A last
 * known fix of that provider is delivered at once; later fixes are asked for every interval
 * (milliseconds) and delivered when at least the fastest interval has passed since the last one
 * delivered. Updates go on until stopLocationUpdates.
 */
package com.norbevel.locationutils.easylocationutility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class EasyLocationUtility {

    private static final int PRIORITY_HIGH_ACCURACY = 100;

    private final Activity mActivity;
    private final LocationManager mLocationManager;
    private long mInterval = 10000;
    private long mFastestInterval = 5000;
    private int mPriority = PRIORITY_HIGH_ACCURACY;
    private LocationListener mLocationListener;

    public EasyLocationUtility(Activity activity) {
        mActivity = activity;
        mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean permissionIsGranted() {
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void setLocationRequestParams(long interval, long fastestInterval, int priority) {
        mInterval = interval;
        mFastestInterval = fastestInterval;
        mPriority = priority;
    }

    /**
     * When neither the GPS nor the network provider is on, opens the system's location settings
     * screen for a result with the given request code.
     */
    public void checkDeviceSettings(int requestCode) {
        if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            mActivity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        }
    }

    public void getCurrentLocationUpdates(final LocationRequestCallback callback) {
        if (!permissionIsGranted()) {
            callback.onFailedRequest("Location permission is not granted");
            return;
        }
        String provider = chooseProvider();
        if (provider == null) {
            callback.onFailedRequest("Location is turned off");
            return;
        }
        stopLocationUpdates();
        mLocationListener = new LocationListener() {
            private long lastDelivered = -1;

            @Override
            public void onLocationChanged(Location location) {
                long now = SystemClock.elapsedRealtime();
                if (lastDelivered < 0 || now - lastDelivered >= mFastestInterval) {
                    lastDelivered = now;
                    callback.onLocationResult(location);
                }
            }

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
        LocationListener listener = mLocationListener;
        mLocationManager.requestLocationUpdates(provider, mInterval, 0, listener, Looper.getMainLooper());
        Location lastKnown = mLocationManager.getLastKnownLocation(provider);
        if (lastKnown != null) {
            listener.onLocationChanged(lastKnown);
        }
    }

    public void stopLocationUpdates() {
        if (mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
            mLocationListener = null;
        }
    }

    private String chooseProvider() {
        String first = mPriority == PRIORITY_HIGH_ACCURACY ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        String second = mPriority == PRIORITY_HIGH_ACCURACY ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        if (mLocationManager.isProviderEnabled(first)) {
            return first;
        }
        if (mLocationManager.isProviderEnabled(second)) {
            return second;
        }
        return null;
    }
}
