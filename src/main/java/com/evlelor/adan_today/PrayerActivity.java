/*
 * Shows the saved city and country, today's full Gregorian date, the Hijri date moved by the
 * stored adjustment, and six prayer times. prayerTimes is static and needs only the preferences
 * and a day. The location button reopens LocationActivity and closes this screen.
 */
package com.evlelor.adan_today;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlelor.adan_today.prayer.PrayerTimes;
import com.evlelor.adan_today.utils.AppPreferences;
import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import org.joda.time.LocalTime;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Today's prayer times at the saved place, with the Gregorian and Hijri dates.
 */
public class PrayerActivity extends MenuScreenActivity {

    /**
     * The six times of the given day at the saved place, with the stored juristic type as asr
     * method, each moved by its stored addition in minutes: Fajr, Chorouq, Dhuhr, Asr, Maghrib,
     * Isha.
     */
    public static LocalTime[] prayerTimes(AppPreferences preferences, Calendar day) {
        // Calendar months count from 0, so one is added: 1 March becomes setDate(year, 3, 1).
        PrayerTimes times = PrayerTimes.getInstance()
                .setDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH))
                .setLocation(preferences.getLatitude(), preferences.getLongitude())
                .setAsrMethod(preferences.getJuristicPrayerTimesType())
                .compute();
        // This order must match timeViews in onCreate, which writes times[i] into view i.
        return new LocalTime[]{
                times.getFajr().plusMinutes(preferences.getFajrAddition()),
                times.getSunrise().plusMinutes(preferences.getChorouqAddition()),
                times.getDhuhr().plusMinutes(preferences.getDohrAddition()),
                times.getAsr().plusMinutes(preferences.getAsrAddition()),
                times.getMaghrib().plusMinutes(preferences.getMaghribAddition()),
                times.getIsha().plusMinutes(preferences.getIshaAddition())};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer);

        AppPreferences settings = new AppPreferences(this);
        Calendar today = Calendar.getInstance();
        // Starts at the current moment, so before the adjustment it is the Hijri counterpart of
        // today.
        UmmalquraCalendar hijri = new UmmalquraCalendar();
        // Moves the date by the stored number of days; with 1, Hijri day 14 reads 15, and the last
        // day of a month rolls into the next.
        hijri.add(Calendar.DAY_OF_YEAR, settings.getHijriAdjustment());

        ((TextView) findViewById(R.id.tvCity)).setText(settings.getCity() + ", " + settings.getCountry());
        ((TextView) findViewById(R.id.tvDate)).setText(DateFormat.getDateInstance(DateFormat.FULL).format(today.getTime()));
        ((TextView) findViewById(R.id.tvHijriDate)).setText(hijri.get(Calendar.DAY_OF_MONTH) + " "
                + hijri.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + hijri.get(Calendar.YEAR));

        int[] timeViews = {R.id.tvFajr, R.id.tvChorouq, R.id.tvDhuhr, R.id.tvAsr, R.id.tvMaghrib, R.id.tvIsha};
        LocalTime[] times = prayerTimes(settings, today);
        // Each time prints on a 24-hour clock, so 6:05 pm reads 18:05.
        for (int i = 0; i < timeViews.length; i++) {
            ((TextView) findViewById(timeViews[i])).setText(times[i].toString("HH:mm"));
        }

        findViewById(R.id.btnLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PrayerActivity.this, LocationActivity.class));
                finish();
            }
        });
    }
}
