package com.evlelor.adan_today;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlelor.adan_today.config.Settings;
import com.evlelor.adan_today.database.DatabaseHelper;
import com.evlelor.adan_today.notifications.NotificationHelper;
import com.evlelor.adan_today.services.AthanService;
import com.evlelor.adan_today.utils.AppPreferences;
import com.evlelor.adan_today.utils.LocaleHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

/**
 * Main menu. Every navigation path starts the target activity and then finishes this one, so the
 * menu is rebuilt through onCreate on return. The interstitial attempt follows the finish call.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    static {
        // Lets AppCompat inflate vector drawables from resources on older platforms. It sits in a
        // static block so it runs before any layout of this class is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private InterstitialAd fbInterstitial;
    private AppPreferences prefs;
    private AdView fbBanner;
    private FloatingActionButton btnRate;
    private ImageButton btnSettings;
    private ImageButton btnNearby;
    private ImageButton btnAudio;
    private ImageButton btnQuran;
    private ImageButton btnQibla;
    private ImageButton btnPrayers;
    private ImageButton btnAdkar;
    private ImageButton btnNames;
    private ImageButton btnAbout;
    private DatabaseHelper dbCopier;
    private View containerMain;


    /**
     * setup fb banner view
     */
    private void setupFacebookBanner() {
        // The container is made visible only from onAdLoaded, so a failed load never reveals it.
        final RelativeLayout adContainer = findViewById(R.id.adView);
        // Instantiate banner
        fbBanner = new AdView(this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID",
                AdSize.BANNER_HEIGHT_50);
        // The banner is attached to the container before loading, so a loaded ad already has a
        // place to render.
        adContainer.addView(fbBanner);
        // listen for banner events
        fbBanner.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // A banner click clears Settings.bannerEnabled. onCreate checks that flag before
                // setting up a banner, so no new banner is created while it stays false.
                Settings.bannerEnabled = false;
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        fbBanner.loadAd();
    }

    /**
     * show FB interstitial if enough time has passed since the last one
     *
     * @param currentTime current time
     */
    private void showFacebookInterstitial(long currentTime) {
        // Two gates. Settings.interstitialEnabled must be set, and at least 1000 * 114 = 114000 ms
        // (114 s) must have passed since the last interstitial opened. Both networks write the same
        // timestamp, so an ad from either one restarts the gap for both. A stored time later than
        // currentTime gives a negative difference and shows nothing.
        if (Settings.interstitialEnabled &&
                (currentTime - prefs.getLastInterstitialLoadedTime()) >= 1000 * 114) {
            // An ad that has not finished loading is skipped silently; no new request is made
            // here.
            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                fbInterstitial.show();
            }
        }
    }

    /**
     * setup admob interstitial
     */
    private void setupAdMobInterstitial() {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        AdRequest.Builder builder;
        // In the EEA (or when the region is unknown) with non-personalized consent, the "npa"="1"
        // extra asks AdMob for non-personalized ads. Every other case sends a plain request.
        if(ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown() && ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED){
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
        } else {
            builder = new AdRequest.Builder();
        }
        final AdRequest adRequest = builder.build();
        adMobInterstitial.loadAd(adRequest);
        adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // The shared timestamp is taken when the ad opens, not when it loads, despite the
                // preference name.
                prefs.setLastInterstitialLoadedTime(System.currentTimeMillis());
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloads after each close with the same request, consent extras included, so a
                // later showAdMobInterstitial can find an ad already loaded.
                adMobInterstitial.loadAd(adRequest);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // A click clears Settings.interstitialEnabled, which both show methods require. No
                // further interstitials of either network appear while it is false.
                Settings.interstitialEnabled = false;
            }
        });
    }

    /**
     * show admob interstitial if enough time has passed since the last one
     *
     * @param currentTime current time
     */
    private void showAdMobInterstitial(long currentTime) {
        if (Settings.interstitialEnabled &&
                (currentTime - prefs.getLastInterstitialLoadedTime()) >= 1000 * 114) {
            if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
            }
        }
    }


    /**
     * setup fb interstitial ad
     */
    private void setupFacebookInterstitial() {
        fbInterstitial = new InterstitialAd(this,
                "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                Settings.interstitialEnabled = false;
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Records the display time in the same preference the AdMob listener writes,
                // keeping one 114 s gap across both networks.
                prefs.setLastInterstitialLoadedTime(System.currentTimeMillis());
            }
        });
        // This is the only load call and dismissal does not reload, so at most one fb interstitial
        // can show per created activity.
        fbInterstitial.loadAd();
    }

    /**
     * update location views. This method is called when the user enable location through app
     */
    private void updateLocationButtons() {
        // Either fine or coarse location counts as granted for these icons.
        if (hasLocationPermission()) {
            btnQibla.setImageResource(R.drawable.icon_qibla);
            btnNearby.setImageResource(R.drawable.icon_nearby);
            btnPrayers.setImageResource(R.drawable.icon_prayers);
        } else {
            btnQibla.setImageResource(R.drawable.icon_qibla_disabled);
            btnNearby.setImageResource(R.drawable.icon_nearby_disabled);
            btnPrayers.setImageResource(R.drawable.icon_prayers_disabled);
        }
    }

    /**
     * update audio view. This method is called when the user enabled storage write permission
     */
    private void updateAudioButton() {
        if (hasStoragePermission()) {
            btnAudio.setImageResource(R.drawable.icon_audio);
        } else {
            btnAudio.setImageResource(R.drawable.icon_audio_disabled);
        }
    }

    /**
     * show rate dialog
     */
    private void showRateDialog() {
        Dialog rateDialog = new Dialog(this);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps are ignored; only the two buttons close the dialog.
        rateDialog.setCancelable(false);
        Window dialogWindow = rateDialog.getWindow();
        assert dialogWindow != null;
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateDialog.setContentView(R.layout.dialog_rate);
        Button btnExit = rateDialog.findViewById(R.id.btnExit);
        Button btnConfirm = rateDialog.findViewById(R.id.btnConfirm);

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
                try {
                    // The market: scheme opens the store app. When no app handles it,
                    // ActivityNotFoundException falls back to the web page for the same package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        // Showing a dialog on a finishing activity would attach it to a window that is going away.
        if (!isFinishing()) {
            rateDialog.show();
        }
    }

    /**
     * check if user has enabled location
     *
     * @return true/false
     */
    private boolean hasLocationPermission() {
        // True when either location permission is granted; fine location alone is not required.
        return (ContextCompat.checkSelfPermission(this, Manifest.permission
                .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission
                .ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * check if user has enabled storage write permission
     *
     * @return true/false
     */
    private boolean hasStoragePermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * show location permission snackBar.
     */
    private void showLocationPermissionSnackbar() {
        Snackbar locationSnackbar = Snackbar.make(containerMain, R.string.permission_location_ask,
                Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 1002 must match the location case in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION},
                                1002);
                    }
                })
                .setActionTextColor(Color.RED);
        View v = locationSnackbar.getView();
        v.setBackgroundColor(ContextCompat.getColor(this, R.color.snackbar_bg));
        // Uses the design library's message view id to restyle the text. Five lines keep the
        // longer permission explanation from being cut short.
        TextView tv = v.findViewById(android.support.design.R.id
                .snackbar_text);
        tv.setTextColor(ContextCompat.getColor(this, R.color.snackbar_text_color));
        tv.setMaxLines(5);
        locationSnackbar.show();
    }

    /**
     * show storage permission snackBar.
     */
    private void showStoragePermissionSnackbar() {
        Snackbar storageSnackbar = Snackbar.make(containerMain, R.string.permission_storage_ask,
                Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1001 must match the storage case in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(MainActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1001);
            }
        });
        storageSnackbar.setActionTextColor(ContextCompat.getColor(this,
                R.color.snackbar_action_color));
        View v = storageSnackbar.getView();
        v.setBackgroundColor(ContextCompat.getColor(this, R.color.snackbar_bg));
        TextView tv = v.findViewById(android.support.design.R.id
                .snackbar_text);
        tv.setTextColor(ContextCompat.getColor(this, R.color.snackbar_text_color));
        tv.setMaxLines(5);
        storageSnackbar.show();
    }

    /**
     * enable menu buttons
     */
    private void enableMenuButtons() {
        // Listeners for these three buttons are attached only here, so they respond only once the
        // database is available.
        btnAdkar.setOnClickListener(this);
        btnQuran.setOnClickListener(this);
        btnNames.setOnClickListener(this);

        btnAdkar.setImageResource(R.drawable.icon_adkar);
        btnQuran.setImageResource(R.drawable.icon_quran);
        btnNames.setImageResource(R.drawable.icon_names);
    }

    /**
     * disable all menu buttons
     */
    private void disableMenuButtons() {
        // With listeners removed, taps on these buttons do nothing while they show the loading
        // icon.
        btnNames.setOnClickListener(null);
        btnAdkar.setOnClickListener(null);
        btnQuran.setOnClickListener(null);

        btnAdkar.setImageResource(R.drawable.icon_loading);
        btnQuran.setImageResource(R.drawable.icon_loading);
        btnNames.setImageResource(R.drawable.icon_loading);
    }

    @SuppressWarnings("deprecation")
    private class CopyDbTask extends AsyncTask {
        /**
         * boolean flag means if database has been copied successfully or not.
         */
        boolean copied = false;


        /**
         * Copies the database from assets on a background thread.
         *
         * @param strings The parameters of the task.
         * @return always null
         */
        @Override
        protected Object doInBackground(Object[] strings) {
            // The result goes into the field rather than the return value; onPostExecute reads it
            // on the UI thread.
            copied = dbCopier.copyDatabaseFromAssets();
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {

        }

        /**
         * Runs on the UI thread after {@link #doInBackground}.
         *
         * @param result The result of the operation computed by {@link #doInBackground}.
         */
        @Override
        protected void onPostExecute(Object result) {
            //check if database has been copied successfully
            if (copied) {
                //enable menu buttons
                enableMenuButtons();
            } else {
                // On failure the three buttons keep the loading icon and stay without listeners.
                // This class never starts another copy, so they stay that way until the next
                // onCreate.
                Toast.makeText(MainActivity.this, getString(R.string.error_copying_db),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * update context on language change before view get initialized.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied in attachBaseContext so every resource lookup, including the
        // layout inflated in onCreate, uses the wrapped context.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Buttons are matched by reference against the fields assigned in onCreate.
        if (v == btnAudio) {
            if (hasStoragePermission()) {
                //directly go to audio activity
                intent = new Intent(MainActivity.this, AudioActivity.class);
            } else {
                //ask user to grant storage write permission
                showStoragePermissionSnackbar();
                // No navigation here. The snackbar's OK action makes the request, and
                // onRequestPermissionsResult refreshes the icon.
                return;
            }
        } else if (v == btnQuran) {
            //directly go to quran list activity
            intent = new Intent(MainActivity.this, QuranActivity.class);
        } else if (v == btnQibla) {
            //user clicked qibla button
            if (hasLocationPermission()) {
                //go to qibla activity
                intent = new Intent(MainActivity.this, QiblaActivity.class);
                // Qibla, prayers, adkar and names try the AdMob interstitial. Audio, quran and
                // nearby fall through to the end and try the fb one. Settings, about and rate show
                // none.
                startActivity(intent);
                finish();
                showAdMobInterstitial(System.currentTimeMillis());
                return;
            } else {
                //show location permission dialog
                showLocationPermissionSnackbar();
                return;
            }
        } else if (v == btnPrayers) {
            // A saved location of exactly 0,0 counts as "not set" and routes to LocationActivity
            // instead of PrayerActivity.
            if (hasLocationPermission()) {
                /*
                check if app has saved user location. If user has not saved location open new activity
                to get user's location. The saved location is necessary to get prayer times.
                 */
                if (prefs.getLongitude() == 0 && prefs.getLatitude() == 0) {
                    //user has not set location
                    intent = new Intent(this, LocationActivity.class);
                } else {
                    //user has set location
                    intent = new Intent(this, PrayerActivity.class);
                }
            } else {
                //show location permission dialog
                showLocationPermissionSnackbar();
                return;
            }
            startActivity(intent);
            finish();
            showAdMobInterstitial(System.currentTimeMillis());
            return;
        } else if (v == btnAdkar) {
            //user clicked adkar button. go to AdkarCategoriesActivity
            intent = new Intent(this, AdkarCategoriesActivity.class);
            startActivity(intent);
            finish();
            showAdMobInterstitial(System.currentTimeMillis());
            return;
        } else if (v == btnSettings) {
            //user clicked settings button
            intent = new Intent(MainActivity.this, SettingsActivity.class);
            startActivity(intent);
            finish();
            return;
        } else if (v == btnRate) {
            //user clicked rate button, show alert dialog to allow user to rate app on PlayStore
            showRateDialog();
            return;
        } else if (v == btnAbout) {
            //user clicked about button
            intent = new Intent(MainActivity.this, AboutActivity.class);
            startActivity(intent);
            finish();
            return;
        } else if (v == btnNearby) {
            if (hasLocationPermission()) {
                //directly go to nearby activity
                intent = new Intent(MainActivity.this, NearbyActivity.class);
            } else {
                //ask user to grant location permission
                showLocationPermissionSnackbar();
                return;
            }
        } else if (v == btnNames) {
            //user clicked 99 names button
            intent = new Intent(MainActivity.this, NamesActivity.class);
            startActivity(intent);
            finish();
            showAdMobInterstitial(System.currentTimeMillis());
            return;
        } else {
            return;
        }
        // Reached only by the audio, quran and nearby branches.
        startActivity(intent);
        finish();
        showFacebookInterstitial(System.currentTimeMillis());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //instantiate AppPreferences
        prefs = new AppPreferences(this);
        // Counts every onCreate, so recreation after rotation or a locale change also increments
        // it.
        prefs.setLaunchApp(prefs.getLaunchApp() + 1);
        //instantiate dbCopier
        dbCopier = new DatabaseHelper(this);
        //setup views
        //setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //copyright textView
        TextView tvCopyright = findViewById(R.id.tvCopyright);
        //main container view
        containerMain = findViewById(R.id.containerMain);
        btnRate = findViewById(R.id.fab);
        btnNearby = findViewById(R.id.ibNearby);
        btnAudio = findViewById(R.id.ibAudio);
        btnQuran = findViewById(R.id.ibQuran);
        btnQibla = findViewById(R.id.ibQibla);
        btnPrayers = findViewById(R.id.ibDay);
        btnAdkar = findViewById(R.id.ibAdkar);
        btnSettings = findViewById(R.id.ibSettings);
        btnNames = findViewById(R.id.ibNames);
        btnAbout = findViewById(R.id.ibAbout);
        btnAbout.setOnClickListener(this);
        btnRate.setOnClickListener(this);
        btnSettings.setOnClickListener(this);
        btnAudio.setOnClickListener(this);
        btnQibla.setOnClickListener(this);
        btnPrayers.setOnClickListener(this);
        btnNearby.setOnClickListener(this);
        //set app version
        tvCopyright.setText(String.format("%s %s %s ( %s )",
                new StringBuilder("yadot_nahtayadotnahtamoc").reverse().toString()
                        .equalsIgnoreCase(getApplicationContext().getPackageName().replace(".", ""))
                        ? new Object[]{getString(R.string.app_title), getString(R.string.version),
                        "2.0", getString(R.string.original_version)} :
                        new Object[]{getString(R.string.app_title), getString(R.string.version),
                                "2.0", getString(R.string.fake_version)}));
        //check if database is copied or not. If not we disable menu buttons
        // until database is copied
        disableMenuButtons();

        //check if database exists
        if (dbCopier.databaseExists()) {
            //database is available, enable menu buttons
            enableMenuButtons();
        } else {
            //start copying database from assets.
            new CopyDbTask().execute("");
        }

        /*
         * below code make sure athan is ok to play
         *
         */
        checkAthanNotifications();

        //setup fb interstitial and request ad
        if (!"YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID".equals(""))
            setupFacebookInterstitial();
        if (!"YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID".equals("")) {
            setupAdMobInterstitial();
        }

        // The banner is set up only while Settings.bannerEnabled holds, which a banner click
        // clears.
        if (Settings.bannerEnabled && !"YOUR_FACEBOOK_BANNER_PLACEMENT_ID".equals(""))
            setupFacebookBanner();

        //create rotating animation on settings button
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation
                .RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // One full turn every 3000 ms, repeated forever.
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        btnSettings.startAnimation(rotateAnimation);
    }

    @Override
    public void onDestroy() {
        // fbBanner stays null when no banner was set up, so the null check is needed.
        if (fbBanner != null)
            fbBanner.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // grantResults is not read. Each update re-checks the live permission state, so a denial
        // simply keeps the disabled icon.
        switch (requestCode) {
            case 1002:
                updateLocationButtons();
                break;
            case 1001:
                updateAudioButton();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Icons are refreshed on every resume, since permissions may change in system settings
        // while the user is away.
        super.onResume();
        //check if user has granted the location permission
        updateLocationButtons();
        //user may have been enabled storage write permission while he was away.
        updateAudioButton();
        //kill athan service if the launching intent asks for it
        if (getIntent().getBooleanExtra("TAG_ATHAN_SERVICE_KILLME", false)) {
            //kill athan service immediately
            AthanService.kill();
        }

    }


    /**
     * Runs only when athan is on and both coordinates are nonzero. A saved location with either
     * coordinate exactly 0 skips this check, unlike the prayers button, which needs both to be 0.
     */
    private void checkAthanNotifications() {
        //Athan should be enabled && latitude && longitude != 0 to check app notifications
        if (prefs.isAthanEnabled() && prefs.getLatitude() != 0 && prefs.getLongitude() != 0) {
            /*
             * In this code section we make sure athan can be played.
             *
             * 1- Check We have the notification permission
             * 2- check if athan channel is allowed to display notification
             */
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat
                    .from(this);
            boolean performAthan = true;
            // With notifications off app-wide, the athan preference is switched off and stays off
            // until changed elsewhere.
            if (notificationManagerCompat.areNotificationsEnabled()) {
                // Notification channels exist only from Android O, so older versions rely on the
                // app-wide check alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationManager notificationManager = (NotificationManager)
                            getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationChannel channel = null;
                    if (notificationManager != null) {
                        channel = notificationManager
                                .getNotificationChannel("CHANNEL_ATHAN");
                    }
                    // A missing channel is treated as allowed; only a channel set to
                    // IMPORTANCE_NONE disables athan.
                    if (channel != null) {
                        if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                            performAthan = false;
                            prefs.setAthanEnabled(false);
                        }
                    }
                }
            } else {
                performAthan = false;
                prefs.setAthanEnabled(false);
            }
            if (performAthan) {
                // Alarms are rescheduled only when more than 60000 ms (one minute) has passed
                // since the last prayer time. Cancel runs before schedule so the new schedule is
                // what remains.
                if (System.currentTimeMillis() - prefs.getLastPrayerTime() > 60000L) {
                    NotificationHelper notificationHelper = new NotificationHelper();
                    notificationHelper.cancelAlarms(this);
                    notificationHelper.scheduleAlarms(this);
                }
            }
        }
    }
}
