/*
 * Wraps AstroEngine as a single shared instance that turns a date, location, elevation, Asr method
 * and hour offset into prayer times as Joda LocalTime values. Callers chain the setters, call
 * compute(), which configures the engine, stores its string results and resets it, and then read
 * the getters, which only parse those stored "HH:mm" strings. Because one instance is shared,
 * inputs and results persist between callers until overwritten.
 */
package com.evlelor.adan_today.prayer;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class PrayerTimes
{
	/**
	 * Created eagerly when the class loads; getInstance always returns this same object.
	 */
	private static PrayerTimes instance = new PrayerTimes();
	
	private Calendar calendar;
	private double elevation;
	
	private AstroEngine engine;
	private int asrMethod = 3;
	private double latitude;
	private double longitude;
	private int dstOffset = 0;
	private ArrayList<String> times;
	
	private LocalTime parseTime(String string)
	{
		DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("HH:mm");
		// Returns null for a null string; any other text must match "HH:mm" or Joda throws.
		return dateTimeFormatter == null || string == null ? null : dateTimeFormatter.parseLocalTime(string);
	}
	
	public PrayerTimes setElevation(double elevation)
	{
		this.elevation = elevation;
		return this;
	}

	public PrayerTimes setLocation(double lat, double lng)
	{
		latitude = lat;
		longitude = lng;
		return this;
	}
	
	public PrayerTimes setAsrMethod(int asrMethod)
	{
		this.asrMethod = asrMethod;
		return this;
	}
	
	public PrayerTimes setDate(int year, int month, int day)
	{
		calendar = Calendar.getInstance();
		// Calendar months are zero-based, so month 1 is stored as Calendar.JANUARY (0); setDate
		// must run before compute, since calendar is otherwise null.
		calendar.set(year, month - 1, day);
		return this;
	}
	
	/**
	 * Every engine option is reapplied on each call, with all seven offsets set to zero.
	 */
	public PrayerTimes compute()
	{
		engine.setTimeFormat(engine.TIME_24);
		engine.setAsrMethod(asrMethod);
		engine.setTimeOffset(dstOffset);
		engine.setHighLatitudeRule(engine.ANGLE_BASED);

		int[] offsets = { 0, 0, 0, 0, 0, 0, 0 };
		engine.setOffsets(offsets);

		times = engine.computeTimes(calendar, latitude, longitude, elevation);
		// Resetting after computing means the next call starts from the options set here, not from
		// leftovers of this run.
		engine.reset();
		return this;
	}
	
	public PrayerTimes setTimeOffset(int timeOffset)
	{
		this.dstOffset = timeOffset;
		return this;
	}
	
	/**
	 * All getters read from times, which only compute() fills, so calling one before compute
	 * throws a NullPointerException.
	 */
	public LocalTime getFajr()
	{
		return parseTime(times.get(0));
	}
	
	public LocalTime getSunrise()
	{
		return parseTime(times.get(1));
	}
	
	public LocalTime getDhuhr()
	{
		return parseTime(times.get(2));
	}
	
	public LocalTime getAsr()
	{
		return parseTime(times.get(3));
	}
	
	public LocalTime getMaghrib()
	{
		// Maghrib and Isha are read from indexes 5 and 6 of the engine's list.
		return parseTime(times.get(5));
	}
	
	public LocalTime getIsha()
	{
		return  parseTime(times.get(6));
	}
	
	public static PrayerTimes getInstance()
	{
		return  instance;
	}

	private PrayerTimes()
	{
		engine = new AstroEngine();
	}
}
