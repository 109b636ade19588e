package com.norvedex.gpsnavigation.gpstools.drivingdirections;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.norvedex.gpsnavigation.gpstools.drivingdirections.LocationHistory.LocationHistory;
import com.norvedex.gpsnavigation.gpstools.drivingdirections.LocationHistory.LocationHistoryService;

/**
 * The app's start. Asks for the location permissions that the location screens and the recording
 * check, starts the location history recording, and opens the history list or the travel tools.
 */
public class MapsActivity extends AppCompatActivity {
    private static final int LOCATION_PERMISSION_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // If either permission is missing, both are asked for in one request.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        }
        // The service is started whether or not permission is granted yet, and it records nothing
        // without one.
        startService(new Intent(this, LocationHistoryService.class));

        findViewById(R.id.btn_location_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MapsActivity.this, LocationHistory.class));
            }
        });
        findViewById(R.id.btn_travel_tools).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MapsActivity.this, TravelTools.class));
            }
        });
    }

    /**
     * The service started in onCreate records nothing without a permission, so it is started
     * again once one is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One granted permission is enough, fine or coarse. Returning on the first grant starts
        // the service only once.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                startService(new Intent(this, LocationHistoryService.class));
                return;
            }
        }
    }
}
