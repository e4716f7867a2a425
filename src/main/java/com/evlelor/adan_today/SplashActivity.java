/*
 * The launcher screen: it applies the saved language, shows its layout and, after the delay, picks
 * the next screen from the stored launch count.
 */
package com.evlelor.adan_today;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.evlelor.adan_today.config.Settings;
import com.evlelor.adan_today.utils.AppPreferences;
import com.evlelor.adan_today.utils.LocaleHelper;

/**
 * The launcher: shows the app's title for Settings.splashDelayMillis, then opens SettingsActivity
 * on the first launch (launch count 0, where its start button leads on) and MainActivity after.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        // The language is applied here because this class does not extend MenuScreenActivity.
        super.attachBaseContext(LocaleHelper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The count is read when the delay ends, not in onCreate. A count of 0 leads to
                // SettingsActivity; any other value leads to MainActivity.
                boolean firstLaunch = new AppPreferences(SplashActivity.this).getLaunchApp() == 0;
                startActivity(new Intent(SplashActivity.this,
                        firstLaunch ? SettingsActivity.class : MainActivity.class));
                finish();
            }
        }, Settings.splashDelayMillis);
    }
}
