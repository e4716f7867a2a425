/*
 * Starts one athan per start command. onStartCommand records the instance in a static field, posts
 * a foreground notification titled with the prayer, plays the sound chosen in preferences for that
 * prayer and, if enabled, listens for shakes. Every stop path ends in stopSelf. onDestroy clears
 * the static field and releases the detector and player, so a later kill finds nothing to stop.
 */
package com.evlelor.adan_today.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.evlelor.adan_today.MainActivity;
import com.evlelor.adan_today.R;
import com.evlelor.adan_today.jobs.AthanJob;
import com.evlelor.adan_today.utils.AppPreferences;
import com.jalvovo.ShakeDetector;

/**
 * Plays a prayer's athan as a foreground service. A shake (when enabled), the notification (through
 * MainActivity and kill) or the end of the sound stops it.
 */
public class AthanService extends Service implements ShakeDetector.ShakeListener,
        MediaPlayer.OnCompletionListener {

    /**
     * The live instance, set on each start and cleared in onDestroy; kill reaches the service
     * through it without a binding.
     */
    private static AthanService running;
    private MediaPlayer player;
    private ShakeDetector shakeDetector;

    /**
     * Stops the running athan; does nothing when none runs.
     */
    public static void kill() {
        if (running != null) {
            running.stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = this;
        // Prayer index 0..5, in the same order as sounds and the athan_prayers titles; a missing
        // extra falls back to 0, Fajr.
        int prayer = intent.getIntExtra(AthanJob.PRAYER, 0);
        AppPreferences prefs = new AppPreferences(this);
        String[] sounds = {prefs.getFajrAthan(), prefs.getChorouqAthan(), prefs.getDohrAthan(),
                prefs.getAsrAthan(), prefs.getMaghribAthan(), prefs.getIshaAthan()};
        // A tap on the notification opens MainActivity in a fresh task with this extra; that is
        // the path by which the tap stops the athan.
        Intent open = new Intent(this, MainActivity.class)
                .putExtra("TAG_ATHAN_SERVICE_KILLME", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startForeground(1, new NotificationCompat.Builder(this, "CHANNEL_ATHAN")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getResources().getStringArray(R.array.athan_prayers)[prayer])
                .setContentText(getString(R.string.athan_tap_to_stop))
                .setContentIntent(PendingIntent.getActivity(this, 0, open,
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
        // The preference holds a raw resource name, and getIdentifier turns it into a resource id
        // at run time.
        player = MediaPlayer.create(this,
                getResources().getIdentifier(sounds[prayer], "raw", getPackageName()));
        player.setOnCompletionListener(this);
        player.start();
        if (prefs.isShakeToStopAthan()) {
            shakeDetector = new ShakeDetector(this);
            shakeDetector.start((SensorManager) getSystemService(SENSOR_SERVICE));
        }
        // The system does not restart the service if it is killed, so a half-played athan is not
        // resumed.
        return START_NOT_STICKY;
    }

    @Override
    public void onShake() {
        stopSelf();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        running = null;
        // The detector exists only when shake-to-stop was on at start.
        if (shakeDetector != null) {
            shakeDetector.stop();
        }
        player.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
