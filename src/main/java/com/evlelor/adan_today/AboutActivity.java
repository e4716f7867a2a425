/*
 * Shows the about screen and fills the version line with the app title, the version label and the
 * number, joined by single spaces.
 */
package com.evlelor.adan_today;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The app's title and version, as the main menu shows them, and a short description.
 */
public class AboutActivity extends MenuScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ((TextView) findViewById(R.id.tvVersion)).setText(String.format("%s %s %s",
                getString(R.string.app_title), getString(R.string.version), "2.0"));
    }
}
