/*
 * Exercises three app parts under Robolectric. A WaypointAdapter fed fourteen step maps must bind
 * each map's html_instructions, text and maneuver values to a row's three text views and show a
 * drawable chosen by the maneuver. LocationHistoryDB must keep a place once however often it is
 * inserted, and must return nothing after DeleteAllRecords. Segment.copy must yield a distinct
 * object that shares the start point but whose instruction and length change on their own.
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections.Navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.norvedex.gpsnavigation.gpstools.drivingdirections.Navigation.Adapter.WaypointAdapter;
import com.norvedex.gpsnavigation.gpstools.drivingdirections.Navigation.DataBase.LocationHistoryDB;
import com.norvedex.gpsnavigation.gpstools.drivingdirections.Navigation.DirectionParser.Segment;
import com.norvedex.gpsnavigation.gpstools.drivingdirections.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class NavigationPartsTest {

    @Test
    public void eachStepShowsItsTextsAndItsManeuversImage() {
        // maneuvers and images are parallel arrays: images[i] is the drawable expected for
        // maneuvers[i], so a new maneuver needs its drawable at the same index.
        String[] maneuvers = {"straight", "turn-left", "turn-right", "keep-right", "keep-left", "turn-slight-right",
                "turn-slight-left", "roundabout-left", "roundabout-right", "uturn-right", "uturn-left", "ramp-right",
                "ramp-left", "merge"};
        int[] images = {R.drawable.straight, R.drawable.left, R.drawable.right1, R.drawable.keepright, R.drawable.keepleft,
                R.drawable.slightright, R.drawable.slightleft, R.drawable.roundabout_left, R.drawable.roundabout_right,
                R.drawable.uturn_right, R.drawable.uturn_left, R.drawable.ramp_right, R.drawable.ramp_left, R.drawable.merge_icon};
        ArrayList<HashMap<String, String>> steps = new ArrayList<>();
        for (String maneuver : maneuvers) {
            HashMap<String, String> step = new HashMap<>();
            step.put("html_instructions", "Go " + maneuver);
            // The distance text comes from the name's length so that rows differ, e.g. "merge"
            // gives "5 km" and "turn-left" gives "9 km".
            step.put("text", maneuver.length() + " km");
            step.put("maneuver", maneuver);
            steps.add(step);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new WaypointAdapter(activity, steps));
        // measure(0, 0) passes unspecified specs, and the 100 000 px height lets all fourteen rows
        // be laid out at once. With a screen-sized height the off-screen rows would not be
        // attached, the child count would fall short and findViewHolderForAdapterPosition could
        // return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 100_000);

        assertEquals(maneuvers.length, list.getChildCount());
        for (int i = 0; i < maneuvers.length; i++) {
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("Go " + maneuvers[i], ((TextView) row.findViewById(R.id.steps)).getText().toString());
            assertEquals(maneuvers[i].length() + " km", ((TextView) row.findViewById(R.id.dis)).getText().toString());
            assertEquals(maneuvers[i], ((TextView) row.findViewById(R.id.tv_instruction)).getText().toString());
            // The maneuver is the failure message, so a wrong icon names its maneuver;
            // Robolectric's drawable shadow reports the resource id the drawable was loaded from.
            assertEquals(maneuvers[i], images[i],
                    shadowOf(((ImageView) row.findViewById(R.id.img_indication)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void theSearchHistoryStoresEachLocationOnce() {
        LocationHistoryDB db = new LocationHistoryDB(RuntimeEnvironment.getApplication());
        db.openDatabase();
        db.InsertValues("Westminster, London");
        db.InsertValues("Mount Everest");
        // Re-inserting the first place must add no row and must not move it: the count stays 2 and
        // it still comes first.
        db.InsertValues("Westminster, London");
        try (Cursor c = db.getavalues()) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            // Column 1 of the returned rows holds the place text.
            assertEquals("Westminster, London", c.getString(1));
            c.moveToNext();
            assertEquals("Mount Everest", c.getString(1));
        }
        db.DeleteAllRecords();
        try (Cursor c = db.getavalues()) {
            assertEquals(0, c.getCount());
        }
        db.close();
    }

    @Test
    public void aSegmentCopyIsIndependent() {
        Segment segment = new Segment();
        segment.setPoint(new LatLng(1, 2));
        segment.setInstruction("Turn left");
        segment.setLength(120);
        segment.setDistance(0.12);
        segment.setManeuver("turn-left");
        Segment copy = segment.copy();
        assertNotSame(segment, copy);
        // The copy shares the LatLng instance itself, while the other fields are checked by value.
        assertSame(segment.startPoint(), copy.startPoint());
        assertEquals("Turn left", copy.getInstruction());
        assertEquals(120, copy.getLength());
        // A delta of 0 requires the double to come back exactly.
        assertEquals(0.12, copy.getDistance(), 0);
        assertEquals("turn-left", copy.getManeuver());

        // Editing the copy must leave the original's instruction and length as they were set.
        copy.setInstruction("Keep right");
        copy.setLength(5);
        assertEquals("Turn left", segment.getInstruction());
        assertEquals(120, segment.getLength());
    }
}
