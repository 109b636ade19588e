/*
 * Reverse-geocodes a latitude and longitude on a new background thread and sends the result as a
 * Message to the caller's Handler. The message always has what = 1 and a Bundle string under
 * "address". That string holds the coordinates plus either the first address line or a failure
 * notice, used when the geocoder returns no address or throws IOException. The reply is sent from
 * finally, so it goes out for empty results and IOException alike.
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections.LocationHistory;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationAddress {
    private static final String TAG = "LocationAddress";

    public static void getAddressFromLocation(final double latitude, final double longitude,
                                              final Context context, final Handler handler) {
        // Geocoder lookups can block on the network, so they run off the caller's thread; the
        // handler's Looper decides which thread handleMessage runs on.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String result = null;
                try {
                    // Asks for at most one result.
                    List<Address> list = geocoder.getFromLocation(
                            latitude, longitude, 1);
                    if (list != null && list.size() > 0) {
                        Address address = list.get(0);

                        // Only the first address line ends up in the message.
                        result = String.valueOf(address.getAddressLine(0));
                        Log.d("RESULTADDRESS", result);
                    } else {
                        Log.d("ADDRESS", "No Address returned!");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("ADDRESS", "Cannot get Address!");

                } finally {
                    Message msg = Message.obtain();
                    msg.setTarget(handler);
                    // Both branches set what = 1, so receivers cannot tell success from failure by
                    // what, only by the text. Example with no match for 51.5, -0.12: the text is
                    // "Latitude: 51.5 Longitude: -0.12", then a newline and the failure notice.
                    if (result == null) {
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("address","Latitude: " + latitude + " Longitude: " + longitude + "\n Unable to get address for this lat-long.");
                        msg.setData(bundle);
                    }
                    else {
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("address", "Latitude: " + latitude + " Longitude: " + longitude + "\n\nAddress:\n" + result);
                        msg.setData(bundle);
                    }
                    msg.sendToTarget();
                }
            }
        };
        thread.start();
    }
}
