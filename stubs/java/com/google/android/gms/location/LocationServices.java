// Stand-in for Google Play services' fused location provider (the Play services app is not on
// this machine): it hands requests on to the platform LocationManager's GPS provider.
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class LocationServices {
    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            android.location.LocationListener platformListener = listener::onLocationChanged;
            client.putLocationListener(listener, platformListener);
            client.locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    request.getInterval(), 0, platformListener, Looper.getMainLooper());
        }

        /**
         * Only the GPS provider's last fix counts, unlike the fused provider.
         */
        public Location getLastLocation(GoogleApiClient client) {
            return client.locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
    }
}
