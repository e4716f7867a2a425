/*
 * Gets one position fix, stores it, then hands over to the prayer screen. onCreate tries the last
 * known GPS fix first, then the network one. Only when both are null does it ask the first enabled
 * provider for a single update, and it shows a message when neither provider is enabled. Every fix
 * goes through onLocationChanged, which saves the latitude and longitude, adds the city and
 * country when the geocoder answers, and replaces this screen with PrayerActivity.
 */
package com.evlelor.adan_today;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import com.evlelor.adan_today.utils.AppPreferences;

import java.io.IOException;
import java.util.List;

/**
 * Finds the device's place, saves it with its city and country, then opens PrayerActivity.
 */
public class LocationActivity extends MenuScreenActivity implements LocationListener {

    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        // MainActivity opens this screen only once a location permission is granted.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A cached fix lets the screen finish at once, without waiting for a new reading.
        Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last == null) {
            last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        TextView statusText = findViewById(R.id.tvLocationStatus);
        if (last != null) {
            onLocationChanged(last);
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // No looper is given, so the single update is delivered on the calling thread's
            // looper, here the main thread.
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, null);
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
        } else {
            statusText.setText(R.string.location_no_provider);
        }
    }

    @Override
    protected void onDestroy() {
        // A fix arriving after the user left must not open the prayer screen.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Called both directly from onCreate with a cached fix and by a provider, so both paths
        // end in the same save and hand-over.
        AppPreferences settings = new AppPreferences(this);
        settings.setLatitude((float) location.getLatitude());
        settings.setLongitude((float) location.getLongitude());
        try {
            List<Address> addresses = new Geocoder(this).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                // Only one match is asked for; when the list is empty, city and country are not
                // written.
                settings.setCity(addresses.get(0).getLocality());
                settings.setCountry(addresses.get(0).getCountryName());
            }
        } catch (IOException e) {
            // No geocoder service or network: the place is kept without its names.
        }
        // Starting PrayerActivity and finishing here means back from the prayer screen does not
        // return to this lookup.
        startActivity(new Intent(this, PrayerActivity.class));
        finish();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
