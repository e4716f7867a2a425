/*
 * Holds app-wide defaults as mutable public static fields that other code reads and changes
 * directly. Nothing here persists them, so each new process starts from these initial values.
 */
package com.evlelor.adan_today.config;

public class Settings {

    public static boolean interstitialEnabled = true;
    public static boolean bannerEnabled = true;
    public static int splashDelayMillis = 2000;
    public static String appFolderName = "evlelor";
    /**
     * DatabaseHelper uses this one name for the bundled asset, the file on the device and the
     * SQLiteOpenHelper database.
     */
    public static String databaseFileName = "db_dbfi_malxxx_latest.db";

    public static int notificationPriority = 3;
    public static String quranJsonUrl = "http://app.example/android/json/quran.json";

    public static int minuteLimit = 59;
    public static int fajrAngle = -15;
    public static int ishaAngle = -90;
    public static String athanSoundSaad = "athan_saad_alghamdi";
    public static String athanSoundFajr = "athan_fajr_mchari_laafassi";
    public static String athanSoundAli = "athan_ali_ahmed_almola";
    public static int athanIndex = 0;
    public static int offsetMinutes = -3;
    public static int stepMinutes = 5;
    public static int lastSura = 0;
    public static int lastJuz = 0;
    public static int lastHizb = 0;
}
