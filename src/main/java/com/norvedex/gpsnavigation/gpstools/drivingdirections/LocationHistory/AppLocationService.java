/*
 * Returns the last cached fix of a named location provider through LocationManager, but only when
 * that provider is enabled and fine or coarse location permission is granted. getLocation
 * registers this object for updates before it reads the cache. onLocationChanged removes that
 * registration at the first fix delivered, so each registration lasts only until the next fix. The
 * class is built directly with a Context rather than started as a service, and onBind returns
 * null.
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections.LocationHistory;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.ActivityCompat;

public class AppLocationService extends Service implements LocationListener {

    protected LocationManager locationManager;
    Location location;
    public Context mcontext;
    /**
     * Minimum distance in metres between updates, passed to requestLocationUpdates.
     */
    static final long MIN_DISTANCE_FOR_UPDATE = 5;
    /**
     * Minimum interval in milliseconds: 1000*5 = 5000 ms, or five seconds between updates.
     */
    static final long MIN_TIME_FOR_UPDATE = 1000*5;

    /**
     * Takes the LocationManager from the given context at construction, so getLocation works
     * without any service lifecycle running first.
     */
    public AppLocationService(Context mcontext) {
        locationManager = (LocationManager) mcontext.getSystemService(Context.LOCATION_SERVICE);
        this.mcontext = mcontext;
    }

    /**
     * Returns null when the provider is disabled, when neither permission is granted, or when the
     * provider has no cached fix.
     */
    public Location getLocation(String provider) {

        if (locationManager.isProviderEnabled(provider)) {

            if (checkLocationPermission()) {
                // Each call registers this object as a listener again until the provider's next
                // fix; the returned fix comes from the cache, not from this request.
                locationManager.requestLocationUpdates(provider, MIN_TIME_FOR_UPDATE, MIN_DISTANCE_FOR_UPDATE,this);
                if (locationManager != null) {
                    location = locationManager.getLastKnownLocation(provider);
                    return location;
                }
            }

        }

        return null;
    }

    /**
     * Coarse permission alone is enough to return true, so callers may receive lower-accuracy
     * fixes.
     */
    public boolean checkLocationPermission(){

        int accessFineLocationPermission=
                ActivityCompat.checkSelfPermission(mcontext, Manifest.permission.ACCESS_FINE_LOCATION);
        int accessCoarseLocationPermission=
                ActivityCompat.checkSelfPermission(mcontext,Manifest.permission.ACCESS_COARSE_LOCATION);

        if (accessFineLocationPermission == PackageManager.PERMISSION_GRANTED
                || accessCoarseLocationPermission==PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Ends the registration made in getLocation at the first fix; listeners registered
        // elsewhere are separate objects and are not affected.
        locationManager.removeUpdates(this);
    }


    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
