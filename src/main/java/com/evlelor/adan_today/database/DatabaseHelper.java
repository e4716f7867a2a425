/*
 * Reads adkar, Quran, divine-name and lyrics rows from a prebuilt SQLite database that ships as an
 * app asset. databaseExists reports whether the file is in the app's databases directory, and
 * copyDatabaseFromAssets writes it there from the asset, replacing any file already present. Each
 * query method opens the database through getReadableDatabase, maps the cursor rows into new model
 * objects and closes the cursor and the database before returning. No connection stays open
 * between calls. onCreate and onUpgrade are empty, so tables and data come only from the copied
 * file.
 */
package com.evlelor.adan_today.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlelor.adan_today.config.Settings;
import com.evlelor.adan_today.models.Adkar;
import com.evlelor.adan_today.models.AdkarCategory;
import com.evlelor.adan_today.models.Aya;
import com.evlelor.adan_today.models.DivineName;
import com.evlelor.adan_today.models.Hizb;
import com.evlelor.adan_today.models.Juz;
import com.evlelor.adan_today.models.Lyric;
import com.evlelor.adan_today.models.Sura;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    // ##########################################################################
    // ################################ variables ###############################
    // ##########################################################################

    private static String databasePath = "";
    /**
     * Passed to SQLiteOpenHelper as the schema version. When a file's stored version is lower, the
     * helper calls the empty onUpgrade and then records this number.
     */
    private static int version = 11;
    private final Context context;

    // ##########################################################################
    // ################################ Life cycle ##############################
    // ##########################################################################

    public DatabaseHelper(Context context) {
        super(context, Settings.databaseFileName, null, version);
        // Built from the app's data directory and used by both databaseExists and
        // copyDatabaseFromAssets. Because the field is static, it holds the value set by the most
        // recently constructed helper.
        this.databasePath = context.getApplicationInfo().dataDir + "/databases/";
        this.context = context;
    }

    // ##########################################################################
    // ##################################### API ################################
    // ##########################################################################

    public List<Adkar> getAdkarsByCategory(int cId) {
        // Returns every adkar row whose category is cId, in the order SQLite yields them; an
        // unknown cId gives an empty list. The inner join drops rows that have no matching
        // adkar_category row. A column missing from the result makes getColumnIndexOrThrow throw
        // IllegalArgumentException, and the finally block still closes the cursor and the
        // database.
        List<Adkar> adkars = new  ArrayList<>();
        String sql = "SELECT * FROM adkar JOIN adkar_category ON ad_category = ac_id WHERE ad_category = " + cId;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql,null);
        try {
            // moveToFirst is false on an empty result, which skips the do-while; without this
            // check the loop would read from a row that does not exist.
            if (cursor.moveToFirst()){
                do {
                    Adkar adkar = new Adkar();
                    adkar.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ad_id")));
                    adkar.setCategory(cursor.getInt(cursor.getColumnIndexOrThrow("ad_category")));
                    adkar.setTopic(cursor.getString(cursor.getColumnIndexOrThrow("ad_topic")));
                    adkar.setTopicEng(cursor.getString(cursor.getColumnIndexOrThrow("ad_topic_eng")));
                    adkar.setTopicFr(cursor.getString(cursor.getColumnIndexOrThrow("ad_topic_fr")));
                    adkar.setContent(cursor.getString(cursor.getColumnIndexOrThrow("ad_content")));
                    adkar.setContentEng(cursor.getString(cursor.getColumnIndexOrThrow("ad_content_eng")));
                    adkar.setContentFr(cursor.getString(cursor.getColumnIndexOrThrow("ad_content_fr")));
                    adkar.setNote(cursor.getString(cursor.getColumnIndexOrThrow("ad_note")));
                    adkar.setNoteEng(cursor.getString(cursor.getColumnIndexOrThrow("ad_note_eng")));
                    adkar.setNoteFr(cursor.getString(cursor.getColumnIndexOrThrow("ad_note_fr")));
                    adkars.add(adkar);
                }while (cursor.moveToNext());
            }
        }finally {
            // Closing the database ends the helper's open connection, so the next
            // getReadableDatabase call opens a new one.
            cursor.close();
            db.close();
        }
        return adkars;
    }

    public List<AdkarCategory> getAdkarCategories() {
        // Returns all categories sorted by ac_order ascending, so orders 3, 1, 2 come back as 1,
        // 2, 3; rows with equal ac_order have no guaranteed order.
        List<AdkarCategory> adkarCategories = new ArrayList<>();
        String sql = "SELECT * FROM adkar_category ORDER BY ac_order ASC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql,null);
        try {
            if (cursor.moveToFirst()){
                do {
                    AdkarCategory adkarCategory = new AdkarCategory();
                    adkarCategory.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ac_id")));
                    adkarCategory.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("ac_order")));
                    adkarCategory.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("ac_title")));
                    adkarCategory.setTitleEng(cursor.getString(cursor.getColumnIndexOrThrow("ac_title_eng")));
                    adkarCategory.setTitleFr(cursor.getString(cursor.getColumnIndexOrThrow("ac_title_fr")));
                    adkarCategory.setImage(cursor.getString(cursor.getColumnIndexOrThrow("ac_image")));
                    adkarCategories.add(adkarCategory);
                }while (cursor.moveToNext());
            }
        }finally {
            cursor.close();
            db.close();
        }
        return adkarCategories;
    }

    public Sura getSura(int id) {
        // Returns a Sura, never null: if no row has su_id equal to id, the object keeps the
        // defaults its constructor gives. Only the first row is read.
        Sura sura = new Sura();
        String sql = "SELECT * FROM quran_sura WHERE su_id = " + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql,null);
        try {
            if (cursor.moveToFirst()){
                        sura.setId(cursor.getInt(cursor.getColumnIndexOrThrow("su_id")));
                        sura.setName(cursor.getString(cursor.getColumnIndexOrThrow("su_name")));
                        sura.setTName(cursor.getString(cursor.getColumnIndexOrThrow("su_tname")));
                        sura.setNameFr(cursor.getString(cursor.getColumnIndexOrThrow("su_name_fr")));
                        sura.setNameEn(cursor.getString(cursor.getColumnIndexOrThrow("su_name_en")));
                        sura.setBismillah(cursor.getInt(cursor.getColumnIndexOrThrow("su_bismillah")));
                        sura.setAyaCount(cursor.getInt(cursor.getColumnIndexOrThrow("su_aya_count")));
                        sura.setFirstAyaId(cursor.getInt(cursor.getColumnIndexOrThrow("su_first_aya_id")));
                        sura.setRevelationOrder(cursor.getInt(cursor.getColumnIndexOrThrow("su_revelation_order")));
            }
        }finally {
            cursor.close();
            db.close();
        }
        return sura;
    }

    public List<Aya> getAyasByHizb(int id) {
        // Returns the ayas of one hizb, with no ORDER BY, so the order is the one SQLite picks.
        // The join with quran_hizb means an aya appears only if its hizb row exists. getAyasByJuz
        // and getAyasBySura map rows the same way and differ only in the join and the filter
        // column.
        List<Aya> ayas = new  ArrayList<>();
        String sql = "SELECT * FROM quran_aya JOIN quran_hizb ON ay_hizb = hi_id WHERE ay_hizb = " + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql,null);
        try {
            if (cursor.moveToFirst()){
                do {
                    Aya aya = new Aya();
                    aya.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ay_id")));
                    aya.setSura(cursor.getInt(cursor.getColumnIndexOrThrow("ay_sura")));
                    aya.setJuz(cursor.getInt(cursor.getColumnIndexOrThrow("ay_juz")));
                    aya.setHizb(cursor.getInt(cursor.getColumnIndexOrThrow("ay_hizb")));
                    aya.setRoboa(cursor.getInt(cursor.getColumnIndexOrThrow("ay_roboa")));
                    aya.setContent(cursor.getString(cursor.getColumnIndexOrThrow("ay_content")));
                    aya.setContentFr(cursor.getString(cursor.getColumnIndexOrThrow("ay_content_fr")));
                    aya.setContentEn(cursor.getString(cursor.getColumnIndexOrThrow("ay_content_en")));
                    aya.setTContent(cursor.getString(cursor.getColumnIndexOrThrow("ay_tcontent")));
                    aya.setTafssir(cursor.getString(cursor.getColumnIndexOrThrow("ay_tafssir")));
                    ayas.add(aya);
                }while (cursor.moveToNext());
            }
        }finally {
            cursor.close();
            db.close();
        }
        return ayas;
    }

    public List<Aya> getAyasByJuz(int id) {
        // Same mapping as getAyasByHizb, filtered on ay_juz and joined against quran_juz.
        List<Aya> ayas = new  ArrayList<>();
        String sql = "SELECT * FROM quran_aya JOIN quran_juz ON ay_juz = ju_id WHERE ay_juz = " + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql,null);
        try {
            if (cursor.moveToFirst()){
                do {
                    Aya aya = new Aya();
                    aya.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ay_id")));
                    aya.setSura(cursor.getInt(cursor.getColumnIndexOrThrow("ay_sura")));
                    aya.setJuz(cursor.getInt(cursor.getColumnIndexOrThrow("ay_juz")));
                    aya.setHizb(cursor.getInt(cursor.getColumnIndexOrThrow("ay_hizb")));
                    aya.setRoboa(cursor.getInt(cursor.getColumnIndexOrThrow("ay_roboa")));
                    aya.setContent(cursor.getString(cursor.getColumnIndexOrThrow("ay_content")));
                    aya.setContentFr(cursor.getString(cursor.getColumnIndexOrThrow("ay_content_fr")));
                    aya.setContentEn(cursor.getString(cursor.getColumnIndexOrThrow("ay_content_en")));
                    aya.setTContent(cursor.getString(cursor.getColumnIndexOrThrow("ay_tcontent")));
                    aya.setTafssir(cursor.getString(cursor.getColumnIndexOrThrow("ay_tafssir")));
                    ayas.add(aya);
                }while (cursor.moveToNext());
            }
        }finally {
            cursor.close();
            db.close();
        }
        return ayas;
    }

    public List<Aya> getAyasBySura(int id) {
        // Same mapping again, filtered on ay_sura and joined against quran_sura. SELECT * also
        // returns the sura columns, which are not read.
        List<Aya> ayas = new  ArrayList<>();
        String sql = "SELECT * FROM quran_aya JOIN quran_sura ON ay_sura = su_id WHERE ay_sura = " + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql,null);
        try {
            if (cursor.moveToFirst()){
                do {
                    Aya aya = new Aya();
                    aya.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ay_id")));
                    aya.setSura(cursor.getInt(cursor.getColumnIndexOrThrow("ay_sura")));
                    aya.setJuz(cursor.getInt(cursor.getColumnIndexOrThrow("ay_juz")));
                    aya.setHizb(cursor.getInt(cursor.getColumnIndexOrThrow("ay_hizb")));
                    aya.setRoboa(cursor.getInt(cursor.getColumnIndexOrThrow("ay_roboa")));
                    aya.setContent(cursor.getString(cursor.getColumnIndexOrThrow("ay_content")));
                    aya.setContentFr(cursor.getString(cursor.getColumnIndexOrThrow("ay_content_fr")));
                    aya.setContentEn(cursor.getString(cursor.getColumnIndexOrThrow("ay_content_en")));
                    aya.setTContent(cursor.getString(cursor.getColumnIndexOrThrow("ay_tcontent")));
                    aya.setTafssir(cursor.getString(cursor.getColumnIndexOrThrow("ay_tafssir")));
                    ayas.add(aya);
                }while (cursor.moveToNext());
            }
        }finally {
            cursor.close();
            db.close();
        }
        return ayas;
    }

    public List<Lyric> getLyricsByType(String type) {
        // Matches ly_type through a bound ? argument, so the value is compared as text rather than
        // built into the SQL. String.valueOf turns a null type into the text "null", which matches
        // only rows whose ly_type holds exactly that text.
        List<Lyric> lyrics = new  ArrayList<>();
        String sql = "SELECT * FROM lyrics WHERE ly_type = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(type)});
        if (cursor.moveToFirst()){
            do {
                Lyric lyric = new Lyric();
                lyric.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ly_id")));
                lyric.setContent(cursor.getString(cursor.getColumnIndexOrThrow("ly_content")));
                lyric.setType(cursor.getString(cursor.getColumnIndexOrThrow("ly_type")));
                lyric.setStart(cursor.getInt(cursor.getColumnIndexOrThrow("ly_start")));
                lyric.setStop(cursor.getInt(cursor.getColumnIndexOrThrow("ly_stop")));
                lyrics.add(lyric);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return lyrics;
    }

    public List<DivineName> getDivineNames() {
        // Returns every row of the name table with no ORDER BY; an empty table gives an empty
        // list.
        List<DivineName> names = new  ArrayList<>();
        String sql = "SELECT * FROM name";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql,null);
        if (cursor.moveToFirst()){
            do {
                DivineName divineName = new DivineName();
                divineName.setId(cursor.getInt(cursor.getColumnIndexOrThrow("na_id")));
                divineName.setName(cursor.getString(cursor.getColumnIndexOrThrow("na_name")));
                divineName.setTransliteration(cursor.getString(cursor.getColumnIndexOrThrow("na_transliteration")));
                divineName.setAlt(cursor.getString(cursor.getColumnIndexOrThrow("na_alt")));
                divineName.setTafsirAlt(cursor.getString(cursor.getColumnIndexOrThrow("na_tafsir_alt")));
                divineName.setImage(cursor.getString(cursor.getColumnIndexOrThrow("na_image")));
                divineName.setTafsir(cursor.getString(cursor.getColumnIndexOrThrow("na_tafsir")));
                divineName.setAlert(cursor.getInt(cursor.getColumnIndexOrThrow("na_alert")));
                names.add(divineName);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return names;
    }

    public List<Juz> getJuzs() {
        // Reads the id and name of each juz, plus the sura and aya where it starts; an empty table
        // gives an empty list.
        List<Juz> juzs = new  ArrayList<>();
        String sql = "SELECT * FROM quran_juz";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql,null);
        try {
            if (cursor.moveToFirst()){
                do {
                    Juz juz = new Juz();
                    juz.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ju_id")));
                    juz.setName(cursor.getString(cursor.getColumnIndexOrThrow("ju_name")));
                    juz.setSuraStart(cursor.getInt(cursor.getColumnIndexOrThrow("ju_sura_start")));
                    juz.setAyaStart(cursor.getInt(cursor.getColumnIndexOrThrow("ju_aya_start")));
                    juzs.add(juz);
                }while (cursor.moveToNext());
            }
        }finally {
            cursor.close();
            db.close();
        }
        return juzs;
    }

    public List<Hizb> getHizbs() {
        // Returns each hizb's id and name from quran_hizb in SQLite's row order.
        List<Hizb> hizbs = new  ArrayList<>();
        String sql = "SELECT * FROM quran_hizb";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql,null);
        try {
            if (cursor.moveToFirst()){
                do {
                    Hizb hizb = new Hizb();
                    hizb.setId(cursor.getInt(cursor.getColumnIndexOrThrow("hi_id")));
                    hizb.setName(cursor.getString(cursor.getColumnIndexOrThrow("hi_name")));
                    hizbs.add(hizb);
                }while (cursor.moveToNext());
            }
        }finally {
            cursor.close();
            db.close();
        }
        return hizbs;
    }

    public List<Sura> getSuras() {
        // Loads every sura with the same columns that getSura reads for a single one.
        List<Sura> suras = new  ArrayList<>();
        String sql = "SELECT * FROM quran_sura";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql,null);
        try {
            if (cursor.moveToFirst()){
                do {
                    Sura sura = new Sura();
                    sura.setId(cursor.getInt(cursor.getColumnIndexOrThrow("su_id")));
                    sura.setName(cursor.getString(cursor.getColumnIndexOrThrow("su_name")));
                    sura.setTName(cursor.getString(cursor.getColumnIndexOrThrow("su_tname")));
                    sura.setNameFr(cursor.getString(cursor.getColumnIndexOrThrow("su_name_fr")));
                    sura.setNameEn(cursor.getString(cursor.getColumnIndexOrThrow("su_name_en")));
                    sura.setBismillah(cursor.getInt(cursor.getColumnIndexOrThrow("su_bismillah")));
                    sura.setAyaCount(cursor.getInt(cursor.getColumnIndexOrThrow("su_aya_count")));
                    sura.setFirstAyaId(cursor.getInt(cursor.getColumnIndexOrThrow("su_first_aya_id")));
                    sura.setRevelationOrder(cursor.getInt(cursor.getColumnIndexOrThrow("su_revelation_order")));
                    suras.add(sura);
                }while (cursor.moveToNext());
            }
        }finally {
            cursor.close();
            db.close();
        }
        return suras;
    }

    public AdkarCategory getAdkarCategory(int id) {
        // Like getSura, returns a default AdkarCategory rather than null when id matches no row.
        AdkarCategory adkarCategory = new AdkarCategory();
        String sql = "SELECT * FROM adkar_category WHERE ac_id = " + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql,null);
        try {
            if (cursor.moveToFirst()){
                        adkarCategory.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ac_id")));
                        adkarCategory.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("ac_order")));
                        adkarCategory.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("ac_title")));
                        adkarCategory.setTitleEng(cursor.getString(cursor.getColumnIndexOrThrow("ac_title_eng")));
                        adkarCategory.setTitleFr(cursor.getString(cursor.getColumnIndexOrThrow("ac_title_fr")));
                        adkarCategory.setImage(cursor.getString(cursor.getColumnIndexOrThrow("ac_image")));
            }
        }finally {
            cursor.close();
            db.close();
        }
        return adkarCategory;
    }

    // ##########################################################################
    // ################################ Database actions ########################
    // ##########################################################################

    public boolean databaseExists() {
        // Checks only that the file exists, so a zero-length or partly copied file still counts as
        // present.
        File dbFile = new File(databasePath + Settings.databaseFileName);
        return dbFile.exists();
    }

    public boolean copyDatabaseFromAssets() {
        // Opening and then closing through the helper ensures the databases directory and a file
        // exist, so the FileOutputStream below has a directory to write into. close releases the
        // helper's handle before the file is overwritten.
        this.getReadableDatabase();
        this.close();
        // FileOutputStream truncates an existing file, so the copy replaces the database rather
        // than appending to it.
        String outFileName = databasePath + Settings.databaseFileName;
        // Both streams are closed on every path, a failed copy included.
        try (InputStream input = context.getAssets().open(Settings.databaseFileName);
             OutputStream output = new FileOutputStream(outFileName)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop; a 2500-byte asset,
            // for example, is written as 1024, 1024 and 452 bytes.
            while ((length = input.read(buffer))>0){
                output.write(buffer, 0, length);
            }
            output.flush();
            return true;
        }catch (IOException e) {
            // Any I/O failure, including a missing asset, returns false, and the output file may
            // be left partly written.
            return false;
        }
    }

    // ##########################################################################
    // ################################ Overriding ##############################
    // ##########################################################################

    @Override
    public synchronized void close() {
        // Only delegates to the superclass, closing the database the helper has open, if any.
        super.close();
    }
    /**
     * Left empty: SQLiteOpenHelper calls this only when it creates a new, empty file, which has no
     * tables until copyDatabaseFromAssets overwrites it.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }
    /**
     * Left empty, so a version change only updates the stored version number and the tables stay
     * as they are in the file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
