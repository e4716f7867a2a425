/*
 * Robolectric tests that walk the app from launch through its menu screen. They cover application
 * startup, splash routing, the network queue, the first-run database copy, permission-gated
 * buttons, the rate dialog, menu navigation and ad pacing. Several tests change static fields on
 * Settings, and the @After step puts them back so each test starts from the same values. The
 * helpers read the resource id behind a button's drawable and reach private fields by reflection,
 * so tests can drive ad objects without real ad networks.
 */
package com.evlelor.adan_today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import com.android.volley.toolbox.StringRequest;
import com.evlelor.adan_today.application.MainApplication;
import com.evlelor.adan_today.config.Settings;
import com.evlelor.adan_today.utils.AppPreferences;
import com.evernote.android.job.JobManager;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The application Robolectric creates for the test; the first test checks that
     * MainApplication.getInstance() returns this same object.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Settings fields are static, so values a test changes would otherwise carry into later tests;
     * failed-copy, banner-click and interstitial-click tests each change one of these.
     */
    @After
    public void restoreSettings() {
        Settings.interstitialEnabled = true;
        Settings.bannerEnabled = true;
        Settings.databaseFileName = "db_dbfi_malxxx_latest.db";
    }

    /**
     * Returns the drawable resource id the ImageButton's image was created from, as recorded by
     * Robolectric's drawable shadow, so icons are compared by R.drawable id. A view that is not an
     * ImageButton throws ClassCastException.
     */
    private static int iconOf(View button) {
        return shadowOf(((ImageButton) button).getDrawable()).getCreatedFromResId();
    }

    /**
     * getDeclaredField looks only at the runtime class itself, not its superclasses, so a field
     * declared in a parent throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Writes a private field on the owner's own runtime class, with the same lookup rule as
     * field(); this is how ad objects are marked loaded without network access.
     */
    private static void setField(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    @Test
    public void startSetsUpTheAppAndOpensTheMenu() {
        assertSame(app, MainApplication.getInstance());
        // This passes only if the app replaced Typeface.SERIF with a face loaded from that asset
        // path during application startup.
        ShadowLegacyTypeface serif = Shadow.extract(Typeface.SERIF);
        assertTrue(serif.getFontDescription().getFamilyName().contains("fonts/Tajawal-Light.ttf"));
        assertNotNull(JobManager.instance());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Only the application has started at this point and no activity exists, so the channels
        // must be created by application startup.
        for (String channel : new String[]{"CHANNEL_ATHAN", "CHANNEL_ADKAR", "CHANNEL_FIREBASE"}) {
            assertNotNull(channel, notifications.getNotificationChannel(channel));
        }
        // A vibration pattern is a delay, then a vibration.
        assertEquals(2000, notifications.getNotificationChannel("CHANNEL_ADKAR").getVibrationPattern()[1]);
        assertEquals(3000, notifications.getNotificationChannel("CHANNEL_FIREBASE").getVibrationPattern()[1]);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        // First launch: after the splash's delay, the settings with the start button to the menu.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The two half-delay idles add up to the full delay only when splashDelayMillis is even;
        // for an odd value, integer division makes them total one millisecond less. After the
        // first half no activity has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Settings.splashDelayMillis / 2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Settings.splashDelayMillis / 2));
        assertTrue(splash.isFinishing());
        // On first launch the splash routes to settings, where the start container is shown.
        SettingsActivity settings = Screens.follow(splash, SettingsActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.containerStart).getVisibility());
        settings.findViewById(R.id.btnStart).performClick();
        Screens.follow(settings, MainActivity.class);
        // A later launch: the menu.
        splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Settings.splashDelayMillis));
        Screens.follow(splash, MainActivity.class);
    }

    @Test
    public void requestQueueRunsARequestAgainstTheServer() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back when the URL is built; a
        // backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The declared length of 4 matches the four bytes of "pong", so the response is
            // complete when the exchange closes.
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("pong".getBytes());
            exchange.close();
        });
        server.start();
        // A one-element array lets the lambda store the response, since captured locals must be
        // effectively final.
        final String[] answer = new String[1];
        StringRequest request = new StringRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/",
                response -> answer[0] = response, null);
        try {
            MainApplication.getInstance().addToRequestQueue(request);
            // Volley delivers responses by posting to the main looper, which stays paused under
            // Robolectric until idled, so each pass idles it and then sleeps. At most 1000 passes
            // of 10 ms gives about ten seconds before the assertion sees null.
            for (int i = 0; i < 1000 && answer[0] == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } finally {
            // The server stops even if the wait is interrupted.
            server.stop(0);
        }
        assertEquals("pong", answer[0]);
        // addToRequestQueue tags each request it queues with MainApplication.TAG.
        assertEquals(MainApplication.TAG, request.getTag());
    }

    @Test
    public void firstRunCopiesTheDatabaseThenEnablesItsButtons() {
        // Background AsyncTask work is collected here instead of being run, so the test can see
        // the menu before the database copy has finished.
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        View quran = menu.findViewById(R.id.ibQuran);
        // While the copy is pending, the three database-backed buttons show the loading icon and
        // have no click listener.
        for (int id : new int[]{R.id.ibQuran, R.id.ibAdkar, R.id.ibNames}) {
            assertEquals(R.drawable.icon_loading, iconOf(menu.findViewById(id)));
            assertNull(shadowOf((View) menu.findViewById(id)).getOnClickListener());
        }
        // Running the queued copy posts its completion to the main looper, and the idle delivers
        // it, which swaps in the real icons and listeners.
        background.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.icon_quran, iconOf(quran));
        assertEquals(R.drawable.icon_adkar, iconOf(menu.findViewById(R.id.ibAdkar)));
        assertEquals(R.drawable.icon_names, iconOf(menu.findViewById(R.id.ibNames)));
        quran.performClick();
        assertEquals(QuranActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedCopyShowsTheErrorAndKeepsTheButtonsOff() {
        // Tasks now run inline, and the database name points at an asset that does not exist, so
        // the copy fails during setup; the idle then delivers the failure toast.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Settings.databaseFileName = "not_in_assets.db";
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.error_copying_db), ShadowToast.getTextOfLatestToast());
        // After the failure the button stays in its loading state with no listener.
        assertEquals(R.drawable.icon_loading, iconOf(menu.findViewById(R.id.ibQuran)));
        assertNull(shadowOf((View) menu.findViewById(R.id.ibQuran)).getOnClickListener());
    }

    @Test
    public void menuLabelShowsTitleAndVersion() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        String label = ((TextView) menu.findViewById(R.id.tvCopyright)).getText().toString();
        // Only the prefix is fixed; what follows the parenthesis is not checked.
        assertTrue(label, label.startsWith("Adan Today Version 2.0 ( "));
    }

    @Test
    public void permissionsDriveTheIconsAndTheSnackbarAsksForThem() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric grants no runtime permissions by default, so both buttons start with their
        // disabled icons.
        assertEquals(R.drawable.icon_qibla_disabled, iconOf(menu.findViewById(R.id.ibQibla)));
        assertEquals(R.drawable.icon_audio_disabled, iconOf(menu.findViewById(R.id.ibAudio)));

        // With location not granted, a click starts nothing and shows a snackbar that asks for the
        // permission.
        menu.findViewById(R.id.ibQibla).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(menu).getNextStartedActivity());
        TextView message = menu.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(app.getString(R.string.permission_location_ask), message.getText().toString());
        // The snackbar action requests permissions with code 1002 for location; storage below uses
        // 1001.
        menu.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(1002, shadowOf(menu).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The result arrays are empty, yet the icons change, so the result handler re-checks the
        // granted permissions rather than reading grantResults.
        menu.onRequestPermissionsResult(1002, new String[0], new int[0]);
        assertEquals(R.drawable.icon_qibla, iconOf(menu.findViewById(R.id.ibQibla)));
        // The day button's icon also depends on the location permission.
        assertEquals(R.drawable.icon_prayers, iconOf(menu.findViewById(R.id.ibDay)));

        menu.findViewById(R.id.ibAudio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        message = menu.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(app.getString(R.string.permission_storage_ask), message.getText().toString());
        menu.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(1001, shadowOf(menu).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu.onRequestPermissionsResult(1001, new String[0], new int[0]);
        assertEquals(R.drawable.icon_audio, iconOf(menu.findViewById(R.id.ibAudio)));
    }

    @Test
    public void rateDialogOpensTheStoreOrElseItsWebPage() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming dismisses the dialog and first tries the market: link.
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.evlelor.adan_today",
                shadowOf(menu).getNextStartedActivity().getDataString());

        // No store app: only a browser takes the https page.
        shadowOf(app).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=com.evlelor.adan_today";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new android.content.ComponentName("browser", "browser.Main"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        menu.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals(web, shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void eachMenuButtonOpensItsScreenAndTheMenuFinishes() {
        Object[][] routes = {
                {R.id.ibAudio, AudioActivity.class}, {R.id.ibQuran, QuranActivity.class},
                {R.id.ibQibla, QiblaActivity.class}, {R.id.ibDay, LocationActivity.class},
                {R.id.ibAdkar, AdkarCategoriesActivity.class}, {R.id.ibSettings, SettingsActivity.class},
                {R.id.ibAbout, AboutActivity.class}, {R.id.ibNearby, NearbyActivity.class},
                {R.id.ibNames, NamesActivity.class}};
        // The menu finishes after each navigation, so every route is tried on a fresh menu.
        for (Object[] route : routes) {
            MainActivity menu = Screens.menu();
            menu.findViewById((Integer) route[0]).performClick();
            assertEquals(((Class<?>) route[1]).getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
            assertTrue(menu.isFinishing());
        }
        // Without a saved place the day button opens the location screen; once latitude and
        // longitude are saved it opens prayer times instead.
        new AppPreferences(app).setLatitude(21.4f);
        new AppPreferences(app).setLongitude(39.8f);
        MainActivity menu = Screens.menu();
        menu.findViewById(R.id.ibDay).performClick();
        assertEquals(PrayerActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerShowsWhenLoadedAndAClickSwitchesBannersOff() throws Exception {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup container = menu.findViewById(R.id.adView);
        // The banner container stays hidden until an ad has loaded.
        assertEquals(View.GONE, container.getVisibility());
        com.facebook.ads.AdView banner = (com.facebook.ads.AdView) container.getChildAt(0);
        // The banner's private listener field is read and its callbacks are called directly, which
        // stands in for real load and click events.
        com.facebook.ads.AdListener listener = (com.facebook.ads.AdListener) field(banner, "listener");
        listener.onAdLoaded(banner);
        assertEquals(View.VISIBLE, container.getVisibility());
        listener.onAdClicked(banner);
        // After a banner click, a new menu adds no banner view; the @After step restores
        // bannerEnabled.
        ViewGroup next = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.adView);
        assertEquals(0, next.getChildCount());
    }

    @Test
    public void interstitialsKeep114SecondsApartAndStopAfterAClick() throws Exception {
        AppPreferences prefs = new AppPreferences(app);
        // fb interstitial (Quran button), loaded: shown, and its display time stored.
        MainActivity menu = Screens.menu();
        // Marking the interstitial loaded lets the Quran button show it, which stores the show
        // time in preferences.
        setField(field(menu, "fbInterstitial"), "loaded", true);
        long before = System.currentTimeMillis();
        menu.findViewById(R.id.ibQuran).performClick();
        long shown = prefs.getLastInterstitialLoadedTime();
        assertTrue(shown >= before);

        // AdMob interstitial (Names button) within 114 s of it: not shown.
        menu = Screens.menu();
        Object adMob = field(menu, "adMobInterstitial");
        setField(adMob, "loaded", true);
        menu.findViewById(R.id.ibNames).performClick();
        // The stored time is unchanged, so the AdMob interstitial was not shown inside the gap.
        assertEquals(shown, prefs.getLastInterstitialLoadedTime());

        // 114 s later it shows; a click on it switches interstitials off.
        prefs.setLastInterstitialLoadedTime(System.currentTimeMillis() - 114000);
        menu = Screens.menu();
        adMob = field(menu, "adMobInterstitial");
        setField(adMob, "loaded", true);
        menu.findViewById(R.id.ibNames).performClick();
        // Showing the ad stores a new time, which is later than the first one.
        assertTrue(prefs.getLastInterstitialLoadedTime() >= before + 1);
        ((com.google.android.gms.ads.AdListener) field(adMob, "listener")).onAdClicked();
        assertFalse(Settings.interstitialEnabled);
        // With the stored time reset to 0 the gap cannot block, so the time staying 0 after a
        // loaded interstitial's button is clicked shows that the switch alone stops it.
        prefs.setLastInterstitialLoadedTime(0);
        menu = Screens.menu();
        setField(field(menu, "fbInterstitial"), "loaded", true);
        menu.findViewById(R.id.ibQuran).performClick();
        assertEquals(0, prefs.getLastInterstitialLoadedTime());
    }
}
