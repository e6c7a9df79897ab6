/*
 * Stand-in for Easy Location Utility's location callback.
 */
package com.norbevel.locationutils.easylocationutility;

import android.location.Location;

public interface LocationRequestCallback {

    void onLocationResult(Location location);

    void onFailedRequest(String result);
}
