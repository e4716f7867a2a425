/*
 * Wraps one private SharedPreferences file in typed getters and setters for the app's settings.
 * These cover the prayer time calculation and juristic types, the stored location, athan sounds
 * and options, per-prayer notification types and additions, Quran reading and bookmark positions,
 * language and number format, and saved timestamps. Each getter reads a fixed string key and falls
 * back to a default while the key is unset. Each setter puts one value on a shared editor and
 * commits it before returning. A getter and its setter must spell the key identically, or a
 * written value is never read back.
 */
package com.evlelor.adan_today.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.evlelor.adan_today.config.Settings;

public class AppPreferences
{
	/**
	 * Opened once in the constructor, and every getter reads from it, so reads see whatever the
	 * setters have committed.
	 */
	private SharedPreferences preferences;
	/**
	 * Created once and reused by every setter; because each setter commits right after its single
	 * put, nothing stays staged between calls.
	 */
	private SharedPreferences.Editor editor;
	
	/**
	 * The lint check flags edit() without a matching commit here; the commits happen in the
	 * setters instead.
	 */
	@SuppressLint("CommitPrefEdits")
	public AppPreferences( Context context )
	{
		// The file name and mode are fixed, so every instance built from any Context of the app
		// opens the same store and shares its values.
		preferences = context.getSharedPreferences( "com.evlelor.adan_today", Context.MODE_PRIVATE);
		editor      = preferences.edit();
	}
	
	public int getPrayerTimesCalculationType()
	{
		// Returns 3 until setPrayerTimesCalculationType writes a value under the same key.
		return preferences.getInt( "TYPE_CALCUL_PRAYER_TIMES", 3 );
	}
	
	public int getJuristicPrayerTimesType()
	{
		return preferences.getInt( "TYPE_CALCUL_JURISTIC_PRAYER_TIMES", 0 );
	}
	
	public String getCountry()
	{
		// An empty string, not null, is returned until setCountry stores a name, so callers can
		// test for emptiness.
		return preferences.getString( "TAG_LOCATION_COUNTRY", "" );
	}
	
	public String getCity()
	{
		return preferences.getString( "TAG_LOCATION_CITY", "" );
	}
	
	public float getLatitude()
	{
		// The value is stored as a float and read back as 0 until setLatitude runs, so an unset
		// latitude reads the same as a stored 0.
		return preferences.getFloat( "TAG_LOCATION_LATITUDE", 0 );
	}
	
	public float getLongitude()
	{
		return preferences.getFloat( "TAG_LOCATION_LONGITUDE", 0 );
	}
	
	public boolean isAthanBeforeXMinutes()
	{
		return preferences.getBoolean( "TAG_USE_ATHAN_BEFORE_X_MINUTES", false );
	}
	
	public boolean isJomoaAthanBeforeXMinutes()
	{
		return preferences.getBoolean( "TAG_USE_ATHAN_JOMOA_BEFORE_X_MINUTES", true );
	}
	
	public boolean isAthanEnabled()
	{
		return preferences.getBoolean( "TAG_USE_ATHAN", true );
	}
	
	public boolean isAthanSoundForced()
	{
		return preferences.getBoolean( "TAG_USE_ATHAN_SOUND_FORCE", false ); 
	}
	
	public int getFajrNotification()
	{
		 // Notification types default to 1 for Fajr, Dohr, Asr, Maghrib and Isha, but to 0 for
		 // Chorouq.
		 return preferences.getInt( "NOTIFICATION_FAJR", 1 ); 	
	}
	
	public int getChorouqNotification()
	{
		 return preferences.getInt( "NOTIFICATION_CHOROUQ", 0 ); 	
	}
	
	public int getDohrNotification()
	{
		 return preferences.getInt( "NOTIFICATION_DOHR", 1 ); 	
	}
	
	public int getAsrNotification()
	{
		 return preferences.getInt( "NOTIFICATION_ASR", 1 ); 	
	}
	
	public int getMaghribNotification()
	{
		 return preferences.getInt( "NOTIFICATION_MAGHRIB", 1 ); 	
	}
	
	public int getIshaNotification()
	{
		 return preferences.getInt( "NOTIFICATION_ISHA", 1 ); 	
	}
	
	public boolean isShakeToStopAthan()
	{
		// This key spelling must match setShakeToStopAthan exactly; the two share no constant.
		return preferences.getBoolean( "TAG_USE_SHAKE_DECTORE_TO_STOP_ATHAN", true );
	}
	
	public int getLaunchPrayerTime()
	{
		// Defaults to 0 until setLaunchPrayerTime stores a value.
		return preferences.getInt( "TAG_LAUNCH_PRAYER_TIME", 0 );
	}
	
	public void setLatitude( float latitude )
	{
		editor.putFloat( "TAG_LOCATION_LATITUDE", latitude );
		// commit() writes synchronously and returns only after the store is updated, so the value
		// is persisted on the calling thread before this method returns.
		editor.commit();
	}
	
	public void setLaunchPrayerTime( int launchPrayerTime )
	{
		editor.putInt( "TAG_LAUNCH_PRAYER_TIME", launchPrayerTime );
		editor.commit();
	}
	
	public void setLastInterstitialLoadedTime( long interstitialLoadedTime )
	{
		// Shares its key string with getLastInterstitialLoadedTime, which returns 0 while nothing
		// is stored.
		editor.putLong( "TAG_LAST_TIME_INTERSTISTIEL_IS_LOADED", interstitialLoadedTime );
		editor.commit();
	}
	
	public void setSelectedLanguage( String locale )
	{
		editor.putString( "TAG_SELECTED_LANGUAGE", locale );
		// The locale string is stored as given; getSelectedLanguage returns "en" until this is
		// first called.
		editor.commit();
	}
	
	public void setArabicNumberFormat( boolean arabicNumberFormat )
	{
		editor.putBoolean( "TAG_USE_NUMBER_FORMAT_ARABIC", arabicNumberFormat );
		editor.commit();
	}
	
	public int getQuranBookmarkJuz()
	{
		// The juz, hizb, sura and aya positions default to 1, while the bookmark position and
		// filter default to 0.
		return preferences.getInt("TAG_QURAN_BOOKMARK_JUZ", 1);
	}
	
	public void setLongitude(float longitude)
	{
		editor.putFloat("TAG_LOCATION_LONGITUDE", longitude);
		editor.commit();
	}
	
	public void setQuranBookmarkJuz( int juz )
	{
		editor.putInt( "TAG_QURAN_BOOKMARK_JUZ", juz );
		editor.commit();
	}
	
	public void setLastPrayerTime( long lastPrayerTimeMilli )
	{
		editor.putLong( "TAG_LAST_PRAYER_TIME", lastPrayerTimeMilli );
		editor.commit();
	}
	
	public void setFajrAthan( String athanName )
	{
		// Stores the sound name as given; getFajrAthan falls back to Settings.athanSoundFajr only
		// while this key is unset.
		editor.putString( "TAG_ATHAN_FAJR", athanName );
		editor.commit();
	}
	
	public void setAthanBeforeXMinutes( boolean athanBeforeXMinutes )
	{
		editor.putBoolean( "TAG_USE_ATHAN_BEFORE_X_MINUTES", athanBeforeXMinutes );
		editor.commit();
	}
	
	public int getQuranBookmarkHizb()
	{
		return preferences.getInt( "TAG_QURAN_BOOKMARK_HIZB", 1 );
	}
	
	public void setQuranBookmarkHizb( int hizb )
	{
		editor.putInt( "TAG_QURAN_BOOKMARK_HIZB", hizb );
		editor.commit();
	}
	
	public void setChorouqAthan( String athanName )
	{
		editor.putString( "TAG_ATHAN_CHOROUQ", athanName );
		editor.commit();
	}
	
	public void setJomoaAthanBeforeXMinutes( boolean jomoaAthanBeforeXMinutes )
	{
		editor.putBoolean( "TAG_USE_ATHAN_JOMOA_BEFORE_X_MINUTES", jomoaAthanBeforeXMinutes );
		editor.commit();
	}
	
	public int getLastQuranSura()
	{
		// Defaults to 1 until setLastQuranSura writes a value under the same key.
		return preferences.getInt( "TAG_QURAN_TEXT_LAST_SURA", 1 );
	}
	
	public void setLastQuranSura( int lastQuranSura )
	{
		editor.putInt( "TAG_QURAN_TEXT_LAST_SURA", lastQuranSura );
		editor.commit();
	}
	
	public void setDohrAthan( String athanName )
	{
		editor.putString( "TAG_ATHAN_DOHR", athanName );
		editor.commit();
	}
	
	public void setAthanEnabled( boolean athanEnabled )
	{
		editor.putBoolean( "TAG_USE_ATHAN", athanEnabled );
		editor.commit();
	}
	
	public int getLastQuranAya()
	{
		 return preferences.getInt( "TAG_QURAN_TEXT_LAST_AYA", 1 );
	}
	
	public void setLastQuranAya( int lastQuranAya )
	{
		editor.putInt( "TAG_QURAN_TEXT_LAST_AYA", lastQuranAya );
		editor.commit();
	}
	
	public void setAsrAthan( String athanName )
	{
		editor.putString( "TAG_ATHAN_ASR", athanName );
		editor.commit();
	}
	
	public void setAthanSoundForced( boolean athanSoundForced )
	{
		editor.putBoolean( "TAG_USE_ATHAN_SOUND_FORCE", athanSoundForced );
		editor.commit();
	}
	
	public int getQuranBookmarkFilter()
	{
		 // Defaults to 0 until setQuranBookmarkFilter stores a value.
		 return preferences.getInt( "TAG_QURAN_BOOKMARK_FILTER", 0 );
	}
	
	public void setQuranBookmarkFilter( int filter )
	{
		editor.putInt( "TAG_QURAN_BOOKMARK_FILTER", filter );
		editor.commit();
	}
	
	public void setMaghribAthan( String athanName )
	{
		editor.putString( "TAG_ATHAN_MAGHRIB", athanName );
		editor.commit();
	}
	
	public void setShakeToStopAthan( boolean shakeToStopAthan )
	{
		 editor.putBoolean( "TAG_USE_SHAKE_DECTORE_TO_STOP_ATHAN", shakeToStopAthan );
		 editor.commit();
	}
	
	public int getQuranBookmarkPosition()
	{
		 return preferences.getInt( "TAG_QURAN_BOOKMARK_POSITION", 0 );
	}
	
	public void setQuranBookmarkPosition( int position )
	{
		 editor.putInt( "TAG_QURAN_BOOKMARK_POSITION", position );
		 editor.commit();
	}
	
	public void setIshaAthan( String athanName )
	{
		 editor.putString( "TAG_ATHAN_ISHA", athanName );
		 editor.commit();
	}
	
	public int getLaunchApp()
	{
		 // Defaults to 0 until setLaunchApp writes a value.
		 return preferences.getInt( "TAG_LAUNCH_APP", 0 );
	}
	
	public void setLaunchApp( int launchApp )
	{
		 editor.putInt( "TAG_LAUNCH_APP", launchApp );
		 editor.commit();
	}
	
	public void setCountry( String country )
	{
		 editor.putString( "TAG_LOCATION_COUNTRY", country );
		 editor.commit();
	}
	
	public long getLastInterstitialLoadedTime( )
	{
		 // Returns 0 while no interstitial load time has been stored.
		 return preferences.getLong( "TAG_LAST_TIME_INTERSTISTIEL_IS_LOADED", 0 );
	}
	
	public void setHijriAdjustment( int hijriAdjustment )
	{
		 // Shares its key with getHijriAdjustment, which returns 0 while the key is unset.
		 editor.putInt( "TAG_ADJUST_HIJRI", hijriAdjustment );
		 editor.commit();
	}
	
	public void setCity( String city )
	{
		 editor.putString( "TAG_LOCATION_CITY", city );
		 editor.commit();
	}
	
	public void setFajrAddition( int fajrAddition )
	{
		// Each prayer's addition has its own key, and every one of them reads back as 0 until it
		// is set.
		editor.putInt( "TAG_ADD_TO_FAJR", fajrAddition );
		editor.commit();
	}
	
	public boolean isArabicNumberFormat()
	{
		// Defaults to false, so without a stored choice the Arabic number format is off.
		return preferences.getBoolean( "TAG_USE_NUMBER_FORMAT_ARABIC", false);
	}
	
	public String getSelectedLanguage()
	{
		return preferences.getString( "TAG_SELECTED_LANGUAGE", "en" );
	}
	
	public void setChorouqAddition( int chorouqAddition )
	{
		editor.putInt( "TAG_ADD_TO_CHOROUQ", chorouqAddition );
		editor.commit();
	}
	
	public int getHijriAdjustment()
	{
		return preferences.getInt("TAG_ADJUST_HIJRI", 0);
	}
	
	public void setDohrAddition( int dohrAddition )
	{
		editor.putInt( "TAG_ADD_TO_DOHR", dohrAddition );
		editor.commit();
	}
	
	public long getLastPrayerTime( )
	{
		 // Returns 0 while setLastPrayerTime has never stored a value.
		 return preferences.getLong( "TAG_LAST_PRAYER_TIME", 0 );
	}
	
	public void setAsrAddition( int asrAddition )
	{
		editor.putInt( "TAG_ADD_TO_ASR", asrAddition );
		editor.commit();
	}
	
	public String getFajrAthan()
	{
		// Fajr and Chorouq have their own default sounds from Settings. The other prayers share
		// Settings.athanSoundSaad.
		return preferences.getString( "TAG_ATHAN_FAJR", Settings.athanSoundFajr );
	}
	
	public void setMaghribAddition( int maghribAddition )
	{
		editor.putInt( "TAG_ADD_TO_MAGHRIB", maghribAddition );
		editor.commit();
	}
	
	public String getChorouqAthan()
	{
		// Chorouq falls back to Settings.athanSoundAli, while Dohr, Asr, Maghrib and Isha fall
		// back to Settings.athanSoundSaad.
		return preferences.getString( "TAG_ATHAN_CHOROUQ", Settings.athanSoundAli );
	}
	
	public void setIshaAddition( int ishaAddition )
	{
		// The key is spelled with a double A, and getIshaAddition must keep that spelling to read
		// this value.
		editor.putInt( "TAG_ADD_TO_ISHAA", ishaAddition );
		editor.commit();
	}
	
	public String getDohrAthan()
	{
		return preferences.getString( "TAG_ATHAN_DOHR", Settings.athanSoundSaad );
	}
	
	public void setLastQuran( int lastQuran )
	{
		// The key spelling is shared with getLastQuran, which returns 0 while the key is unset.
		editor.putInt( "TAG_LAST_QURQN", lastQuran );
		editor.commit();
	}
	
	public String getAsrAthan()
	{
		return preferences.getString( "TAG_ATHAN_ASR", Settings.athanSoundSaad );
	}
	
	public void setLastAudio( int lastAudioIndex )
	{
		// Stores the index as given; getLastAudio returns 0 until this is first called.
		editor.putInt("TAG_LAST_AUDIO", lastAudioIndex);
		editor.commit();
	}
	
	public String getMaghribAthan()
	{
		return preferences.getString( "TAG_ATHAN_MAGHRIB", Settings.athanSoundSaad );
	}
	
	public void setPrayerTimesCalculationType( int prayerTimesCalculationType )
	{
		// Overwrites the value that getPrayerTimesCalculationType otherwise defaults to 3.
		editor.putInt( "TYPE_CALCUL_PRAYER_TIMES", prayerTimesCalculationType );
		editor.commit();
	}
	
	public String getIshaAthan()
	{
		return preferences.getString( "TAG_ATHAN_ISHA", Settings.athanSoundSaad );
	}
	
	public void setJuristicPrayerTimesType( int juristicType )
	{
		editor.putInt( "TYPE_CALCUL_JURISTIC_PRAYER_TIMES", juristicType );
		// Overwrites the juristic type that reads back as 0 while unset.
		editor.commit();
	}
	
	public int getFajrAddition()
	{
		return preferences.getInt( "TAG_ADD_TO_FAJR", 0 );
	}
	
	public void setFajrNotification( int notificationType )
	{
		// Replaces the default of 1 that getFajrNotification returns for Fajr.
		editor.putInt( "NOTIFICATION_FAJR", notificationType );
		editor.commit();
	}
	
	public int getChorouqAddition()
	{
		return preferences.getInt( "TAG_ADD_TO_CHOROUQ", 0 );
	}
	
	public void setChorouqNotification( int notificationType )
	{
		// Replaces Chorouq's default of 0, the only notification type that does not default to 1.
		editor.putInt( "NOTIFICATION_CHOROUQ", notificationType );
		editor.commit();
	}
	
	public int getDohrAddition()
	{
		return preferences.getInt( "TAG_ADD_TO_DOHR", 0 );
	}
	
	public void setDohrNotification( int notificationType )
	{
		editor.putInt( "NOTIFICATION_DOHR", notificationType );
		editor.commit();
	}
	
	public int getAsrAddition()
	{
		return preferences.getInt( "TAG_ADD_TO_ASR", 0 );
	}
	
	public void setAsrNotification( int notificationType )
	{
		editor.putInt( "NOTIFICATION_ASR", notificationType );
		editor.commit();
	}
	
	public int getMaghribAddition()
	{
		return preferences.getInt( "TAG_ADD_TO_MAGHRIB", 0 );
	}
	
	public void setMaghribNotification( int notificationType )
	{
		editor.putInt( "NOTIFICATION_MAGHRIB", notificationType );
		editor.commit();
	}
	
	public int getIshaAddition()
	{
		// Reads the double-A key written by setIshaAddition.
		return preferences.getInt( "TAG_ADD_TO_ISHAA", 0 );
	}
	
	public void setIshaNotification( int notificationType )
	{
		editor.putInt( "NOTIFICATION_ISHA", notificationType );
		editor.commit();
	}
	
	public int getLastQuran()
	{
		// Reads the key written by setLastQuran, spelled the same way.
		return preferences.getInt("TAG_LAST_QURQN", 0);
	}
	
	public int getLastAudio()
	{
		// Returns 0 until setLastAudio has stored an index.
		return preferences.getInt("TAG_LAST_AUDIO", 0);
	}
}
