/*
 * Finds the most suitable last known location without starting location updates. It first asks the
 * provider that the given criteria pick, then falls back to the most accurate fix among all
 * enabled providers.
 */
package com.soldalix.petcircle.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

/**
 * 描述: 定位工具类（调用前由界面确认已获得定位权限）
 */
public class LocationUtils {

    /**
     * 取最合适的最后已知位置：先取符合 criteria 的最佳定位方式的位置；
     * 没有时在所有已启用的定位方式中取精度最高的位置；都没有返回 null
     */
    @SuppressLint("MissingPermission")
    public static Location getBestLocation(Context context, Criteria criteria) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Passing true limits the choice to enabled providers; a null result means none qualifies,
        // and the loop below is tried instead.
        String bestProvider = locationManager.getBestProvider(criteria, true);
        if (bestProvider != null) {
            Location location = locationManager.getLastKnownLocation(bestProvider);
            if (location != null) {
                return location;
            }
        }
        Location bestLocation = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // A lower accuracy value means a smaller error radius, so a 20 m fix beats a 500 m
            // one; a fix that has no accuracy reports 0 and wins.
            if (location != null && (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy())) {
                bestLocation = location;
            }
        }
        return bestLocation;
    }
}
