/*
 * Tests for the Qibla, nearby-mosque and athan audio screens. Each saves a place, or deliberately
 * leaves none, in AppPreferences, then opens a screen from the menu or builds it directly. The
 * Qibla tests check the printed bearing against hand-computed values, and check that the compass
 * needle follows sensor events only while the screen is resumed. The nearby tests check the geo:
 * map intent and its https fallback when only a browser is installed. The audio tests use
 * Robolectric's media player shadow to check lyric highlighting against playback time, the saved
 * choice, and stopping.
 */
package com.evlelor.adan_today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.evlelor.adan_today.utils.AppPreferences;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class QiblaNearbyAudioTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);

    /**
     * Coordinates are stored as floats, so values such as 48.8566f are rounded to float precision
     * before the screens read them.
     */
    private void savePlace(float latitude, float longitude) {
        prefs.setLatitude(latitude);
        prefs.setLongitude(longitude);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * By hand, with d = 39.8262 - lng: atan2(sin d cos 21.4225, cos lat sin 21.4225 - sin lat
     * cos 21.4225 cos d). Paris (d = 37.474): atan2(0.5664, -0.3161) = 119.2. Jakarta
     * (d = -67.019): atan2(-0.8570, 0.4024) = -64.8, so 295.2.
     */
    @Test
    public void qiblaShowsBearingFromSavedPlace() {
        savePlace(48.8566f, 2.3522f);
        // The label shows whole degrees: 119.2 is printed as 119, and 295.2 as 295.
        assertEquals("Qibla: 119° from north",
                text(Screens.open(R.id.ibQibla, QiblaActivity.class), R.id.tvQiblaBearing));
        savePlace(-6.2088f, 106.8456f);
        assertEquals("Qibla: 295° from north",
                text(Screens.open(R.id.ibQibla, QiblaActivity.class), R.id.tvQiblaBearing));
    }

    @Test
    public void qiblaWithoutSavedPlaceOpensLocation() {
        // With no saved place, the Qibla screen starts the location screen and finishes itself.
        QiblaActivity qibla = Screens.open(R.id.ibQibla, QiblaActivity.class);
        assertEquals(LocationActivity.class.getName(),
                shadowOf(qibla).getNextStartedActivity().getComponent().getClassName());
        assertTrue(qibla.isFinishing());
    }

    /** Phone flat, its top pointing east (field towards -x): heading 90, needle 119.2 - 90. */
    @Test
    public void needleFollowsHeadingWhileResumed() {
        savePlace(48.8566f, 2.3522f);
        // Both sensors are added before the activity is built, so the screen finds them when it
        // registers in onResume.
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetic);
        ActivityController<QiblaActivity> qibla = Robolectric.buildActivity(QiblaActivity.class).setup();
        // Gravity only along +z means the phone lies flat, face up.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0, 0, 9.81f}).build());
        // The magnetic reading pairs a field along -x with a downward z component; together with
        // the flat phone this gives the heading of 90 from the doc comment.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
                .setValues(new float[]{-30, 0, -40}).build());
        // 119.2 - 90 = 29.2, the needle's rotation relative to the phone's top.
        assertEquals(29.2, qibla.get().findViewById(R.id.ivNeedle).getRotation(), 0.1);
        qibla.pause();
        // Pausing must unregister the activity, which is itself the SensorEventListener passed to
        // hasListener.
        assertFalse(sensors.hasListener(qibla.get()));
    }

    @Test
    public void nearbyOpensMapSearchAroundSavedPlace() {
        savePlace(48.8566f, 2.3522f);
        NearbyActivity nearby = Screens.open(R.id.ibNearby, NearbyActivity.class);
        // The URI carries the saved coordinates as the floats print them, with a query for
        // mosques.
        assertEquals(Uri.parse("geo:48.8566,2.3522?q=mosque"),
                shadowOf(nearby).getNextStartedActivity().getData());
        assertTrue(nearby.isFinishing());
    }

    /** Only a browser is installed: the geo intent finds no app, the https page opens. */
    @Test
    public void nearbyFallsBackToWebMap() {
        savePlace(48.8566f, 2.3522f);
        // With checkActivities on, startActivity fails when nothing resolves the intent; only the
        // browser is registered, so the geo: intent fails.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.browser", "org.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        // The filter needs CATEGORY_DEFAULT, because an implicit startActivity only matches
        // activities that declare it.
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        NearbyActivity nearby = Screens.open(R.id.ibNearby, NearbyActivity.class);
        Uri page = shadowOf(nearby).getNextStartedActivity().getData();
        assertEquals("https", page.getScheme());
        assertTrue(page.toString().contains("mosque/@48.8566,2.3522"));
    }

    /**
     * Reads the text colour of one lyric line, which the audio screen uses to mark the line being
     * played.
     */
    private static int colour(LinearLayout lines, int index) {
        return ((TextView) lines.getChildAt(index)).getCurrentTextColor();
    }

    @Test
    public void audioHighlightsLineAtPlaybackPosition() {
        // The athan resource is given a 6000 ms duration and no preparation delay, so playback
        // starts at once and the clock advances only as the looper is idled.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + app.getPackageName() + "/" + R.raw.athan_saad_alghamdi), new ShadowMediaPlayer.MediaInfo(6000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player the screen creates is recorded, so the test can check whether it is still
        // playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AudioActivity audio = Screens.open(R.id.ibAudio, AudioActivity.class);
        LinearLayout lines = audio.findViewById(R.id.llLyrics);
        int plain = ContextCompat.getColor(app, R.color.audio_lyric_color);
        int playing = ContextCompat.getColor(app, R.color.audio_lyric_color_playing);
        audio.findViewById(R.id.rbAudioSaad).performClick();
        // At 2500 ms only the second line carries the playing colour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(plain, colour(lines, 0));
        assertEquals(playing, colour(lines, 1));
        assertEquals(plain, colour(lines, 2));
        // At 4500 ms in total, the highlight has moved to the third line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(playing, colour(lines, 2));
        // A second tap stops, and plays nothing anew.
        audio.findViewById(R.id.rbAudioSaad).performClick();
        assertFalse(players.get(players.size() - 1).isReallyPlaying());
        assertEquals(plain, colour(lines, 2));
    }

    @Test
    public void audioKeepsChoiceAndStopsOnPause() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + app.getPackageName() + "/" + R.raw.athan_fajr_mchari_laafassi), new ShadowMediaPlayer.MediaInfo(6000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Screens.menu();
        // Saved choice 2 selects the Ali radio button when the screen is created.
        prefs.setLastAudio(2);
        ActivityController<AudioActivity> audio = Robolectric.buildActivity(AudioActivity.class).setup();
        assertTrue(((RadioButton) audio.get().findViewById(R.id.rbAudioAli)).isChecked());
        LinearLayout lines = audio.get().findViewById(R.id.llLyrics);
        // The lyrics at index 1 change with the chosen athan; the Fajr version has a different
        // second line.
        assertEquals("حي على الصلاة", ((TextView) lines.getChildAt(1)).getText().toString());
        audio.get().findViewById(R.id.rbAudioFajr).performClick();
        // Tapping Fajr saves choice 1 and starts playback on the first player created.
        assertEquals(1, prefs.getLastAudio());
        assertEquals("الصلاة خير من النوم", ((TextView) lines.getChildAt(1)).getText().toString());
        assertTrue(players.get(0).isReallyPlaying());
        // Pausing the screen stops playback.
        audio.pause();
        assertFalse(players.get(0).isReallyPlaying());
    }
}
