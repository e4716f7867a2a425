/*
 * Plain holder for one juz: an id, a name, the sura and aya where it starts, and a selected flag.
 * Only the id and the flag can be read back; the name and the start are set but have no getters.
 */
package com.evlelor.adan_today.models;

/**
 * One row of quran_juz.
 */
public class Juz {

    private int id;
    private String name;
    private int suraStart;
    private int ayaStart;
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

    public void setSuraStart(int suraStart) {
        this.suraStart = suraStart;
    }

    public void setAyaStart(int ayaStart) {
        this.ayaStart = ayaStart;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
