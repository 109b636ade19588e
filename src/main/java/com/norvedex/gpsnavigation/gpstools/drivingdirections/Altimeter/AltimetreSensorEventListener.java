/*
 * Keeps the newest accelerometer and magnetometer readings in two fields. Each event replaces only
 * the reading for its own sensor type, and the heading is recomputed on every event once both
 * readings exist. Accuracy changes are ignored.
 */
package com.norvedex.gpsnavigation.gpstools.drivingdirections.Altimeter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Works out the compass heading from the latest accelerometer and magnetometer values, shows it
 * as whole degrees 0 to 359 and turns the compass image against it, so that its north stays on
 * north.
 */
public class AltimetreSensorEventListener implements SensorEventListener {
    private final ImageView compass;
    private final TextView azimuth;
    private float[] gravity;
    private float[] geomagnetic;

    public AltimetreSensorEventListener(Context context, SensorManager sensorManager, ImageView compass, TextView azimuth) {
        this.compass = compass;
        this.azimuth = azimuth;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copied so that the kept reading is an array of its own rather than the event's.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        // Nothing is shown until one event of each type has arrived, or when getRotationMatrix
        // returns false because the two readings give no usable matrix.
        if (gravity == null || geomagnetic == null
                || !SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            return;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotation, orientation);
        // orientation[0] is in radians from -π to π. Adding 360 before the modulo brings negatives
        // into range, so -90 becomes 270, and a value that rounds to 360 becomes 0.
        int degrees = (int) ((Math.round(Math.toDegrees(orientation[0])) + 360) % 360);
        azimuth.setText(degrees + "°");
        // Turned against the heading: facing east (90°) turns the image 90° counter-clockwise.
        compass.setRotation(-degrees);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
