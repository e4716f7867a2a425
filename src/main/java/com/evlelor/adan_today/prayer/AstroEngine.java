/*
 * Turns a date and a place into seven clock strings. computeTimes stores the latitude, the
 * longitude and a Julian date shifted by longitude. It then asks sunAngleTime, midDay and asrTime
 * for each time in local solar hours, and those helpers call sunPosition for the declination and
 * equation of time at a rough hour of the day. The results are moved into the zone, clamped by the
 * high latitude rule when it is set, offset and formatted. The settings persist across calls until
 * reset.
 */
package com.evlelor.adan_today.prayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Computes a day's prayer times from the sun's position: its declination and the equation of
 * time for the date, Fajr and Isha at the Muslim World League twilight angles (18 and 17 degrees
 * below the horizon). Times are in the date's own time zone, daylight saving included.
 */
public class AstroEngine {

    public static final int TIME_24 = 0;
    /** High latitude rule: Fajr at most angle/60 of the night before sunrise, Isha after sunset. */
    public static final int ANGLE_BASED = 1;

    private static final double FAJR_ANGLE = 18;
    private static final double ISHA_ANGLE = 17;

    private int asrMethod;
    private double timeOffset;
    private int highLatitudeRule;
    /**
     * One minute offset per entry of the result, seven in the same order; reset restores all
     * zeros.
     */
    private int[] offsets = new int[7];

    private double latitude;
    private double longitude;
    /**
     * Set by computeTimes and read by the private helpers, so those helpers need computeTimes to
     * have set them first.
     */
    private double julianDate;

    /**
     * Times are always written as TIME_24 ("HH:mm"), the one format offered.
     */
    public void setTimeFormat(int timeFormat) {
    }

    /**
     * 1: Asr when a shadow is twice its object's length plus its noon shadow; else once its length.
     */
    public void setAsrMethod(int asrMethod) {
        this.asrMethod = asrMethod;
    }

    /** Hours added to every time, beside the time zone. */
    public void setTimeOffset(double timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setHighLatitudeRule(int highLatitudeRule) {
        this.highLatitudeRule = highLatitudeRule;
    }

    /** Minutes added to Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib and Isha. */
    public void setOffsets(int[] offsets) {
        this.offsets = offsets;
    }

    public void reset() {
        asrMethod = 0;
        timeOffset = 0;
        highLatitudeRule = 0;
        offsets = new int[7];
    }

    /**
     * Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib and Isha as "HH:mm" on the calendar's date.
     */
    public ArrayList<String> computeTimes(Calendar date, double latitude, double longitude, double elevation) {
        this.latitude = latitude;
        this.longitude = longitude;
        // Julian day of the date at 0h UT, moved back by longitude/360 of a day, so that adding
        // hour/24 later lands near that local solar hour.
        julianDate = julianDay(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1,
                date.get(Calendar.DAY_OF_MONTH)) - longitude / (15 * 24);
        // Zone offset in hours at the calendar's instant, for example 10800000 ms gives 3.0, plus
        // the extra offset.
        double zone = date.getTimeZone().getOffset(date.getTimeInMillis()) / 3600000.0 + timeOffset;

        // Sunrise and sunset: the sun's upper rim on the horizon, seen lower from higher up.
        double riseAngle = 0.833 + 0.0347 * Math.sqrt(elevation);
        // The second arguments are rough hours of each event, used only to pick the sun's
        // position. Sunset and Maghrib are computed alike, so they differ only by their offsets.
        // Asr uses factor 2 when asrMethod is 1, else 1.
        double[] times = {
                sunAngleTime(FAJR_ANGLE, 5, true),
                sunAngleTime(riseAngle, 6, true),
                midDay(12),
                asrTime(asrMethod == 1 ? 2 : 1, 13),
                sunAngleTime(riseAngle, 18, false),
                sunAngleTime(riseAngle, 18, false),
                sunAngleTime(ISHA_ANGLE, 18, false)};
        for (int i = 0; i < times.length; i++) {
            // The helpers return local solar time; subtracting longitude/15 hours and adding the
            // zone gives clock time. For example, longitude 45 and zone 3 cancel out.
            times[i] += zone - longitude / 15;
        }

        if (highLatitudeRule == ANGLE_BASED) {
            // Night length from sunset to the next sunrise, wrapped into 0..24: sunrise 6 and
            // sunset 18 give fixHour(-12) = 12.
            double night = fixHour(times[1] - times[4]);
            double fajrPortion = FAJR_ANGLE / 60 * night;
            double ishaPortion = ISHA_ANGLE / 60 * night;
            // NaN comes from acos when the sun never reaches 18 degrees below the horizon. In that
            // case, or when Fajr falls earlier than the portion allows, Fajr becomes sunrise minus
            // 12 * 18/60 = 3.6 hours, so sunrise at 06:00 gives 02:24.
            if (Double.isNaN(times[0]) || times[1] - times[0] > fajrPortion) {
                times[0] = times[1] - fajrPortion;
            }
            if (Double.isNaN(times[6]) || times[6] - times[4] > ishaPortion) {
                times[6] = times[4] + ishaPortion;
            }
        }

        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < times.length; i++) {
            // Adds the offset in hours and half a minute, so the floors below round to the nearest
            // minute, then wraps into 0..24. For example, 5.2417 h is 314.5 min; adding 0.5 gives
            // 315, which prints as 05:15.
            double time = fixHour(times[i] + offsets[i] / 60.0 + 0.5 / 60);
            int hours = (int) Math.floor(time);
            int minutes = (int) Math.floor((time - hours) * 60);
            result.add(String.format(Locale.US, "%02d:%02d", hours, minutes));
        }
        return result;
    }

    /** Julian day at 0h UT of a Gregorian date. */
    private static double julianDay(int year, int month, int day) {
        // January and February count as months 13 and 14 of the previous year, and b is the
        // Gregorian correction. Example: 2000-01-01 becomes 1999/13, with a = 19 and b = -13,
        // giving 2452653 + 428 + 1 - 13 - 1524.5 = 2451544.5.
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /** The sun's declination (degrees) and the equation of time (hours) at a Julian date. */
    private static double[] sunPosition(double jd) {
        // Days counted from 2451545.0, noon of 2000-01-01; the series give degrees reduced into
        // 0..360.
        double d = jd - 2451545.0;
        double meanAnomaly = fixAngle(357.529 + 0.98560028 * d);
        double meanLongitude = fixAngle(280.459 + 0.98564736 * d);
        double eclipticLongitude = fixAngle(meanLongitude + 1.915 * sin(meanAnomaly)
                + 0.020 * sin(2 * meanAnomaly));
        double obliquity = 23.439 - 0.00000036 * d;
        // atan2 keeps the right ascension in the ecliptic longitude's quadrant, and dividing by 15
        // turns degrees into hours.
        double rightAscension = fixHour(Math.toDegrees(Math.atan2(cos(obliquity) * sin(eclipticLongitude),
                cos(eclipticLongitude))) / 15);
        double equation = meanLongitude / 15 - rightAscension;
        // Brings the equation into -12..12 hours, since mean longitude and right ascension can sit
        // on opposite sides of the 24 hour wrap.
        equation -= 24 * Math.round(equation / 24);
        double declination = Math.toDegrees(Math.asin(sin(obliquity) * sin(eclipticLongitude)));
        return new double[]{declination, equation};
    }

    /** Solar noon, in hours of local mean time, near the given hour of the day. */
    private double midDay(double hour) {
        // Solar noon comes the equation of time before 12 local mean time.
        return fixHour(12 - sunPosition(julianDate + hour / 24)[1]);
    }

    /** When the sun stands the given angle below the horizon, before (ccw) or after noon. */
    private double sunAngleTime(double angle, double hour, boolean ccw) {
        double declination = sunPosition(julianDate + hour / 24)[0];
        // Hour angle from cos H = (-sin a - sin d sin lat) / (cos d cos lat), in hours. It is NaN
        // when that value leaves -1..1, so a time that does not occur that day comes back as NaN.
        double hourAngle = Math.toDegrees(Math.acos((-sin(angle) - sin(declination) * sin(latitude))
                / (cos(declination) * cos(latitude)))) / 15;
        return midDay(hour) + (ccw ? -hourAngle : hourAngle);
    }

    /** When an object's shadow is factor times its length plus its noon shadow. */
    private double asrTime(double factor, double hour) {
        double declination = sunPosition(julianDate + hour / 24)[0];
        // The sun's altitude at which the shadow ratio is factor plus the noon shadow tan|lat -
        // dec|. For example, latitude equal to declination with factor 1 gives atan(1) = 45
        // degrees. The altitude is negated because sunAngleTime measures angles below the horizon.
        double altitude = Math.toDegrees(Math.atan(1 / (factor
                + Math.tan(Math.toRadians(Math.abs(latitude - declination))))));
        return sunAngleTime(-altitude, hour, false);
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    private static double fixAngle(double angle) {
        // Uses floor rather than %, so negative angles wrap too: -30 becomes 330.
        return angle - 360 * Math.floor(angle / 360);
    }

    private static double fixHour(double hour) {
        // Negative hours wrap the same way: -2 becomes 22.
        return hour - 24 * Math.floor(hour / 24);
    }
}
