package com.evlelor.adan_today;

import android.support.v7.app.AppCompatActivity;

import com.evlelor.adan_today.prayer.PrayerTimes;
import com.evlelor.adan_today.utils.AppPreferences;

import org.joda.time.LocalTime;

import java.util.Calendar;

// PLACEHOLDER screen: replaced by its issue's work; prayerTimes stays.
public class PrayerActivity extends AppCompatActivity {

    /**
     * The six times of the given day at the saved place, with the stored juristic type as asr
     * method, each moved by its stored addition in minutes: Fajr, Chorouq, Dhuhr, Asr, Maghrib,
     * Isha.
     */
    public static LocalTime[] prayerTimes(AppPreferences preferences, Calendar day) {
        PrayerTimes times = PrayerTimes.getInstance()
                .setDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH))
                .setLocation(preferences.getLatitude(), preferences.getLongitude())
                .setAsrMethod(preferences.getJuristicPrayerTimesType())
                .compute();
        return new LocalTime[]{
                times.getFajr().plusMinutes(preferences.getFajrAddition()),
                times.getSunrise().plusMinutes(preferences.getChorouqAddition()),
                times.getDhuhr().plusMinutes(preferences.getDohrAddition()),
                times.getAsr().plusMinutes(preferences.getAsrAddition()),
                times.getMaghrib().plusMinutes(preferences.getMaghribAddition()),
                times.getIsha().plusMinutes(preferences.getIshaAddition())};
    }
}
