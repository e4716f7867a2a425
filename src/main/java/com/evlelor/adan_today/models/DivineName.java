/*
 * A holder for one divine name. The name, transliteration, tafsir and tafsirAlt can be read back,
 * while id, alt, image and alert are only stored.
 */
package com.evlelor.adan_today.models;

/**
 * One row of name: a divine name with its transliteration and explanation.
 */
public class DivineName {

    private int id;
    private String name;
    private String transliteration;
    private String alt;
    /**
     * The explanation shown for every language other than Arabic, as NamesActivity picks it.
     */
    private String tafsirAlt;
    private String image;
    private String tafsir;
    /**
     * An int column stored through setAlert; no getter exposes it.
     */
    private int alert;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setTransliteration(String transliteration) {
        this.transliteration = transliteration;
    }

    public String getTransliteration() {
        return transliteration;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public void setTafsirAlt(String tafsirAlt) {
        this.tafsirAlt = tafsirAlt;
    }

    public String getTafsirAlt() {
        return tafsirAlt;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTafsir(String tafsir) {
        this.tafsir = tafsir;
    }

    public String getTafsir() {
        return tafsir;
    }

    public void setAlert(int alert) {
        this.alert = alert;
    }
}
