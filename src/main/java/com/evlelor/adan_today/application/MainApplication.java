/*
 * Sets up process-wide services at app start and exposes the application through a static
 * instance. The base context first passes through LocaleHelper. onCreate then stores the instance,
 * sets the default font, registers the job creator, initializes mobile ads and asks for an ad
 * consent update. On Android 8.0 and newer it also registers three notification channels. Other
 * code reaches the shared Volley queue through getInstance, which returns null until onCreate has
 * run.
 */
package com.evlelor.adan_today.application;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.evlelor.adan_today.R;
import com.evlelor.adan_today.jobs.AthanJobCreator;
import com.evlelor.adan_today.utils.FontUtils;
import com.evlelor.adan_today.utils.LocaleHelper;
import com.evernote.android.job.JobManager;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;

public class MainApplication extends MultiDexApplication {

    // ##########################################################################
    // ################################ variables ###############################
    // ##########################################################################

    public static final String TAG = "MainApplication";

    private RequestQueue requestQueue;

    private static MainApplication mInstance;

    // ##########################################################################
    // ##################################### API ################################
    // ##########################################################################

    public static synchronized MainApplication getInstance() {
        // Returns null if called before onCreate has stored the instance.
        return mInstance;
    }

    /**
     * Each request is tagged with TAG, so a single cancelAll(TAG) on the queue drops every request
     * added through here.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate. The context returned by LocaleHelper becomes this application's
        // base, so resources read later in onCreate, such as the channel names, come through it.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue==null){
            // The queue is built on first use from the application context, so it does not hold on
            // to any activity; later calls reuse the same queue.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    // ##########################################################################
    // ################################ Life cycle ##############################
    // ##########################################################################

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the rest of setup so that code reached from the steps below can already call
        // getInstance.
        mInstance = this;
        FontUtils.setDefaultFont(this,"SERIF","fonts/Tajawal-Light.ttf");
        // The creator is registered at process start, so jobs the JobManager runs in this process
        // can be built by AthanJobCreator.
        JobManager.create(this)
                .addJobCreator(new AthanJobCreator());
        if (!"ca-app-pub-0000000000000000~0000000000".equals("")) {
            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        }
        final ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {"pub-0000000000000000"};
        // The consent request runs asynchronously; onCreate carries on without waiting for either
        // callback.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
            }
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
            }
        });
        // NotificationChannel exists only from API 26, so older devices skip this block entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notifications must name these fixed IDs to land in the channels. Once a channel
            // exists, creating it again with the same ID keeps its importance, lights and
            // vibration, so changes to those settings here reach existing installs only under a
            // new ID.
            NotificationChannel chAthan = new NotificationChannel("CHANNEL_ATHAN", getString(R.string.app_channel_athan_name), NotificationManager.IMPORTANCE_HIGH);
            NotificationChannel chAdkar = new NotificationChannel("CHANNEL_ADKAR", getString(R.string.app_channel_adkar_name), NotificationManager.IMPORTANCE_HIGH);
            NotificationChannel chFireBase = new NotificationChannel("CHANNEL_FIREBASE", getString(R.string.app_channel_firebase_name), NotificationManager.IMPORTANCE_DEFAULT);
            // Athan
            chAthan.setDescription(getString(R.string.app_channel_athan_description));
            chAthan.enableLights(true);
            chAthan.setLightColor(Color.GREEN);
            chAthan.enableVibration(true);
            chAthan.setShowBadge(false);
            // Adkar
            chAdkar.setDescription(getString(R.string.app_channel_adkar_description));
            chAdkar.enableLights(true);
            chAdkar.setLightColor(Color.BLUE);
            chAdkar.enableVibration(true);
            chAdkar.setShowBadge(false);
            // The pattern alternates off and on times in milliseconds: no delay, then 2000 ms of
            // vibration.
            chAdkar.setVibrationPattern(new long[] { 0, 2000 });
            // FireBase
            chFireBase.setDescription(getString(R.string.app_channel_firebase_description));
            chFireBase.enableLights(true);
            chFireBase.setLightColor(Color.RED);
            chFireBase.enableVibration(true);
            chFireBase.setShowBadge(false);
            chFireBase.setVibrationPattern(new long[] { 0, 3000 });
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // getSystemService can return null; in that case no channel is registered.
            if (nm!=null){
                nm.createNotificationChannel(chAthan);
                nm.createNotificationChannel(chAdkar);
                nm.createNotificationChannel(chFireBase);
            }
        }
    }




}
