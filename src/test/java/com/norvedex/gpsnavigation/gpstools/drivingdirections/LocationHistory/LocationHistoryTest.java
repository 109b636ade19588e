/*
 * Tests the location history from recording to display. LocationHistoryService, started with the
 * intent that MapsActivity sends, writes rows that the tests read back through DBAdapter;
 * LocationHistory lists them, and SelectedLocationHistory marks one on a map. Each row holds a
 * time text, a latitude, a longitude and a description built from the address, in that column
 * order. Rows appear after the start call returns, so the tests wait for them by polling.
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections.LocationHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norvedex.gpsnavigation.gpstools.drivingdirections.MapsActivity;
import com.norvedex.gpsnavigation.gpstools.drivingdirections.R;
import com.norvedex.gpsnavigation.gpstools.drivingdirections.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationHistoryTest {
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        // Both providers are enabled but no permission is granted; each test grants what it needs.
        // Only the Westminster point has an address.
        app = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        stubs.DeviceGeocoder.reset();
        stubs.DeviceGeocoder.add(51.5007, -0.1246, "Westminster, London");
    }

    @Test
    public void startRecordsTheNetworkFixWithItsAddress() {
        grantLocation();
        // A network fix is simulated before the service starts, and starting the service then
        // records it with its geocoded address.
        shadowOf(locationManager).simulateLocation(location(LocationManager.NETWORK_PROVIDER, 51.5007, -0.1246));
        startServiceFromMapsActivity();

        List<String[]> rows = rowsWhenThereAre(1);
        assertEquals("51.5007", rows.get(0)[1]);
        assertEquals("-0.1246", rows.get(0)[2]);
        assertEquals("Latitude: 51.5007 Longitude: -0.1246\n\nAddress:\nWestminster, London", rows.get(0)[3]);
        // The time text is a two-digit day, a three-letter month and a four-digit year, then a
        // newline and hh:mm:ss.
        assertTrue(rows.get(0)[0], rows.get(0)[0].matches("\\d\\d:\\w{3}:\\d{4}\n\\d\\d:\\d\\d:\\d\\d"));

        // One network listener is registered after the first row. The next network fix removes it
        // once the main looper has run.
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        shadowOf(locationManager).simulateLocation(location(LocationManager.NETWORK_PROVIDER, 51.5, -0.12));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(locationManager).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
    }

    @Test
    public void aFixWithoutAnAddressIsRecordedWithTheNoAddressText() {
        stubs.DeviceGeocoder.reset();
        grantLocation();
        shadowOf(locationManager).simulateLocation(location(LocationManager.NETWORK_PROVIDER, 10.0, 20.0));
        startServiceFromMapsActivity();

        // Without an address, the description ends with the no-address sentence instead of an
        // address block. The coordinates print as Java doubles, so 10 becomes "10.0".
        assertEquals("Latitude: 10.0 Longitude: 20.0\n Unable to get address for this lat-long.", rowsWhenThereAre(1).get(0)[3]);
    }

    @Test
    public void withoutAFixOrAPermissionNothingIsRecorded() {
        // Three starts cover three cases: no permission and no fix, a permission but no fix, and
        // then a fix with permissions denied. None of them writes a row.
        startServiceFromMapsActivity();
        grantLocation();
        startServiceFromMapsActivity();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows().size());

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager).simulateLocation(location(LocationManager.NETWORK_PROVIDER, 51.5007, -0.1246));
        startServiceFromMapsActivity();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows().size());
    }

    @Test
    public void eachGpsFixIsRecordedWithItsOwnCoordinates() {
        grantLocation();
        shadowOf(locationManager).simulateLocation(location(LocationManager.NETWORK_PROVIDER, 51.5007, -0.1246));
        LocationHistoryService service = startServiceFromMapsActivity();
        rowsWhenThereAre(1);

        // Even with c moved back a day, the GPS row must begin with today's date in the same
        // day:month:year pattern.
        service.c.add(Calendar.DATE, -1);
        // A GPS fix after the start adds a row of its own, with its own coordinates rather than
        // the network fix's.
        shadowOf(locationManager).simulateLocation(location(LocationManager.GPS_PROVIDER, 48.8584, 2.2945));
        String[] gpsRow = rowsWhenThereAre(2).get(1);
        assertTrue(gpsRow[0], gpsRow[0].startsWith(new SimpleDateFormat("dd:MMM:yyyy").format(new Date())));
        assertEquals("48.8584", gpsRow[1]);
        assertEquals("2.2945", gpsRow[2]);
        assertTrue(gpsRow[3], gpsRow[3].startsWith("Latitude: 48.8584 Longitude: 2.2945"));
    }

    @Test
    public void theListShowsEachRowAfterFiveSecondsAndOpensItsPoint() {
        // The rows are written straight through DBAdapter, so the list has known content without
        // the service.
        DBAdapter db = new DBAdapter(app);
        db.openDatabase();
        db.InsertValues("01:Mar:2026\n10:00:00", 51.5007, -0.1246, "first address");
        db.InsertValues("02:Mar:2026\n11:00:00", 48.8584, 2.2945, "second address");

        LocationHistory history = Robolectric.buildActivity(LocationHistory.class).setup().get();
        RecyclerView list = history.findViewById(R.id.my_recycler_view);
        // Before five seconds pass, the progress bar and the history text show and the list is
        // hidden.
        assertEquals(View.VISIBLE, history.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_text).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, history.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        // Measure and layout make the RecyclerView bind its rows, so a view holder exists for
        // position 1.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("02:Mar:2026\n11:00:00", ((TextView) second.findViewById(R.id.textview1)).getText().toString());
        assertEquals("second address", ((TextView) second.findViewById(R.id.textview2)).getText().toString());
        assertEquals(R.drawable.navigation_icon_map, shadowOf(((ImageView) second.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());

        // Both the address text and the image open SelectedLocationHistory, with the row's
        // coordinates as string extras.
        second.findViewById(R.id.textview2).performClick();
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(SelectedLocationHistory.class.getName(), opened.getComponent().getClassName());
        assertEquals("48.8584", opened.getStringExtra("LAT"));
        assertEquals("2.2945", opened.getStringExtra("LNG"));
        second.findViewById(R.id.image).performClick();
        assertEquals("48.8584", shadowOf(history).getNextStartedActivity().getStringExtra("LAT"));

        // Back from the list starts MapsActivity explicitly.
        history.onBackPressed();
        assertEquals(MapsActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyTableShowsAnEmptyList() {
        LocationHistory history = Robolectric.buildActivity(LocationHistory.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void theSelectedPointIsMarkedOnTheMapWithItsAddress() {
        // The marker is titled "lat,lng", and the camera centres on the point at zoom 17, with the
        // geocoded address under an "Address:" heading.
        SelectedLocationHistory selected = openSelected("51.5007", "-0.1246").get();
        GoogleMap map = mapOf(selected);
        MarkerOptions marker = map.getMarkers().get(0);
        assertEquals("51.5007,-0.1246", marker.getTitle());
        assertEquals(51.5007, marker.getPosition().latitude, 0);
        assertEquals(51.5007, map.getCameraPosition().target.latitude, 0);
        assertEquals(-0.1246, map.getCameraPosition().target.longitude, 0);
        assertEquals(17f, map.getCameraPosition().zoom, 0);
        assertEquals("Address:\nWestminster, London", ((TextView) selected.findViewById(R.id.textview)).getText().toString());

        // Back starts LocationHistory and finishes this screen.
        selected.onBackPressed();
        assertEquals(LocationHistory.class.getName(), shadowOf(selected).getNextStartedActivity().getComponent().getClassName());
        assertTrue(selected.isFinishing());
    }

    @Test
    public void aPointWithoutAnAddressShowsItsCoordinates() {
        stubs.DeviceGeocoder.reset();
        SelectedLocationHistory selected = openSelected("10.5", "-20.25").get();
        // With no address, the text falls back to the raw extras, prefixed LAT and LNG.
        assertEquals("LAT10.5,LNG-20.25", ((TextView) selected.findViewById(R.id.textview)).getText().toString());
    }

    @Test
    public void withAPermissionThePointListensForFixesUntilItCloses() {
        grantLocation();
        ActivityController<SelectedLocationHistory> selected = openSelected("10.5", "-20.25");
        // With permission granted, the screen registers one location listener, and destroying the
        // screen removes it.
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
        selected.destroy();
        assertEquals(0, shadowOf(locationManager).getLocationUpdateListeners().size());
    }

    private ActivityController<SelectedLocationHistory> openSelected(String lat, String lng) {
        // Coordinates travel as strings, as the list screen sends them, and the idle runs work
        // posted while the screen opens.
        Intent intent = new Intent(app, SelectedLocationHistory.class).putExtra("LAT", lat).putExtra("LNG", lng);
        ActivityController<SelectedLocationHistory> selected = Robolectric.buildActivity(SelectedLocationHistory.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return selected;
    }

    private static GoogleMap mapOf(SelectedLocationHistory activity) {
        // The map arrives in a callback, so it is caught in a one-element array that the lambda
        // may write to. The idle runs the callback before the map is returned.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private LocationHistoryService startServiceFromMapsActivity() {
        // Opening MapsActivity records the service intent. Building the service from that intent
        // and calling create, then onStartCommand with flags 0 and start id 1, runs it as a real
        // start would.
        Robolectric.buildActivity(MapsActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(LocationHistoryService.class, started).create().startCommand(0, 1).get();
    }

    private List<String[]> rowsWhenThereAre(int count) {
        // Polls until at least count rows exist, then reads them again for the caller.
        Wait.until(() -> rows().size() >= count);
        return rows();
    }

    private List<String[]> rows() {
        // Each call opens its own adapter. The cursor is closed by try-with-resources, and the
        // four columns are read by index as strings.
        DBAdapter db = new DBAdapter(app);
        db.openDatabase();
        List<String[]> rows = new ArrayList<>();
        try (Cursor c = db.getavalues()) {
            while (c.moveToNext()) {
                rows.add(new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3)});
            }
        }
        return rows;
    }

    private static Location location(String provider, double lat, double lng) {
        // Only the wall time is set on this fix; no elapsed-realtime stamp is given.
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
