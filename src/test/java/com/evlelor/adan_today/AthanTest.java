/*
 * Robolectric tests of athan scheduling and playback. place saves Mecca and shifts Fajr and Asr
 * around the current time. The menu is started to queue android-job requests, scheduled reads them
 * back by prayer index, and run executes one request as android-job would when it is due. athan
 * starts AthanService against a fake media file, and feed drives a ShakeDetector directly with
 * timed accelerometer samples, counted through this class's onShake. clearJobs empties the shared
 * JobManager before each test, so request counts start from zero.
 */
package com.evlelor.adan_today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import com.evlelor.adan_today.jobs.AthanJob;
import com.evlelor.adan_today.services.AthanService;
import com.evlelor.adan_today.utils.AppPreferences;
import com.evernote.android.job.JobConfig;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.v14.PlatformAlarmServiceExact;
import com.google.common.util.concurrent.MoreExecutors;
import com.jalvovo.ShakeDetector;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import org.joda.time.LocalTime;
import org.joda.time.Minutes;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AthanTest implements ShakeDetector.ShakeListener {

    /** Accelerations of 20, exactly 13 and 5 m/s², spread over two axes. */
    private static final float[] STRONG = {12, 16, 0}, AT_THRESHOLD = {5, 12, 0}, WEAK = {3, 4, 0};

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    /**
     * Counts onShake calls for the whole test, across every detector made with this listener. feed
     * returns this counter, so its results are cumulative.
     */
    private int shakes;

    @Before
    public void clearJobs() {
        // android-job's JobManager is one per process and keeps the requests of earlier tests.
        JobManager.instance().cancelAll();
    }

    @Override
    public void onShake() {
        shakes++;
    }

    /** Saves Mecca as the place, with Fajr moved to an hour ago and Asr to an hour ahead. */
    private void place() {
        prefs.setLatitude(21.42f);
        prefs.setLongitude(39.83f);
        LocalTime[] times = PrayerActivity.prayerTimes(prefs, Calendar.getInstance());
        LocalTime now = LocalTime.now();
        // Each addition is the minutes between the computed time and the target, so Fajr lands an
        // hour before now and Asr an hour after.
        prefs.setFajrAddition(Minutes.minutesBetween(times[0], now.minusHours(1)).getMinutes());
        prefs.setAsrAddition(Minutes.minutesBetween(times[3], now.plusHours(1)).getMinutes());
    }

    /** The scheduled athan jobs by prayer index. */
    private Map<Integer, JobRequest> scheduled() {
        Map<Integer, JobRequest> requests = new HashMap<>();
        // Each request must be exact. The key is the PRAYER extra, or -1 if it is missing, so two
        // requests for one prayer keep only the last.
        for (JobRequest request : JobManager.instance().getAllJobRequestsForTag(AthanJob.TAG)) {
            assertTrue(request.isExact());
            requests.put(request.getExtras().getInt(AthanJob.PRAYER, -1), request);
        }
        return requests;
    }

    private static double hoursAhead(JobRequest request) {
        // A request is due at its schedule time plus its start delay; the result is that moment
        // minus now, in hours.
        return (request.getScheduledAt() + request.getStartMs() - System.currentTimeMillis()) / 3600000.0;
    }

    @Test
    public void athanCheckSchedulesEachEnabledPrayerAtItsNextTime() {
        place();
        prefs.setDohrNotification(0);
        // Two menu starts; the size check below shows the second start leaves four requests, not
        // eight.
        Screens.menu();
        Screens.menu();
        Map<Integer, JobRequest> requests = scheduled();
        // Chorouq (0 by default) and Dhuhr are off; a second start replaces the requests.
        assertEquals("[0, 3, 4, 5]", requests.keySet().toString());
        assertEquals(4, JobManager.instance().getAllJobRequestsForTag(AthanJob.TAG).size());
        // Fajr has passed: tomorrow's, about 23 hours ahead. Asr is today's, an hour ahead.
        assertEquals(23, hoursAhead(requests.get(0)), 0.05);
        assertEquals(1, hoursAhead(requests.get(3)), 0.02);
    }

    @Test
    public void athanCheckTurnsAthanOffWhenNotificationsAreBlocked() {
        place();
        // With notifications blocked, the menu start must switch the athan preference off and
        // queue no job.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        Screens.menu();
        assertFalse(prefs.isAthanEnabled());
        assertTrue(scheduled().isEmpty());
    }

    @Test
    public void jobStartsTheAthanOfItsPrayerAndSchedulesAgain() {
        place();
        Screens.menu();
        shadowOf(app).clearStartedServices();
        // Runs the Asr job, which must start AthanService for prayer 3, store the prayer time and
        // queue again.
        run(scheduled().get(3));
        Intent athan = shadowOf(app).getNextStartedService();
        assertEquals(AthanService.class.getName(), athan.getComponent().getClassName());
        assertEquals(3, athan.getIntExtra(AthanJob.PRAYER, -1));
        assertTrue(System.currentTimeMillis() - prefs.getLastPrayerTime() < 60000);
        // Five because Dhuhr is on here: 0, 2, 3, 4 and 5, with Asr queued again after its run.
        assertEquals(5, scheduled().size());
    }

    /** Runs the request's job now, as android-job does when it is due. */
    private void run(JobRequest request) {
        // A direct executor runs the job on this thread, so its effects are visible when
        // startCommand returns; reset restores the default for later tests.
        JobConfig.setExecutorService(MoreExecutors.newDirectExecutorService());
        Robolectric.buildService(PlatformAlarmServiceExact.class, PlatformAlarmServiceExact
                .createIntent(app, request.getJobId(), null)).create().startCommand(0, 1);
        JobConfig.reset();
    }

    @Test
    public void jobOfAthanSwitchedOffStartsNoAthanAndSchedulesNothing() {
        place();
        Screens.menu();
        shadowOf(app).clearStartedServices();
        // The athan is switched off after scheduling, so the job runs but starts nothing, and Asr
        // is missing from what remains.
        prefs.setAthanEnabled(false);
        run(scheduled().get(3));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("[0, 2, 4, 5]", scheduled().keySet().toString());
    }

    private AthanService athan(int prayer, int sound) {
        // Registers a 6000 ms fake sound at the raw resource's URI so MediaPlayer.create finds
        // media to prepare. The service is then created and started with the prayer index.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + app.getPackageName() + "/" + sound), new ShadowMediaPlayer.MediaInfo(6000, 0));
        return Robolectric.buildService(AthanService.class, new Intent(app, AthanService.class)
                .putExtra(AthanJob.PRAYER, prayer)).create().startCommand(0, 1).get();
    }

    @Test
    public void notificationShakeAndEndOfSoundEachStopTheAthan() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(accelerometer);
        AthanService fajr = athan(0, R.raw.athan_fajr_mchari_laafassi);
        Notification notification = shadowOf(fajr).getLastForegroundNotification();
        assertEquals("CHANNEL_ATHAN", notification.getChannelId());
        assertEquals("Fajr", notification.extras.getString(Notification.EXTRA_TITLE));
        // Opening MainActivity with the notification's saved intent takes the tap path, which must
        // stop the Fajr service.
        Robolectric.buildActivity(MainActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup();
        assertTrue(shadowOf(fajr).isStoppedBySelf());

        AthanService dhuhr = athan(2, R.raw.athan_saad_alghamdi);
        // Seven strong samples 50 ms apart span 300 ms, longer than the quarter second the
        // detector needs.
        for (int i = 0; i < 7; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(STRONG).setTimestamp(i * 50000000L).build());
        }
        assertTrue(shadowOf(dhuhr).isStoppedBySelf());

        AthanService chorouq = athan(1, R.raw.athan_ali_ahmed_almola);
        assertFalse(shadowOf(chorouq).isStoppedBySelf());
        // Seven seconds of looper time passes the end of the 6 s sound, so the completion callback
        // stops the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(shadowOf(chorouq).isStoppedBySelf());
    }

    /** Sends samples from..to-1, 50 ms apart, taking the given ones in turn; returns the shakes. */
    private int feed(ShakeDetector detector, int from, int to, float[]... samples) {
        for (int i = from; i < to; i++) {
            // Timestamps are in nanoseconds, so i * 50000000 is i * 50 ms. Samples cycle by index;
            // for example, STRONG, WEAK, WEAK repeats every third sample.
            detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(samples[i % samples.length]).setTimestamp(i * 50000000L).build());
        }
        return shakes;
    }

    @Test
    public void shakeDetectorReportsAShakeOnceOnlyWhenThreeQuartersOfAQuarterSecondAreAbove13() {
        // Exactly 13 is not above the threshold. One strong sample in three is only a third, below
        // three quarters.
        assertEquals(0, feed(new ShakeDetector(this), 0, 20, AT_THRESHOLD));
        assertEquals(0, feed(new ShakeDetector(this), 0, 20, STRONG, WEAK, WEAK));
        ShakeDetector detector = new ShakeDetector(this);
        // Samples 0..4 span 0 to 200 ms. The sixth, at 250 ms, completes the quarter second and
        // gives the first shake.
        assertEquals(0, feed(detector, 0, 5, STRONG));
        assertEquals(1, feed(detector, 5, 6, STRONG));
        // Still 1: four more strong samples right after report no second shake.
        assertEquals(1, feed(detector, 6, 10, STRONG));
        // A stop forgets the samples so far: after the next start, one weak sample is no shake.
        SensorManager sensors = app.getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(accelerometer);
        detector.start(sensors);
        detector.stop();
        detector.start(sensors);
        // The count stays 1 because the stop cleared the earlier strong samples; shakes is the
        // same counter as before.
        assertEquals(1, feed(detector, 100, 101, WEAK));
    }
}
