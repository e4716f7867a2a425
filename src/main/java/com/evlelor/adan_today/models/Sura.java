/*
 * Plain holder for one sura row: its names in three forms, whether it opens with the bismillah,
 * its aya count, first aya id, revelation order and a selected flag. Only the id, the two name
 * forms, bismillah and the flag can be read back.
 */
package com.evlelor.adan_today.models;

/**
 * One row of quran_sura. The name is the Arabic name, tName its Latin transliteration.
 */
public class Sura {

    private int id;
    private String name;
    private String tName;
    private String nameFr;
    private String nameEn;
    private int bismillah;
    private int ayaCount;
    private int firstAyaId;
    private int revelationOrder;
    private boolean selected;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArabicName() {
        return name;
    }

    public void setTName(String tName) {
        this.tName = tName;
    }

    /**
     * Returns tName rather than name, so a caller asking for the name gets the transliteration;
     * getArabicName gives the other form.
     */
    public String getName() {
        return tName;
    }

    public void setNameFr(String nameFr) {
        this.nameFr = nameFr;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setBismillah(int bismillah) {
        this.bismillah = bismillah;
    }

    /**
     * Kept as the row's int rather than a boolean; nothing here reads a meaning into its values.
     */
    public int getBismillah() {
        return bismillah;
    }

    public void setAyaCount(int ayaCount) {
        this.ayaCount = ayaCount;
    }

    public void setFirstAyaId(int firstAyaId) {
        this.firstAyaId = firstAyaId;
    }

    public void setRevelationOrder(int revelationOrder) {
        this.revelationOrder = revelationOrder;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
