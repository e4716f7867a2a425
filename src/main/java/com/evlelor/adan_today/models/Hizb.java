/*
 * Plain holder for one hizb: an id, a name and a selected flag that the UI can toggle. Only the id
 * and the flag can be read back.
 */
package com.evlelor.adan_today.models;

/**
 * One row of quran_hizb.
 */
public class Hizb {

    private int id;
    private String name;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
