/*
 * Shows one history entry on a map. It takes the coordinates from the string extras "LAT" and
 * "LNG". When the map is ready it adds a marker titled with them and zooms the camera to level 17.
 * It then reverse-geocodes the point on the main thread to show the first address line, or the raw
 * coordinates when no address comes back. With location permission it also shows the device's own
 * position and registers for network updates, which onDestroy removes before closing the database
 * helper.
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections.LocationHistory;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norvedex.gpsnavigation.gpstools.drivingdirections.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class SelectedLocationHistory extends AppCompatActivity implements OnMapReadyCallback,LocationListener,GoogleMap.OnMapClickListener {


    GoogleMap gMap;
    DBAdapter db3;
    TextView SelectedLocation;
    Geocoder geocoder;
    double latitude;
    double longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selected_location_history);
        AudienceNetworkAds.initialize(this);

        db3=new DBAdapter(SelectedLocationHistory.this);
        db3.openDatabase();

        SelectedLocation=findViewById(R.id.textview);
        LocationManager locationManager=(LocationManager) getSystemService(LOCATION_SERVICE);
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map is prepared asynchronously, so the marker and address work waits for onMapReady.
        supportMapFragment.getMapAsync(this);
        // This Geocoder is built with Locale.ENGLISH, so it asks for English address lines,
        // whereas LocationAddress uses the default locale.
        geocoder=new Geocoder(this, Locale.ENGLISH);

        // The empty branch covers the case where both fine and coarse permission are denied, so no
        // update request is made.
        if (ActivityCompat.checkSelfPermission(SelectedLocationHistory.this   , Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(SelectedLocationHistory.this   , Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

        } else {
            // Interval 0 and distance 0 ask for every update the network provider produces;
            // onLocationChanged ignores them.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
        // This call requires location permission, so it is made only when fine or coarse location
        // is granted, as in onCreate.
        if (ActivityCompat.checkSelfPermission(SelectedLocationHistory.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(SelectedLocationHistory.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            gMap.setMyLocationEnabled(true);
        }

        gMap.setOnMapClickListener(this);


        // The extras come from MyDataAdapter as Double strings; parseDouble throws on null or
        // non-numeric text.
        String latitude_get=getIntent().getStringExtra("LAT");
        String longitude_get=getIntent().getStringExtra("LNG");
        latitude=Double.parseDouble(latitude_get);
        longitude=Double.parseDouble(longitude_get);

        final LatLng latlng_value =new LatLng(latitude, longitude);
        MarkerOptions options = new MarkerOptions();
        options.position(latlng_value);
        // Title example: extras "12.5" and "77.25" give the title "12.5,77.25".
        options.title(latitude_get+","+longitude_get);
        gMap.addMarker(options);
        gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng_value, 17f));
        try {
            // getFromLocation runs synchronously on the main thread here, unlike LocationAddress,
            // which uses a worker thread.
            List<Address> addressList = geocoder.getFromLocation(
                    latitude, longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);

                String result = String.valueOf(address.getAddressLine(0));
                SelectedLocation.setText("Address:\n" + result);
            }else{
                // With no match, the text reads like "LAT12.5,LNG77.25", with no space after
                // either prefix.
                SelectedLocation.setText("LAT"+latitude+",LNG"+longitude);
                Log.d("ADDRESS", "No Address Returned!");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On IOException no text is set, so the view keeps whatever text it already had.
            Log.d("ADDRESS", "Cannot get Address!");

        } 

    }

    public void onBackPressed()
    {
        // Starts LocationHistory anew and finishes this screen, so the list is rebuilt from the
        // database rather than taken from the back stack.
        Intent intent=new Intent(getApplicationContext(), LocationHistory.class);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        // The helper opened in onCreate is released here after location updates are removed.
        db3.close();
        super.onDestroy();
    }

    /**
     * Updates requested in onCreate arrive here and are ignored; the map's my-location layer shows
     * the device position on its own.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    /**
     * Registered in onMapReady; a tap on the map does nothing.
     */
    @Override
    public void onMapClick(LatLng latLng) {

    }
}
