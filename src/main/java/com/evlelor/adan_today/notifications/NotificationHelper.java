/*
 * Reads the six per-prayer notification settings, computes today's and tomorrow's prayer times,
 * and queues one exact android-job request per prayer whose setting is non-zero, with the prayer
 * index as an extra. cancelAlarms drops every request under AthanJob.TAG, while scheduleAlarms
 * itself cancels nothing before it adds requests.
 */
package com.evlelor.adan_today.notifications;

import android.content.Context;

import com.evlelor.adan_today.PrayerActivity;
import com.evlelor.adan_today.jobs.AthanJob;
import com.evlelor.adan_today.utils.AppPreferences;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;

import org.joda.time.LocalTime;

import java.util.Calendar;

/**
 * Schedules one exact athan job per enabled prayer, at its next occurrence.
 */
public class NotificationHelper {

    public void cancelAlarms(Context context) {
        JobManager.instance().cancelAllForTag(AthanJob.TAG);
    }

    public void scheduleAlarms(Context context) {
        AppPreferences prefs = new AppPreferences(context);
        // The order is Fajr, Chorouq, Dhuhr, Asr, Maghrib, Isha. Index i is used for both time
        // arrays and the PRAYER extra, so the orders must match; 0 means off.
        int[] types = {prefs.getFajrNotification(), prefs.getChorouqNotification(),
                prefs.getDohrNotification(), prefs.getAsrNotification(),
                prefs.getMaghribNotification(), prefs.getIshaNotification()};
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        LocalTime[] today = PrayerActivity.prayerTimes(prefs, Calendar.getInstance());
        LocalTime[] next = PrayerActivity.prayerTimes(prefs, tomorrow);
        long now = System.currentTimeMillis();
        for (int i = 0; i < types.length; i++) {
            if (types[i] == 0) {
                continue;
            }
            // A prayer already passed today is scheduled at tomorrow's time.
            long at = today[i].toDateTimeToday().getMillis();
            if (at <= now) {
                // Example: Fajr today at 05:00 and now 06:00 gives at <= now. Tomorrow's computed
                // Fajr time is then placed on tomorrow's date, about 23 hours ahead.
                at = next[i].toDateTimeToday().plusDays(1).getMillis();
            }
            PersistableBundleCompat extras = new PersistableBundleCompat();
            extras.putInt(AthanJob.PRAYER, i);
            // setExact takes a delay in milliseconds from now, not a clock time, hence at - now.
            new JobRequest.Builder(AthanJob.TAG).setExact(at - now).setExtras(extras).build()
                    .schedule();
        }
    }
}
