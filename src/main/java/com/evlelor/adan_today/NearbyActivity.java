/*
 * A screen with no layout: it builds a "latitude,longitude" string from the saved place, launches
 * a view intent and finishes at once.
 */
package com.evlelor.adan_today;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evlelor.adan_today.utils.AppPreferences;

/**
 * Hands the search for mosques around the saved place to the map app, or to the web map page when
 * no app takes it, then finishes.
 */
public class NearbyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences prefs = new AppPreferences(this);
        // For example, latitude 21.5 and longitude 39.2 give "21.5,39.2", which both URIs use.
        String place = prefs.getLatitude() + "," + prefs.getLongitude();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + place + "?q=mosque")));
        } catch (ActivityNotFoundException e) {
            // Reached only when no app handles the geo: link; the web page is centred on the place
            // at zoom level 15.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.google.com/maps/search/mosque/@" + place + ",15z")));
        }
        finish();
    }
}
