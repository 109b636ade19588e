/*
 * Shows the elevation of one point, its coordinates and address, a compass, and a map that can
 * stand in for the altimeter image. Three sources write the shared lat and lng fields and then
 * start DownloadJsonData: device fixes from the fused location client, places chosen in the
 * autocomplete search, and stops of the map camera. DownloadJsonData queries an elevation web
 * service off the main thread and renders the result in the unit saved in the ALTIMETER
 * preferences. The unit button cycles through meters, feet and yards and saves each choice there.
 * Sensors and the location client are started in onResume; sensors stop in onPause, and the client
 * disconnects in onDestroy.
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections.Altimeter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.norvedex.gpsnavigation.gpstools.drivingdirections.R;
import com.norvedex.gpsnavigation.gpstools.drivingdirections.TravelTools;
import com.norvedex.gpsnavigation.gpstools.drivingdirections.Utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.google.android.gms.maps.GoogleMap.MAP_TYPE_HYBRID;
import static com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL;
import static com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE;
import static com.google.android.gms.maps.GoogleMap.MAP_TYPE_TERRAIN;

public class AltimeterActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnClickListener, OnMapReadyCallback {
    private static final int PLACE_PICKER_REQUEST_ONE =99 ;
    /**
     * Custom view that receives the altitude in the chosen unit, a unit label, and the two
     * integers that changemetrics and onPostExecute compute for setmSdegree and setmMdegree.
     */
    MyView altView;
    private LinearLayout ll_altimeter_bottom_buttons;
    private SensorManager sensorManager;
    TextView tv_altitude;
    private TextView tv_alt_lat;
    private TextView tv_alt_lng;
    private TextView tv_alt_address;
    private TextView tv_alt_azimuth;
    String url;
    private ImageView ivAltCompas;

    private RelativeLayout rl_map_container;
    private RelativeLayout rl_image_container;

    private Button btnMetrics;
    /**
     * 1 is meters, 2 is feet and 3 is yards, saved under SPEED_MODE; onPostExecute reads it back
     * with a default of 1, and renders any value other than 1 or 2 as yards.
     */
    private int METRICSMODE;
    private ImageView iv_clock;

    /**
     * Both conversions floor the result to two decimals, so 100 m shows as 328.08 ft and 109.36
     * yd.
     */
    private static final double METRIC_TO_FEET = 3.28083989501312;
    private static final double METRIC_TO_YARD = 1.09361;

    /**
     * Last elevation from the service, in meters, floored to two decimals; it is 0.0 until the
     * first response, and changemetrics converts from it.
     */
    double alt_val;

    /**
     * Boxed, so they stay null until a fix, a place pick or a camera stop sets them; every path
     * that starts DownloadJsonData writes them first.
     */
    Double lat;
    Double lng;
    /**
     * Set only from device fixes while the altimeter view shows, never from camera stops or place
     * picks, so both recentering actions return to the device position.
     */
    LatLng currentLocation;
    LatLng cameraIdelLatLng;

    private static final String TAG = AltimeterActivity.class.getSimpleName();

    // CLASS VARIABLES
    Context context = this;
    /**
     * 0 while the altimeter image shows and 1 while the map shows, also saved under MAP_SHOW;
     * while it is 1, device fixes update only the address label and start no fetch.
     */
    int MAP_SHOW = 0;
    private AltimetreSensorEventListener eListener;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Click counter for changemetrics, starting at 0 and not loaded from preferences, so the first
     * click always switches to meters whatever unit was saved.
     */
    int METRIC_COUNT;
    SharedPreferences.Editor editor;
    Context mContext = this;
    /**
     * Text for the address label: the first geocoded address line or the name of a picked place;
     * empty until one arrives.
     */
    private String sAdd = "";
    private boolean isMapVisible = false;
    private boolean isRlSearchVisible = false;
    private RelativeLayout rl_search_layout;
    GoogleMap gMap;
    Geocoder geocoder;
    Typeface digital_tf;
    /**
     * Either 1 or 2, saved under SHOWSECONDDIAL whenever it is set; it is 2 whenever the two-value
     * split below is used.
     */
    private int SHOW_SECOND_DIAL;
    SupportMapFragment mapFragment;
    PlacesClient  placesClient;
    AutocompleteSupportFragment autocompleteFragment;
    private FrameLayout adContainerView;
    private AdView mAdView;
    private AdView adView_banner;

    /**
     * Blocking GET that returns the whole body, with '\r' after each line, or null when any
     * exception occurs (bad URL, network failure, no stream). The connection is disconnected in
     * finally on every path. It is only called from doInBackground.
     */
    public static String excuteGet(String targetURL) {
        HttpURLConnection connection = null;
        try {
            //Create connection
            URL url = new URL(targetURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("content-type",
                    "application/json;  charset=utf-8");
            connection.setRequestProperty("Content-Language", "en-US");
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(false);
            InputStream is;
            // For a non-200 code the error stream is read, so the caller gets the service's error
            // text instead of null and onPostExecute decides from its content.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                is = connection.getErrorStream();
            } else {
                is = connection.getInputStream();
            }
            //Get Response
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            StringBuffer response = new StringBuffer();
            String line;
            while ((line = rd.readLine()) != null) {
                response.append(line);
                // The JSON parser treats '\r' as whitespace, so the joined body still parses.
                response.append('\r');
            }
            rd.close();
            return response.toString();
        } catch (Exception e) {
            return null;

        } finally {

            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Puts the listener from getPlaceSelectionListener on the autocomplete fragment; the fragment
     * keeps one listener, so this takes the place of the one onCreate sets.
     */
    private void setupAutocompleteSupportFragment() {
        AutocompleteSupportFragment fragment = (AutocompleteSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.autocomplete_support_fragment);
        fragment.setOnPlaceSelectedListener(getPlaceSelectionListener());
    }

    /**
     * The listener clears everything drawn on the map, shows the place name, fetches elevation for
     * the place and flies the camera there at zoom 17 over 2000 ms. The camera stop at the end
     * also reaches onCameraIdle, which fetches again and may replace the name with a geocoded
     * address.
     */
    private PlaceSelectionListener getPlaceSelectionListener() {
        return new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(@NonNull Place place) {
                gMap.clear();
                sAdd = String.valueOf(place.getName());
                LatLng latLng = place.getLatLng();
                lat = latLng.latitude;
                lng = latLng.longitude;
                if (lat != null) {
                    new DownloadJsonData().execute();
                }
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latLng)
                        .zoom(17)
                        .build();
                gMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition), 2000, null);
            }

            @Override
            public void onError(@NonNull Status status) {
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_altimeter);
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this);

        // The container must be found before loadBanner, which empties it and adds the banner.
        adContainerView = findViewById(R.id.adaptive_banner);
        loadBanner();

        Places.initialize(getApplicationContext(), "YOUR_API_KEY");
        Places.createClient(this);

        if (!Places.isInitialized()) {
            // Initialize the SDK
            Places.initialize(getApplicationContext(), "YOUR_API_KEY");
        }

        // Get the AutocompleteSupportFragment
        autocompleteFragment = (AutocompleteSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.autocomplete_support_fragment);
        // Only the id, name and coordinates are requested, and the listener below reads nothing
        // else.
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME,Place.Field.LAT_LNG));

        // Set up a PlaceSelectionListener to handle the response.
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(@NonNull Place place) {
                sAdd = String.valueOf(place.getName());
                LatLng latLngg = place.getLatLng();

                lat= latLngg.latitude;
                lng= latLngg.longitude;
                // DownloadJsonData copies lat and lng when it is constructed, so it asks for the
                // place just picked.
                new DownloadJsonData().execute();
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latLngg)      // Sets the center of the map to location user
                        .zoom(17)                   // Sets the zoom
                        .build();                   // Creates a CameraPosition from the builder
                // The flight ends in a camera-idle event, so onCameraIdle fetches elevation again
                // for the map center and replaces sAdd with the geocoded address when one is
                // found.
                gMap.animateCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition), 2000, null);
                Log.i(TAG, "Place-----> " + place.getName() + ", " + place.getId() + latLngg);

                // Closes the search panel after a pick and keeps isRlSearchVisible in step, so the
                // next tap on the search button opens it again.
                if(isRlSearchVisible){
                    isRlSearchVisible = false;
                    rl_search_layout.setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(@NonNull Status status) {
                Log.i(TAG, "An error occurred: " + status);
            }
        });

        // The client is only built here; onResume connects it, and onConnected then starts the
        // location updates.
        buildGoogleApiClient();

        altView = findViewById(R.id.altimeter_view);
        tv_altitude = findViewById(R.id.tv_altitude);

        tv_alt_lat = findViewById(R.id.tv_alt_latitude);
        tv_alt_lng = findViewById(R.id.tv_alt_longitude);
        tv_alt_address = findViewById(R.id.tv_alt_location);
        tv_alt_azimuth = findViewById(R.id.tv_alt_azimuth);
        ivAltCompas = findViewById(R.id.iv_alt_compass);
        iv_clock=findViewById(R.id.iv_clock);

        ImageView ivAltShowMap= findViewById(R.id.iv_alt_show_map);
        ll_altimeter_bottom_buttons = findViewById(R.id.ll_altimeter_bottom_buttons);
        ivAltShowMap.setOnClickListener(this);
        rl_search_layout = findViewById(R.id.rl_search_layout);

        ImageView alt_currentlocation=findViewById(R.id.alt_currentlocation);
        ImageView alt_maptype=findViewById(R.id.alt_maptype);
        ImageView alt_searchlocation=findViewById(R.id.alt_searchlocation);
        rl_map_container=findViewById(R.id.rl_map_container);
        rl_image_container=findViewById(R.id.rl_alt_img_container);
        ImageView alt_zoomin=findViewById(R.id.alt_zoomin);
        ImageView alt_zoomout=findViewById(R.id.alt_zoomout);

        alt_currentlocation.setOnClickListener(this);
        alt_maptype.setOnClickListener(this);
        alt_searchlocation.setOnClickListener(this);
        iv_clock.setOnClickListener(this);
        alt_currentlocation.setOnClickListener(this);
        alt_zoomin.setOnClickListener(this);
        alt_zoomout.setOnClickListener(this);



        btnMetrics = findViewById(R.id.btnMetrics);
        tv_alt_address.setSelected(true);

        // This button and the clock image both call changemetrics, so either one advances the same
        // unit cycle.
        btnMetrics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changemetrics();
            }
        });

        // Runs again in onResume, and onPause unregisters the listener, so sensors only report
        // while the screen is in front.
        compassChechking();
        geocoder = new Geocoder(this, Locale.getDefault());
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.altimeter_map);
        // gMap stays null until onMapReady runs, which happens after this method returns.
        mapFragment.getMapAsync(this);
    }


    /**
     * Each click moves the counter one step: 1 is meters, 2 is feet, and 3 is yards, after which
     * the counter resets to 0, so clicks go M, ft, yd, M. Each branch saves the mode so that later
     * elevation responses render in the same unit. It then shows the converted value and sets the
     * two integers on altView. The button text is the label of the unit the next click selects.
     */
    private void changemetrics() {

        METRIC_COUNT++;
        if (METRIC_COUNT == 1) {
            Log.d(TAG, "onClick: METERS");
            METRICSMODE = 1;
            LogUtils.debug(TAG, String.valueOf(METRICSMODE));
            editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
            editor.putInt("SPEED_MODE", METRICSMODE);
            editor.apply();
            tv_altitude.setText(alt_val + " m");
            altView.setAlt_unit_value(alt_val);
            altView.setMetricsUnit("M");
            // Rounded meters, used only by the at-most-1000 m case below.
            int m = (int) Math.round(alt_val);


            // Above 1000 m the value splits into hundreds and a remainder: for 1234.56 m, d is 34,
            // smd is (int)(1200 / 27.778) = 43, and setmMdegree gets (int)(34 / 0.27778) = 122.
            if (alt_val > 1000) {
                SHOW_SECOND_DIAL = 2;
                LogUtils.debug(TAG, String.valueOf(SHOW_SECOND_DIAL));
                editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
                editor.putInt("SHOWSECONDDIAL", SHOW_SECOND_DIAL);
                editor.apply();
                double d = (int) (alt_val % 100);
                int smd = (int) ((int) (alt_val - d) / 27.778);
                altView.setmMdegree((int) (d / 0.27778));
                altView.setmSdegree(smd);
            } else {

                SHOW_SECOND_DIAL = 1;

                editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
                editor.putInt("SHOWSECONDDIAL", SHOW_SECOND_DIAL);
                editor.apply();
                // At or below 1000 m only setmSdegree changes, from the rounded meters: 500 m
                // gives (int)(500 / 2.778) = 179; setmMdegree keeps its previous value.
                altView.setmSdegree((int) (m / 2.778));

            }

            btnMetrics.setText("FT");
        } else if (METRIC_COUNT == 2) {


            // Feet always uses the two-value split and saves SHOWSECONDDIAL as 2, whatever the
            // altitude.
            METRICSMODE = 2;
            SHOW_SECOND_DIAL = 2;
            LogUtils.debug(TAG, String.valueOf(SHOW_SECOND_DIAL));
            editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
            editor.putInt("SPEED_MODE", METRICSMODE);
            editor.putInt("SHOWSECONDDIAL", SHOW_SECOND_DIAL);
            editor.apply();

            double altitudeFeet = Math.floor((alt_val * METRIC_TO_FEET) * 100) / 100;
            tv_altitude.setText(altitudeFeet + " ft");
            altView.setAlt_unit_value(altitudeFeet);
            altView.setMetricsUnit("ft");
            btnMetrics.setText("Yd");

            // Above 10000 ft the split is by thousands: for 12345.67 ft, d is 345, smd is
            // (int)(12000 / 83.333) = 144, and setmMdegree gets (int)(345 / 2.7778) = 124. Below
            // that it splits by hundreds, with the divisors the meter branch uses.
            if (altitudeFeet > 10000) {
                double d = (int) (altitudeFeet % 1000);
                int smd = (int) ((int) (altitudeFeet - d) / 83.333);
                altView.setmMdegree((int) (d / 2.7778));
                altView.setmSdegree(smd);

            } else {
                double d = (int) (altitudeFeet % 100);
                int smd = (int) ((int) (altitudeFeet - d) / 27.778);
                altView.setmMdegree((int) (d / 0.27778));
                altView.setmSdegree(smd);
            }

        } else {
            // After the reset the next click counts 1 again, which selects meters.
            METRIC_COUNT = 0;
            Log.d(TAG, "onClick: YARDS");
            LogUtils.debug(TAG, String.valueOf(METRICSMODE));
            METRICSMODE = 3;
            editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
            editor.putInt("SPEED_MODE", METRICSMODE);
            editor.apply();

            double altitudeYards = Math.floor((alt_val * METRIC_TO_YARD) * 100) / 100;
            tv_altitude.setText(altitudeYards + " yd");
            altView.setAlt_unit_value(altitudeYards);
            altView.setMetricsUnit("YD");
            btnMetrics.setText("M");
            // The test is on meters, so the split starts above 1000 m, about 1093.61 yd. For 1500
            // m: 1640.41 yd, d is 640, smd is (int)(1000 / 41.66667) = 23, and setmMdegree gets
            // (int)(640 / 2.7778) = 230.
            if (alt_val > 1000) {
                SHOW_SECOND_DIAL = 2;
                editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
                editor.putInt("SHOWSECONDDIAL", SHOW_SECOND_DIAL);
                editor.apply();
                double d = (int) (altitudeYards % 1000);
                int smd = (int) ((int) (altitudeYards - d) / 41.66667);
                altView.setmMdegree((int) (d / 2.7778));
                altView.setmSdegree(smd);
            } else {
                SHOW_SECOND_DIAL = 1;
                editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
                editor.putInt("SHOWSECONDDIAL", SHOW_SECOND_DIAL);
                editor.apply();
                // The yard value is divided directly, without rounding: 500 yd gives (int)(500 /
                // 2.778) = 179.
                altView.setmSdegree((int) (altitudeYards / 2.778));
            }
        }


    }

    /**
     * Uses the same feature test as compassChechking, so sensorManager and eListener were assigned
     * whenever this branch runs.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (context.getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            sensorManager.unregisterListener(eListener);
        } else {
            Log.d("COMPASS_SENSOR", "Device has no compass");
        }
    }

    /**
     * The activity itself receives the connection and failure callbacks, and the location API is
     * the only one added.
     */
    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Registers eListener for the accelerometer and the magnetometer at SENSOR_DELAY_GAME when the
     * device reports a compass. Without one, the compass image is hidden. It is called from
     * onCreate and again from onResume, and each call replaces the listener that the last one
     * registered.
     */
    private void compassChechking() {//test the compass
        if (context.getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {

            sensorManager = (SensorManager) context.getSystemService(SENSOR_SERVICE);

            // Either sensor stays null when the device has none of that type.
            Sensor accelerometer = null, magnetometer = null;
            if (sensorManager != null) {
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
            if (sensorManager != null) {
                magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            }

            sensorManager.unregisterListener(eListener);
            eListener = new AltimetreSensorEventListener(context, sensorManager, ivAltCompas,tv_alt_azimuth);

            sensorManager.registerListener(eListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(eListener, magnetometer, SensorManager.SENSOR_DELAY_GAME);

        } else {

            Log.d("COMPASS_SENSOR", "Device has no compass");
            ivAltCompas.setVisibility(View.GONE);
        }
    }

    /**
     * Sensors and the client are started on every resume. onPause only unregisters sensors, so the
     * client stays connected until onDestroy.
     */
    @Override
    public void onResume() {
        super.onResume();

        compassChechking();
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();

    }

    /**
     * Reverse-geocodes a single result and keeps its first address line in sAdd. With no result or
     * an IOException, sAdd keeps its previous text. The lookup is synchronous on the calling
     * thread.
     */
    private void getAddress(double lat, double lng) {

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() > 0) {
                sAdd = addresses.get(0).getAddressLine(0);

            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Pairs with the connect in onResume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
    }

    /**
     * Fetches the elevation for the current lat and lng fields and renders it in the stored unit.
     * It takes both fields when it is created, on the main thread, so doInBackground asks for that
     * one coordinate even if they change meanwhile.
     */
    public class DownloadJsonData extends AsyncTask<Void, Void, String> {
        final Double lat = AltimeterActivity.this.lat, lng = AltimeterActivity.this.lng;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(Void... voids) {

            // The coordinate is concatenated directly. A null lat or lng becomes the text "null"
            // in the query.
            // The service's address is the system property elevation.url, Google's by default.
            url = excuteGet(System.getProperty("elevation.url", "https://maps.googleapis.com/maps/api/elevation/json") + "?locations="
                    + lat + "," + lng + "&sensor=true&key="+"YOUR_API_KEY");
            // The body, or null after any failure in excuteGet, is stored in the url field and
            // passed to onPostExecute.
            return url;

        }

        /**
         * Runs on the main thread. A null body, bad JSON, an empty results array or a missing
         * elevation key throws and is swallowed here, which leaves alt_val and every view
         * unchanged.
         */
        @Override
        protected void onPostExecute(String result) {

            try {
                Double elevation = Double.NaN;
                JSONObject obj = new JSONObject(result);
                final JSONArray results = obj.getJSONArray("results");
                JSONObject o = results.getJSONObject(0);
                elevation = o.getDouble("elevation");


                // Floors to two decimals: 1234.5678 becomes 1234.56, and a negative -3.456 becomes
                // -3.46.
                alt_val= Math.floor(elevation * 100) / 100;
                SharedPreferences sharedPreferences = context.getSharedPreferences("ALTIMETER", MODE_PRIVATE);
                // Reading the saved mode on each response makes a unit picked with changemetrics
                // apply to every later reading.
                METRICSMODE = sharedPreferences.getInt("SPEED_MODE", 1);

                if(METRICSMODE==1){
                    tv_altitude.setText(alt_val + " M");
                    altView.setAlt_unit_value(alt_val);
                    altView.setMetricsUnit("M");
                    btnMetrics.setText("Ft");
                    int round = (int) Math.round(alt_val);
                    // This value is set first; above 1000 m the split below overwrites it.
                    altView.setmSdegree((int) (round / 2.778));
                    if (alt_val > 1000) {
                        SHOW_SECOND_DIAL = 2;
                        editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
                        editor.putInt("SHOWSECONDDIAL", SHOW_SECOND_DIAL);
                        editor.apply();
                        double d = (int) (alt_val % 100);
                        int smd = (int) ((int) (alt_val - d) / 27.778);
                        altView.setmMdegree((int) (d / 0.27778));
                        altView.setmSdegree(smd);

                    } else if (alt_val <=1000) {

                        SHOW_SECOND_DIAL = 1;

                        editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
                        editor.putInt("SHOWSECONDDIAL", SHOW_SECOND_DIAL);
                        editor.apply();

                    }

                } else if (METRICSMODE ==2) {

                    double feetAltitude = Math.floor((alt_val * METRIC_TO_FEET) * 100) / 100;

                    btnMetrics.setText("Yd");
                    tv_altitude.setText(feetAltitude + " ft");
                    altView.setAlt_unit_value(feetAltitude);
                    altView.setMetricsUnit("ft");

                    Log.d("ALTVALUE_FEETS", String.valueOf(feetAltitude));
                    // Hundreds split first: 328.08 ft gives d = 28, setmMdegree (int)(28 /
                    // 0.27778) = 100 and setmSdegree (int)(300 / 27.778) = 10. Above 10000 ft the
                    // thousands split below overwrites both.
                    double d = (int) (feetAltitude % 100);
                    altView.setmMdegree((int) (d / 0.27778));
                    altView.setmSdegree((int) ((int) (feetAltitude - d) / 27.778));


                    SHOW_SECOND_DIAL = 2;
                    editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
                    editor.putInt("SHOWSECONDDIAL", SHOW_SECOND_DIAL);
                    editor.apply();
                    if (feetAltitude > 10000) {
                        double d1 = (int) (feetAltitude % 1000);
                        int smd = (int) ((int) (feetAltitude - d1) / 83.333);
                        altView.setmMdegree((int) (d1 / 2.7778));
                        altView.setmSdegree(smd);

                    }

                } else {
                    double altitudeYards = Math.floor((alt_val * METRIC_TO_YARD) * 100) / 100;
                    tv_altitude.setText(altitudeYards + " YD");
                    altView.setAlt_unit_value(altitudeYards);
                    altView.setMetricsUnit("YD");
                    // Single value first; when alt_val is above 1000 m the split below overwrites
                    // it, with the divisors changemetrics uses.
                    altView.setmSdegree((int) (altitudeYards / 2.778));
                    btnMetrics.setText("M");

                    if (alt_val > 1000) {
                        SHOW_SECOND_DIAL = 2;
                        editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
                        editor.putInt("SHOWSECONDDIAL", SHOW_SECOND_DIAL);
                        editor.apply();
                        double d = (int) (altitudeYards % 1000);
                        int smd = (int) ((int) (altitudeYards - d) / 41.66667);
                        altView.setmMdegree((int) (d / 2.7778));
                        altView.setmSdegree(smd);
                    }

                }
                Log.d(TAG, String.valueOf(elevation));



            } catch (Exception e) {

            }
        }
    }




    /**
     * Every fix overwrites lat and lng and updates the address label. Only while the altimeter
     * view shows does it also record currentLocation, start a fetch and refresh the coordinate
     * labels. The second getAddress leaves its result in sAdd for the next label update.
     */
    @Override
    public void onLocationChanged(Location location) {

        lat = location.getLatitude();
        lng = location.getLongitude();
        getAddress(lat,lng);
        // If the lookup finds nothing, the label shows the previous address.
        tv_alt_address.setText(sAdd );


        if(MAP_SHOW==0) {
            lat = location.getLatitude();
            lng = location.getLongitude();
            currentLocation = new LatLng(lat, lng);
            new DownloadJsonData().execute();
            updateUI();
            getAddress(lat,lng);
        }
    }

    /**
     * Shows lat and lng as hemisphere, degrees, minutes and whole seconds, and the address from
     * sAdd. Both fields are unboxed here, so callers set them first.
     */
    private void updateUI() {


        tv_alt_lat.setText(String.valueOf(convertlatitude(lat)));
        tv_alt_lng.setText(String.valueOf(convertlongitude(lng)));
        tv_alt_address.setText(sAdd );


    }

    /**
     * Asks for high-accuracy updates every 60 s, delivered to this activity. Without fine or
     * coarse permission it returns before requesting updates or fetching. The last known location,
     * when there is one, fills lat, lng and the labels so the first reading does not wait for a
     * new fix.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(60 * 1000);

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            lat = mLastLocation.getLatitude();
            lng = mLastLocation.getLongitude();
            updateUI();
        }
        // Started after lat and lng are taken from the last known location, so it asks for that
        // point.
        new DownloadJsonData().execute();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Each failure starts another connection attempt at once.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_alt_show_map:

                // Opening the map saves MAP_SHOW as 1, swaps the image for the map and shows the
                // map buttons.
                if (!isMapVisible) {
                    isMapVisible = true;
                    MAP_SHOW=1;

                    editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
                    editor.putInt("MAP_SHOW", MAP_SHOW);
                    editor.apply();

                    rl_image_container.setVisibility(View.GONE);
                    rl_map_container.setVisibility(View.VISIBLE);
                    ll_altimeter_bottom_buttons.setVisibility(View.VISIBLE);

                } else {
                    // Closing the map restores the image, refreshes the labels and saves MAP_SHOW
                    // as 0. It then recenters on the device position at zoom 18, and that move
                    // ends in onCameraIdle, which fetches elevation for it.
                    isMapVisible = false;
                    rl_image_container.setVisibility(View.VISIBLE);
                    rl_map_container.setVisibility(View.GONE);

                    ll_altimeter_bottom_buttons.setVisibility(View.GONE);
                    updateUI();
                    MAP_SHOW=0;
                    editor = context.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE).edit();
                    editor.putInt("MAP_SHOW", MAP_SHOW);
                    editor.apply();
                    if (currentLocation!= null) {
                        CameraUpdate center =
                                CameraUpdateFactory.newLatLngZoom(currentLocation, 18);
                        gMap.animateCamera(center);
                    }

                }
                break;

            case R.id.alt_maptype:
                // nextInt(4) yields 0 to 3, one value for each of the four map types, so a tap can
                // pick the type already shown.
                int mapType = new Random().nextInt(4);
                Log.d("RANDOMNUMBRER", ""+mapType);

                if(mapType==0){

                    gMap.setMapType(MAP_TYPE_NORMAL);

                }else if(mapType==1){
                    gMap.setMapType(MAP_TYPE_SATELLITE);

                }else if(mapType==2){
                    gMap.setMapType(MAP_TYPE_TERRAIN);

                }else if(mapType==3){
                    gMap.setMapType(MAP_TYPE_HYBRID);
                }


                break;
            case  R.id.alt_zoomin:
                // Each zoom step ends in a camera-idle event, so a new fetch follows even though
                // the center does not move.
                gMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case  R.id.alt_zoomout:
                gMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;

            case R.id.alt_searchlocation:
                if(!isRlSearchVisible){
                    isRlSearchVisible=true;
                    rl_search_layout.setVisibility(View.VISIBLE);

                }else{
                    isRlSearchVisible=false;
                    rl_search_layout.setVisibility(View.GONE);
                }

                break;

            case R.id.alt_currentlocation:
                // currentLocation is null until a fix arrives while the altimeter view shows, so
                // until then the button only shows a toast.
                if(currentLocation != null) {
                    CameraUpdate center =
                            CameraUpdateFactory.newLatLngZoom(currentLocation, 16);

                    gMap.animateCamera(center);
                }
                else {
                    Toast.makeText(context, "Please Wait", Toast.LENGTH_SHORT).show();

                }
                break;
            // The clock image works as a second unit button.
            case R.id.iv_clock:
                changemetrics();
                break;
        }
    }





    /**
     * Location.convert with FORMAT_SECONDS gives degrees:minutes:seconds, where seconds may carry
     * a fraction; splitting on ':' and then on '.' keeps whole seconds, truncated. 12.5 becomes
     * 12:30:0, shown as N 12°30'0". Negative values get S and their absolute value; zero gets N.
     */
    private String convertlatitude(double latitude) {

        StringBuilder builder1 = new StringBuilder();
        if (latitude < 0) {
            builder1.append("S ");
        } else {
            builder1.append("N ");
        }
        String[] latitudeDegrees = Location.convert(Math.abs(latitude), Location.FORMAT_SECONDS).split(":");
        builder1.append(latitudeDegrees[0]);
        builder1.append("°");
        builder1.append(latitudeDegrees[1]);
        builder1.append("'");
        String[] secs = latitudeDegrees[2].split("\\.");
        builder1.append(secs[0]);
        builder1.append("\"");
        return builder1.toString();
    }

    /**
     * Same steps as convertlatitude, with W for negative values and E otherwise: -0.5 shows as W
     * 0°30'0".
     */
    private String convertlongitude(double longtude) {

        StringBuilder builder2 = new StringBuilder();
        if (longtude < 0) {
            builder2.append("W ");
        } else {
            builder2.append("E ");

        }
        String[] longitudeDegrees = Location.convert(Math.abs(longtude), Location.FORMAT_SECONDS).split(":");
        builder2.append(longitudeDegrees[0]);
        builder2.append("°");
        builder2.append(longitudeDegrees[1]);
        builder2.append("'");
        String[] secs = longitudeDegrees[2].split("\\.");

        builder2.append(secs[0]);
        builder2.append("\"");
        return builder2.toString();
    }


    /**
     * Without location permission it returns early: no location dot and no camera-idle listener,
     * so moving the map starts no fetch. The built-in location button is turned off, and
     * alt_currentlocation recenters instead.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        gMap.setMyLocationEnabled(true);
        gMap.getUiSettings().setMyLocationButtonEnabled(false);


        // Fires after every camera stop, whether from dragging or from the animations in this
        // class. It moves lat and lng to the map center, fetches elevation, geocodes and refreshes
        // the labels.
        gMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {


            @Override
            public void onCameraIdle() {
                cameraIdelLatLng = gMap.getCameraPosition().target;
                lat= cameraIdelLatLng.latitude;
                lng= cameraIdelLatLng.longitude;
                new DownloadJsonData().execute();
                getAddress(lat,lng);
                updateUI();
                Log.d(TAG, "onCameraIdle: "+lat+","+lng);

            }
        });
    }


    /**
     * Opens TravelTools and finishes this activity, instead of the default back behavior.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(),TravelTools.class);
        startActivity(intent);
        finish();

    }

    /**
     * The container is emptied before adding, so it holds only this banner; the size is set before
     * loadAd.
     */
    private void loadBanner() {
        // Create an ad request.
        adView_banner = new AdView(this);
        adView_banner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adContainerView.removeAllViews();
        adContainerView.addView(adView_banner);

        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        adView_banner.setAdSize(adSize);
        adView_banner.loadAd(adRequest);


    }
    /**
     * Ad width in dp is pixel width over density: 1080 px at density 2.75 gives (int)392.7 = 392,
     * passed to the anchored adaptive size for the current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
