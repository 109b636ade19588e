// Stand-in for the device's geocoding service, as a Robolectric shadow of android.location.Geocoder
// (Robolectric's own shadow keeps its answers per Geocoder object, and the app makes a new one at
// each call). It answers from the addresses it is given: by location, the nearest ones first; by
// name, those whose feature name or first address line contains the text.
package stubs;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(Geocoder.class)
public class DeviceGeocoder {
    private static final List<Address> addresses = new CopyOnWriteArrayList<>();

    /** Adds an address at that point, whose feature name and first line are the given line. */
    public static void add(double latitude, double longitude, String line) {
        Address address = new Address(Locale.getDefault());
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setFeatureName(line);
        address.setAddressLine(0, line);
        addresses.add(address);
    }

    public static void reset() {
        addresses.clear();
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Unlike android.location.Geocoder, out-of-range latitude or longitude is not rejected
        // with IllegalArgumentException.
        List<Address> nearest = new ArrayList<>(addresses);
        nearest.sort(Comparator.comparingDouble(a -> Math.pow(a.getLatitude() - latitude, 2)
                + Math.pow(a.getLongitude() - longitude, 2)));
        return new ArrayList<>(nearest.subList(0, Math.min(maxResults, nearest.size())));
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        String text = locationName.toLowerCase(Locale.ROOT);
        List<Address> matches = new ArrayList<>();
        for (Address address : addresses) {
            if (matches.size() < maxResults && (contains(address.getFeatureName(), text) || contains(address.getAddressLine(0), text))) {
                matches.add(address);
            }
        }
        return matches;
    }

    private static boolean contains(String value, String text) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(text);
    }
}
