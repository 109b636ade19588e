// Stand-in for the Places SDK (its server can't be had here): initialising only records that it
// was done, and place search goes to the platform Geocoder (see AutocompleteSupportFragment).
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public class Places {
    private static boolean initialized;

    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Works without initialize here; the Places SDK throws.
     */
    public static PlacesClient createClient(Context context) {
        return new PlacesClient() {
        };
    }
}
