/*
 * A background job that checks the athan setting, records the run time, starts AthanService in the
 * foreground with the prayer index, and rebuilds the alarms through NotificationHelper.
 */
package com.evlelor.adan_today.jobs;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.evlelor.adan_today.notifications.NotificationHelper;
import com.evlelor.adan_today.services.AthanService;
import com.evlelor.adan_today.utils.AppPreferences;
import com.evernote.android.job.Job;

/**
 * Runs at a prayer time: while athan is enabled, starts the athan for the prayer in the extras,
 * then schedules again so the next day follows.
 */
public class AthanJob extends Job {

    public static final String TAG = "TAG_ATHAN_JOB";
    /** Index of the prayer: 0 Fajr, 1 Chorouq, 2 Dhuhr, 3 Asr, 4 Maghrib, 5 Isha. */
    public static final String PRAYER = "TAG_ATHAN_PRAYER";

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        Context context = getContext();
        AppPreferences prefs = new AppPreferences(context);
        if (!prefs.isAthanEnabled()) {
            // With athan disabled, this run neither starts the service nor schedules anything
            // further.
            return Result.SUCCESS;
        }
        prefs.setLastPrayerTime(System.currentTimeMillis());
        ContextCompat.startForegroundService(context, new Intent(context, AthanService.class)
                .putExtra(PRAYER, params.getExtras().getInt(PRAYER, 0)));
        NotificationHelper notificationHelper = new NotificationHelper();
        // The cancel runs before the schedule; if cancelAlarms clears what scheduleAlarms sets,
        // the alarms are replaced rather than added to.
        notificationHelper.cancelAlarms(context);
        notificationHelper.scheduleAlarms(context);
        return Result.SUCCESS;
    }
}
