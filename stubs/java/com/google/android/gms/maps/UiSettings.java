// Stand-in for Google Maps' UI settings (the map renderer is not rebuilt).
package com.google.android.gms.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
