/*
 * Points a needle toward the Kaaba from the saved place. onCreate sends the user to
 * LocationActivity when no place is saved; otherwise it computes the bearing once and shows it.
 * The sensors are registered in onResume and released in onPause. Each event keeps the latest
 * accelerometer and magnetic readings, and once both exist and yield a rotation matrix, the needle
 * turns by the bearing minus the device azimuth.
 */
package com.evlelor.adan_today;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlelor.adan_today.utils.AppPreferences;

/**
 * Qibla screen: the bearing from the saved place to the Kaaba, and a needle turned by that bearing
 * less the device heading, read from the accelerometer and the magnetic field while resumed.
 */
public class QiblaActivity extends MenuScreenActivity implements SensorEventListener {

    private SensorManager sensorManager;
    private ImageView needle;
    /**
     * The qibla bearing in degrees from north, fixed for the life of the screen.
     */
    private double bearing;
    /**
     * The latest reading from each sensor. Each is null until its sensor first reports, and the
     * orientation step waits for both.
     */
    private float[] gravity;
    private float[] geomagnetic;

    /**
     * Initial great-circle course from the given place to the Kaaba, in degrees clockwise from
     * north (0..360).
     */
    static double bearing(double latitude, double longitude) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(21.4225);
        // The fixed latitude and longitude are those of the destination; the longitude difference
        // is measured toward it.
        double dLng = Math.toRadians(39.8262 - longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        // atan2 returns -180..180; adding 360 and taking the remainder maps -90 to 270 and leaves
        // 45 as 45.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        AppPreferences prefs = new AppPreferences(this);
        // 0,0 counts as no saved place, as for MainActivity's prayers button.
        if (prefs.getLongitude() == 0 && prefs.getLatitude() == 0) {
            startActivity(new Intent(this, LocationActivity.class));
            finish();
            // The return keeps the rest of onCreate from running on a screen that is already
            // finishing.
            return;
        }
        setContentView(R.layout.activity_qibla);
        bearing = bearing(prefs.getLatitude(), prefs.getLongitude());
        TextView bearingText = findViewById(R.id.tvQiblaBearing);
        bearingText.setText(getString(R.string.qibla_bearing, Math.round(bearing)));
        needle = findViewById(R.id.ivNeedle);
        // Until the sensors report, the needle assumes the phone's top points north.
        needle.setRotation((float) bearing);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The system reuses the values array, so each reading is copied.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = event.values.clone();
        } else {
            geomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        if (gravity != null && geomagnetic != null
                && SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            float[] orientation = new float[3];
            SensorManager.getOrientation(rotation, orientation);
            // orientation[0] is the azimuth: the heading of the phone's top, in radians.
            needle.setRotation((float) (bearing - Math.toDegrees(orientation[0])));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
