// Stand-in for Google Maps' camera update: the camera position it turns a position into.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraUpdate {
    CameraPosition apply(CameraPosition position);
}
