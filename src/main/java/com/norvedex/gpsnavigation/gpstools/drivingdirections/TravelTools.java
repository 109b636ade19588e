/*
 * Shows the tools layout and wires its altimeter button to start AltimeterActivity; the screen
 * keeps no state of its own.
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.norvedex.gpsnavigation.gpstools.drivingdirections.Altimeter.AltimeterActivity;

/**
 * The tools screen; its one tool is the altimeter.
 */
public class TravelTools extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, or findViewById below finds no button.
        setContentView(R.layout.activity_travel_tools);

        findViewById(R.id.btn_altimeter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TravelTools.this, AltimeterActivity.class));
            }
        });
    }
}
