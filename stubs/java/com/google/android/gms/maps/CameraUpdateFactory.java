// Stand-in for Google Maps' camera update factory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return position -> cameraPosition;
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return position -> new CameraPosition(latLng, zoom);
    }

    /**
     * Zoom is never clamped here, unlike Google Maps' zoom limits.
     */
    public static CameraUpdate zoomIn() {
        return position -> new CameraPosition(position.target, position.zoom + 1);
    }

    public static CameraUpdate zoomOut() {
        return position -> new CameraPosition(position.target, position.zoom - 1);
    }
}
