/*
 * The first test walks the launcher path MapsActivity, TravelTools, AltimeterActivity, building
 * each screen from the intent the previous click recorded and checking permission requests and
 * service starts on the way. The second test checks that permissions already granted are not
 * requested. Native graphics mode makes the decor view draw real pixels, which the screenshot
 * needs.
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import com.norvedex.gpsnavigation.gpstools.drivingdirections.Altimeter.AltimeterActivity;
import com.norvedex.gpsnavigation.gpstools.drivingdirections.LocationHistory.LocationHistory;
import com.norvedex.gpsnavigation.gpstools.drivingdirections.LocationHistory.LocationHistoryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The app's start, as the launcher opens it; also the README's start command (a screenshot). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startRecordsAndOpensEveryScreen() throws IOException {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // Nothing is granted here, so both location permissions are requested, in this order.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(maps).getLastRequestedPermission().requestedPermissions);
        // The history service is started at once, before any answer to the request.
        assertEquals(LocationHistoryService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        screenshot(maps, new File("target/MapsActivity.png"));
        // Any granted entry starts the service again; MapsActivity does not look at the request
        // code.
        maps.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(LocationHistoryService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        assertEquals("Location History", ((Button) maps.findViewById(R.id.btn_location_history)).getText().toString());
        maps.findViewById(R.id.btn_location_history).performClick();
        assertEquals(LocationHistory.class.getName(), shadowOf(maps).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Travel Tools", ((Button) maps.findViewById(R.id.btn_travel_tools)).getText().toString());
        maps.findViewById(R.id.btn_travel_tools).performClick();
        Intent tools = shadowOf(maps).getNextStartedActivity();
        assertEquals(TravelTools.class.getName(), tools.getComponent().getClassName());

        // Started activities are only recorded, not launched, so each next screen is built from
        // the recorded intent.
        TravelTools travelTools = Robolectric.buildActivity(TravelTools.class, tools).setup().get();
        travelTools.findViewById(R.id.btn_altimeter).performClick();
        Intent altimeter = shadowOf(travelTools).getNextStartedActivity();
        assertEquals(AltimeterActivity.class.getName(), altimeter.getComponent().getClassName());

        AltimeterActivity altimeterActivity = Robolectric.buildActivity(AltimeterActivity.class, altimeter).setup().get();
        // Back from the altimeter starts TravelTools explicitly and finishes the altimeter.
        altimeterActivity.onBackPressed();
        assertEquals(TravelTools.class.getName(), shadowOf(altimeterActivity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(altimeterActivity.isFinishing());
    }

    @Test
    public void grantedPermissionsAreNotAskedAgain() {
        // With both permissions already granted, onCreate makes no request at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        assertNull(shadowOf(maps).getLastRequestedPermission());
    }

    /**
     * Draws the window's whole view tree at its laid-out size into an ARGB bitmap and writes it as
     * PNG. PNG is lossless, so quality 100 has no effect. try-with-resources closes the file even
     * when writing fails.
     */
    private static void screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
