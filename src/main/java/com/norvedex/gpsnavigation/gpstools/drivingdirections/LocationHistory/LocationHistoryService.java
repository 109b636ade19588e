/*
 * Records location fixes, with their addresses, into the history database as a started service.
 * onStartCommand registers this service for GPS updates and then geocodes the network provider's
 * cached fix. Each GPS update geocodes the GPS provider's cached fix the same way. Each fix is
 * written to the shared latitude and longitude fields and passed to LocationAddress, whose reply
 * reaches GeocoderHandler. That handler reopens the database and inserts one row with the current
 * date and time, the fields' coordinates and the address text. onDestroy stops the GPS updates and
 * closes the database.
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections.LocationHistory;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationManagerCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LocationHistoryService extends Service implements LocationListener {
    /**
     * Captured once when the service is created.
     */
    Calendar c= Calendar.getInstance();
    /**
     * Replaced by a new helper in every GeocoderHandler message, so the instance held here changes
     * after each insert.
     */
    DBAdapter db1;
    /**
     * Recreated on each onStartCommand and each GPS update; used for the permission check and for
     * cached fixes.
     */
    AppLocationService appLocationService;
    /**
     * Shared between the location callbacks and GeocoderHandler: written when a fix arrives and
     * read when a geocoder reply is inserted, so a row holds the values current at reply time.
     */
    Double latitude,longitude;
    private NotificationManagerCompat mNotificationManagerCompat;
    private static final String CHANNEL_ID = "History_notification_channel";

    @Override
    public void onCreate() {
        super.onCreate();

        // Opens the database once when the service is created; a failure is only logged.
        db1 =new DBAdapter(getApplicationContext());
        try {
            db1.openDatabase();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        appLocationService=new AppLocationService(getApplicationContext());
        // GPS updates reach onLocationChanged, which records each fix.
        if (appLocationService.checkLocationPermission()) {
            ((LocationManager) getSystemService(LOCATION_SERVICE)).requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    AppLocationService.MIN_TIME_FOR_UPDATE, AppLocationService.MIN_DISTANCE_FOR_UPDATE, this);
        }
        // The network provider's cached fix gives a first row without waiting for GPS; it is null
        // when that provider is off, permission is missing or nothing is cached.
        Location locateNetwork = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
        if (locateNetwork!=null) {
            latitude = locateNetwork.getLatitude();
            longitude = locateNetwork.getLongitude();

            LocationAddress.getAddressFromLocation(latitude, longitude, getApplicationContext(),
                    new GeocoderHandler());

        }
        // Returns the default Service result, which asks the system to recreate the service if it
        // is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onLocationChanged(Location location) {

        // The delivered location is not used; the coordinates come from the GPS provider's cached
        // fix via getLocation, which also registers that helper for updates again.
        Location locateGPS = appLocationService.getLocation(LocationManager.GPS_PROVIDER);
        appLocationService=new AppLocationService(getApplicationContext());
        latitude = locateGPS.getLatitude();
        longitude = locateGPS.getLongitude();
        LocationAddress.getAddressFromLocation(latitude, longitude,
                        getApplicationContext(), new GeocoderHandler());



    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }



    /**
     * Created in the service's callbacks, so it uses the main thread's Looper. LocationAddress
     * always sends what = 1, so the default branch, which leaves the address null, is not reached
     * by its replies.
     */
    public class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");

                    break;
                default:
                    locationAddress = null;
            }
            //*calling insert func
            db1.close();
            db1 =new DBAdapter(getApplicationContext());
            try {
                db1.openDatabase();
                String date;
                String time;
                String dateTime;
                Calendar c2 = Calendar.getInstance();
                SimpleDateFormat timeFormat= new SimpleDateFormat("HH:mm:ss");
                // The date and the time both come from c2 at insert. Example stored value:
                // "05:Mar:2024\n14:02:09".
                date= new SimpleDateFormat("dd:MMM:yyyy").format(c2.getTime());
                time = timeFormat.format(c2.getTime());
                dateTime = date + "\n" + time;
                // The coordinates are those held in the fields at this moment, and the date column
                // receives the date and time joined by a newline.
                db1.InsertValues(dateTime,latitude,longitude,locationAddress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProviderEnabled(String provider) {

    }



    @Override
    public void onProviderDisabled(String provider) {

    }


    @Override
    public void onDestroy() {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        // Closes the helper currently held; earlier helpers were already closed in handleMessage.
        db1.close();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



}
