/*
 * Robolectric tests drive the altimeter screen end to end. A local ElevationServer, whose address
 * is put in the elevation.url system property, answers elevation lookups for three points, and
 * DeviceGeocoder gives addresses for two of them. Fixes, sensor events and clicks go through the
 * framework shadows. Each test opens a fresh activity, feeds it input and waits for its background
 * tasks, then checks the shown text, the dial's fields, the "ALTIMETER" preferences or the map
 * camera.
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections.Altimeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.norvedex.gpsnavigation.gpstools.drivingdirections.R;
import com.norvedex.gpsnavigation.gpstools.drivingdirections.Wait;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import stubs.DeviceGeocoder;
import stubs.ElevationServer;

@RunWith(RobolectricTestRunner.class)
public class AltimeterActivityTest {
    private static ElevationServer server;
    private Application app;
    private LocationManager locationManager;

    /**
     * Started once for the whole class. The three samples give a low reading, a reading that
     * brings up the second needle, and a very high one.
     */
    @BeforeClass
    public static void startElevationService() throws IOException {
        server = new ElevationServer(0);
        server.addSample(51.5007, -0.1246, 512.678);
        server.addSample(27.9881, 86.9250, 8848.86);
        server.addSample(46.5, 8.0, 1234.567);
        System.setProperty("elevation.url", server.url());
    }

    /**
     * The property is cleared so that later test classes do not reach a stopped server.
     */
    @AfterClass
    public static void stopElevationService() {
        server.stop();
        System.clearProperty("elevation.url");
    }

    @Before
    public void setUp() {
        // Granted before any activity opens, so the screen starts with location access and a live
        // GPS provider.
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Reset each time so that no address carries over between tests; the 46.5, 8.0 point gets
        // no address.
        DeviceGeocoder.reset();
        DeviceGeocoder.add(51.5007, -0.1246, "Westminster, London");
        DeviceGeocoder.add(27.9881, 86.9250, "Mount Everest");
    }

    @Test
    public void aFixShowsItsElevationCoordinatesAndAddress() {
        AltimeterActivity altimeter = open();
        assertTrue(((FrameLayout) altimeter.findViewById(R.id.adaptive_banner)).getChildAt(0) instanceof AdView);
        fix(51.5007, -0.1246);

        // The server's 512.678 is shown cut to two decimals, not rounded, and the unit is in
        // capitals as a fresh reading gives it.
        assertEquals("512.67 M", text(altimeter, R.id.tv_altitude));
        assertEquals(512.67, altimeter.altView.alt_unit_value, 0);
        assertEquals("M", altimeter.altView.metricsUnit);
        assertEquals(184, altimeter.altView.mSdegree);
        // This reading stored 1 under SHOWSECONDDIAL, and the dial reads that preference, so only
        // one needle is drawn.
        assertEquals(1, prefs().getInt("SHOWSECONDDIAL", 0));
        assertEquals(false, altimeter.altView.showsSecondNeedle());
        // Seconds are cut too. 0.5007° is 30.042', whose 0.042' is 2.52", shown as 2. The
        // longitude's 0.1246° is 7.476', then 28.56", shown as 28, with W for the negative sign.
        assertEquals("N 51°30'2\"", text(altimeter, R.id.tv_alt_latitude));
        assertEquals("W 0°7'28\"", text(altimeter, R.id.tv_alt_longitude));
        assertEquals("Westminster, London", text(altimeter, R.id.tv_alt_location));
    }

    @Test
    public void highReadingsSplitOverTwoNeedles() {
        AltimeterActivity altimeter = open();
        fix(46.5, 8.0);
        // 1234.567 is cut to 1234.56, and this higher reading stores 2, so showsSecondNeedle turns
        // on and both needle angles are set.
        assertEquals("1234.56 M", text(altimeter, R.id.tv_altitude));
        assertEquals(2, prefs().getInt("SHOWSECONDDIAL", 0));
        assertTrue(altimeter.altView.showsSecondNeedle());
        assertEquals(43, altimeter.altView.mSdegree);
        assertEquals(122, altimeter.altView.mMdegree);

        fix(27.9881, 86.9250);
        // After a fix the unit reads M. The first click gives metres in lower case and the second
        // gives feet.
        altimeter.findViewById(R.id.btnMetrics).performClick();
        altimeter.findViewById(R.id.btnMetrics).performClick();
        assertEquals("29031.69 ft", text(altimeter, R.id.tv_altitude));
        assertEquals(348, altimeter.altView.mSdegree);
        assertEquals(11, altimeter.altView.mMdegree);
    }

    @Test
    public void anErrorAnswerLeavesTheDisplayAsItWas() {
        AltimeterActivity altimeter = open();
        fix(51.5007, -0.1246);
        // excuteGet is called straight at the server with null coordinates, and the error answer
        // must carry INVALID_REQUEST; the assertion message prints the whole answer if it does
        // not.
        String answer = AltimeterActivity.excuteGet(server.url() + "?locations=null,null");
        assertTrue(answer, answer.contains("INVALID_REQUEST"));
        // A new DownloadJsonData bound to this activity is handed the error answer directly. The
        // earlier 512.67 reading must survive it, both in the text and in the dial.
        altimeter.new DownloadJsonData().onPostExecute(answer);
        assertEquals("512.67 M", text(altimeter, R.id.tv_altitude));
        assertEquals(512.67, altimeter.altView.alt_unit_value, 0);
    }

    @Test
    public void unitsCycleAndTheNextReadingKeepsTheUnit() {
        AltimeterActivity altimeter = open();
        fix(51.5007, -0.1246);
        // Each click moves to the next unit, and the button then names the unit after that: M to m
        // with FT on the button, then ft with Yd, then yd with M.
        altimeter.findViewById(R.id.btnMetrics).performClick();
        assertEquals("512.67 m", text(altimeter, R.id.tv_altitude));
        assertEquals("FT", text(altimeter, R.id.btnMetrics));
        altimeter.findViewById(R.id.btnMetrics).performClick();
        assertEquals("1681.98 ft", text(altimeter, R.id.tv_altitude));
        assertEquals("Yd", text(altimeter, R.id.btnMetrics));
        // SPEED_MODE in the same preferences stores 2 once feet are chosen and 3 for yards; the
        // clock image advances the unit just as the button does.
        assertEquals(2, prefs().getInt("SPEED_MODE", 0));
        altimeter.findViewById(R.id.iv_clock).performClick();
        assertEquals("560.66 yd", text(altimeter, R.id.tv_altitude));
        assertEquals("M", text(altimeter, R.id.btnMetrics));
        assertEquals(3, prefs().getInt("SPEED_MODE", 0));

        // A new fix keeps yards but writes the unit in capitals, both in the text and in the dial.
        fix(51.5007, -0.1246);
        assertEquals("560.66 YD", text(altimeter, R.id.tv_altitude));
        assertEquals("YD", altimeter.altView.metricsUnit);
    }

    @Test
    public void theCompassShowsTheAzimuth() {
        // The compass feature and both sensors must exist before the activity starts; without them
        // the compass is hidden, as the next test shows.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        ActivityController<AltimeterActivity> screen = Robolectric.buildActivity(AltimeterActivity.class).setup();
        AltimeterActivity altimeter = screen.get();
        Wait.forAsyncTasks();

        // Through getRotationMatrix: gravity (0, 0, 9.81) and field (-30, 0, -40) give field ×
        // gravity = (0, 294.3, 0). The matrix rows are then (0, 1, 0) and (-1, 0, 0), the azimuth
        // atan2(1, 0) is 90°, and the image turns -90.
        sensors.sendSensorEventToListeners(event(sensorManager, Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f));
        sensors.sendSensorEventToListeners(event(sensorManager, Sensor.TYPE_MAGNETIC_FIELD, -30f, 0f, -40f));
        assertEquals("90°", text(altimeter, R.id.tv_alt_azimuth));
        assertEquals(-90f, altimeter.findViewById(R.id.iv_alt_compass).getRotation(), 0);
        // Pausing must unregister every sensor listener.
        screen.pause();
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void withoutACompassTheCompassIsHidden() {
        assertEquals(View.GONE, open().findViewById(R.id.iv_alt_compass).getVisibility());
    }

    @Test
    public void theMapSwapsWithTheDialAndChangesTypeAndZoom() {
        AltimeterActivity altimeter = open();
        // The map toggle hides the dial container and shows the map and its buttons; the second
        // press at the end reverses all three.
        altimeter.findViewById(R.id.iv_alt_show_map).performClick();
        assertEquals(View.GONE, altimeter.findViewById(R.id.rl_alt_img_container).getVisibility());
        assertEquals(View.VISIBLE, altimeter.findViewById(R.id.rl_map_container).getVisibility());
        assertEquals(View.VISIBLE, altimeter.findViewById(R.id.ll_altimeter_bottom_buttons).getVisibility());

        Set<Integer> mapTypes = new HashSet<>();
        // Sixty presses collect every map type the button reaches, whatever order it picks them
        // in. The set must be exactly GoogleMap's four types: normal, satellite, terrain and
        // hybrid.
        for (int i = 0; i < 60; i++) {
            altimeter.findViewById(R.id.alt_maptype).performClick();
            mapTypes.add(altimeter.gMap.getMapType());
        }
        assertEquals(Set.of(1, 2, 3, 4), mapTypes);

        float zoom = altimeter.gMap.getCameraPosition().zoom;
        altimeter.findViewById(R.id.alt_zoomin).performClick();
        assertEquals(zoom + 1, altimeter.gMap.getCameraPosition().zoom, 0);
        altimeter.findViewById(R.id.alt_zoomout).performClick();
        assertEquals(zoom, altimeter.gMap.getCameraPosition().zoom, 0);
        Wait.forAsyncTasks();

        altimeter.findViewById(R.id.iv_alt_show_map).performClick();
        assertEquals(View.VISIBLE, altimeter.findViewById(R.id.rl_alt_img_container).getVisibility());
        assertEquals(View.GONE, altimeter.findViewById(R.id.rl_map_container).getVisibility());
        assertEquals(View.GONE, altimeter.findViewById(R.id.ll_altimeter_bottom_buttons).getVisibility());
    }

    @Test
    public void theMapCentreBecomesThePointWhenTheCameraStops() {
        AltimeterActivity altimeter = open();
        altimeter.findViewById(R.id.iv_alt_show_map).performClick();
        // No fix has arrived yet, so the current-location button shows a wait message.
        altimeter.findViewById(R.id.alt_currentlocation).performClick();
        assertEquals("Please Wait", ShadowToast.getTextOfLatestToast());

        // Moving the camera and letting it stop makes the map centre the chosen point. Its
        // elevation, coordinates and address are then looked up and shown.
        altimeter.gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(27.9881, 86.9250), 12));
        Wait.forAsyncTasks();
        assertEquals("8848.86 M", text(altimeter, R.id.tv_altitude));
        assertEquals("N 27°59'17\"", text(altimeter, R.id.tv_alt_latitude));
        assertEquals("Mount Everest", text(altimeter, R.id.tv_alt_location));

        // The map is closed for the fix and then reopened. After that, the current-location button
        // centres the camera on the fix at zoom 16 and reads its elevation again.
        altimeter.findViewById(R.id.iv_alt_show_map).performClick();
        fix(51.5007, -0.1246);
        altimeter.findViewById(R.id.iv_alt_show_map).performClick();
        altimeter.findViewById(R.id.alt_currentlocation).performClick();
        assertEquals(51.5007, altimeter.gMap.getCameraPosition().target.latitude, 0);
        assertEquals(16f, altimeter.gMap.getCameraPosition().zoom, 0);
        Wait.forAsyncTasks();
        assertEquals("512.67 M", text(altimeter, R.id.tv_altitude));
    }

    @Test
    public void aPickedPlaceIsReadAndShown() {
        AltimeterActivity altimeter = open();
        // The search button opens the search layout; the autocomplete fragment's view serves as
        // the text box.
        altimeter.findViewById(R.id.alt_searchlocation).performClick();
        assertEquals(View.VISIBLE, altimeter.findViewById(R.id.rl_search_layout).getVisibility());
        EditText searchBox = (EditText) altimeter.autocompleteFragment.getView();

        // A place the search cannot find leaves the layout open and the altitude text empty.
        searchBox.setText("Atlantis");
        searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Wait.forAsyncTasks();
        assertEquals(View.VISIBLE, altimeter.findViewById(R.id.rl_search_layout).getVisibility());
        assertEquals("", text(altimeter, R.id.tv_altitude));

        // A found place closes the search, shows its elevation and centres the camera on it at
        // zoom 17.
        searchBox.setText("everest");
        searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Wait.forAsyncTasks();
        assertEquals(View.GONE, altimeter.findViewById(R.id.rl_search_layout).getVisibility());
        assertEquals("8848.86 M", text(altimeter, R.id.tv_altitude));
        assertEquals(27.9881, altimeter.gMap.getCameraPosition().target.latitude, 0);
        assertEquals(17f, altimeter.gMap.getCameraPosition().zoom, 0);
    }

    /**
     * setup runs the activity through create, start and resume, and the wait lets the work started
     * on opening finish.
     */
    private AltimeterActivity open() {
        AltimeterActivity altimeter = Robolectric.buildActivity(AltimeterActivity.class).setup().get();
        Wait.forAsyncTasks();
        return altimeter;
    }

    /** A fix a minute after the last, as the location request's interval asks. */
    private void fix(double lat, double lng) {
        // The fix carries the current wall time and elapsed-realtime stamp, read after the clock
        // has moved on. The final wait lets the elevation and address lookups that the fix
        // triggers finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        Wait.forAsyncTasks();
    }

    private android.content.SharedPreferences prefs() {
        return app.getSharedPreferences("ALTIMETER", Context.MODE_PRIVATE);
    }

    private static String text(AltimeterActivity altimeter, int id) {
        return ((TextView) altimeter.findViewById(id)).getText().toString();
    }

    private static SensorEvent event(SensorManager sensorManager, int type, float x, float y, float z) {
        return SensorEventBuilder.newBuilder().setSensor(sensorManager.getDefaultSensor(type)).setValues(new float[]{x, y, z}).build();
    }
}
