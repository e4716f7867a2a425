/*
 * Tests for the prayer-time calculation and for the two screens that use it. PrayerTimes is set up
 * through chained setters, and its times are compared with values worked out by hand, allowing one
 * minute of error and wrapping across midnight. The time zone is changed per test and restored
 * after, because the computed times are read as local times. The screen tests save a place in
 * AppPreferences, use a geocoder shadow and Robolectric's LocationManager shadow, and check the
 * route from the menu's day button through the location screen to the prayer screen.
 */
package com.evlelor.adan_today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;
import com.evlelor.adan_today.prayer.PrayerTimes;
import com.evlelor.adan_today.utils.AppPreferences;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.joda.time.LocalTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class PrayerTest {

    /**
     * Captured when the test instance is built, before any test changes the JVM-wide default, so
     * restoreZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Context app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);

    /** The geocoder answers Mecca, Saudi Arabia wherever the fix is. */
    @Implements(Geocoder.class)
    public static class MeccaGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setLocality("Mecca");
            address.setCountryName("Saudi Arabia");
            return Collections.singletonList(address);
        }
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    // Expected times worked out by hand from the formulas (sun's declination, equation of time).
    @Test
    public void timesAtMeccaInWinter() {
        // Asr method 0 here; the test below uses method 1 for the same day and place.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        assertTimes(compute(2024, 1, 15, 21.4225, 39.8262, 0), "05:43", "07:01", "12:30", "15:37", "17:59", "19:13");
    }

    /** Oslo at midsummer: daylight saving (UTC+2), and no true Fajr or Isha, so the angle rule sets them. */
    @Test
    public void timesAtOsloInSummerWithDaylightSavingAndTheHighLatitudeRule() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Oslo"));
        // Isha falls after midnight, at 00:12, which only compares correctly because assertTimes
        // wraps the difference around the day.
        assertTimes(compute(2024, 6, 21, 59.9139, 10.7522, 0), "02:21", "03:54", "13:19", "18:01", "22:44", "00:12");
    }

    @Test
    public void asrMethodOneWaitsForTwiceTheShadow() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        LocalTime asr = compute(2024, 1, 15, 21.4225, 39.8262, 1).getAsr();
        // getMillisOfDay / 60000 truncates to whole minutes, and 16:23 is 983 minutes, with a
        // delta of 1. Method 1 puts Asr about 46 minutes after the 15:37 that method 0 gives
        // above.
        assertEquals(16 * 60 + 23, asr.getMillisOfDay() / 60000, 1);
    }

    @Test
    public void prayerButtonShowsTodaysTimesAtTheSavedPlaceWithTheAdditions() {
        prefs.setLatitude(34.02f);
        prefs.setLongitude(-6.84f);
        prefs.setCity("Rabat");
        prefs.setCountry("Morocco");
        // Asr method 1, Fajr moved 7 minutes later, Isha 3 minutes earlier and the Hijri date
        // shifted one day; each is checked against the screen below.
        prefs.setJuristicPrayerTimesType(1);
        prefs.setFajrAddition(7);
        prefs.setIshaAddition(-3);
        prefs.setHijriAdjustment(1);
        PrayerActivity screen = Screens.open(R.id.ibDay, PrayerActivity.class);

        // The reference is computed for today's date in the default zone, the same day the screen
        // shows.
        Calendar today = Calendar.getInstance();
        PrayerTimes times = compute(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH), 34.02f, -6.84f, 1);
        UmmalquraCalendar hijri = new UmmalquraCalendar();
        // Moving one day forward matches the Hijri adjustment of 1 saved above.
        hijri.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals("Rabat, Morocco", text(screen, R.id.tvCity));
        assertTrue(text(screen, R.id.tvHijriDate).startsWith(hijri.get(Calendar.DAY_OF_MONTH) + " "));
        assertEquals(times.getFajr().plusMinutes(7).toString("HH:mm"), text(screen, R.id.tvFajr));
        // Asr gets no minute addition, but it uses method 1 because of the juristic setting.
        assertEquals(times.getAsr().toString("HH:mm"), text(screen, R.id.tvAsr));
        assertEquals(times.getIsha().minusMinutes(3).toString("HH:mm"), text(screen, R.id.tvIsha));

        // The location button leads to the location screen.
        screen.findViewById(R.id.btnLocation).performClick();
        Screens.follow(screen, LocationActivity.class);
    }

    @Test
    @Config(shadows = MeccaGeocoder.class)
    public void locationScreenSavesTheLastFixWithItsPlaceThenOpensPrayers() {
        // The controller is not created yet, so the last known fix can be set on this activity's
        // own LocationManager before onCreate reads it.
        ActivityController<LocationActivity> controller = fromPrayersButton();
        locations(controller.get()).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix());
        // setup() runs create, start and resume; the screen uses the stored fix at once, saves it
        // with the geocoded place and moves on.
        LocationActivity screen = controller.setup().get();

        // Preferences hold floats, hence the 1e-4 tolerance on the saved coordinates.
        assertEquals(21.4225, prefs.getLatitude(), 1e-4);
        assertEquals(39.8262, prefs.getLongitude(), 1e-4);
        assertEquals("Mecca", prefs.getCity());
        assertEquals("Saudi Arabia", prefs.getCountry());
        assertTrue(screen.isFinishing());
        Screens.follow(screen, PrayerActivity.class);
    }

    @Test
    public void locationScreenSaysWhenNoProviderIsOnElseWaitsForAFix() {
        ActivityController<LocationActivity> off = fromPrayersButton();
        // Both providers are turned off before setup, so the screen finds none enabled when it
        // starts.
        locations(off.get()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations(off.get()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals(app.getString(R.string.location_no_provider), text(off.setup().get(), R.id.tvLocationStatus));

        // Built directly, with providers left at their defaults, the screen has no fix and waits;
        // nothing has been saved yet.
        LocationActivity waiting = Robolectric.buildActivity(LocationActivity.class).setup().get();
        assertEquals(app.getString(R.string.location_waiting), text(waiting, R.id.tvLocationStatus));
        assertEquals(0, prefs.getLatitude(), 0);

        // simulateLocation sends the fix to the screen's registered listener, and the idle runs
        // what that posts, which saves the place and opens prayer times.
        locations(waiting).simulateLocation(fix());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(21.4225, prefs.getLatitude(), 1e-4);
        Screens.follow(waiting, PrayerActivity.class);
    }

    /** The location screen the prayers button starts (no place saved), not yet created. */
    private static ActivityController<LocationActivity> fromPrayersButton() {
        // Nothing has been saved, so the day button must start the location screen. Its intent is
        // reused so the screen gets exactly what the menu sent.
        MainActivity menu = Screens.menu();
        menu.findViewById(R.id.ibDay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LocationActivity.class, next);
    }

    /** The screen's own LocationManager: each context has one under Robolectric. */
    private static ShadowLocationManager locations(Activity screen) {
        return shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Every call sets date, location and Asr method before computing. The month is 1-based:
     * callers pass Calendar.MONTH + 1.
     */
    private static PrayerTimes compute(int year, int month, int day, double latitude, double longitude, int asrMethod) {
        return PrayerTimes.getInstance().setDate(year, month, day).setLocation(latitude, longitude)
                .setAsrMethod(asrMethod).compute();
    }

    /** Fajr, Sunrise, Dhuhr, Asr, Maghrib and Isha, each within a minute. */
    private static void assertTimes(PrayerTimes times, String... expected) {
        // The order matches the expected strings; extra computed times are not checked, and more
        // than six expected values would index past the array.
        LocalTime[] actual = {times.getFajr(), times.getSunrise(), times.getDhuhr(), times.getAsr(),
                times.getMaghrib(), times.getIsha()};
        for (int i = 0; i < expected.length; i++) {
            // The difference is wrapped around the 1440-minute day, so 23:59 against an expected
            // 00:00 gives 1439 raw minutes but counts as 1.
            int minutes = Math.abs(actual[i].getMillisOfDay() - LocalTime.parse(expected[i]).getMillisOfDay()) / 60000;
            assertTrue(expected[i] + " but " + actual[i], Math.min(minutes, 1440 - minutes) <= 1);
        }
    }

    /**
     * A GPS fix at the same Mecca coordinates the calculation tests use.
     */
    private static Location fix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(21.4225);
        location.setLongitude(39.8262);
        return location;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
