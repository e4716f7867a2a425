/*
 * A holder for one ayah row whose getters use other names than its setters. getNumber returns id,
 * getSuraId sura, getText content, getFrench contentFr, getEnglish contentEn and
 * getTransliteration tContent. Juz and hizb can be read back; roboa is only written.
 */
package com.evlelor.adan_today.models;

/**
 * One ayah row of quran_aya. The id is the ayah's number inside its sura.
 */
public class Aya {

    /**
     * Numbering starts again in each sura, so the sura together with the id tells two ayahs apart.
     */
    private int id;
    private int sura;
    private int juz;
    private int hizb;
    private int roboa;
    private String content;
    private String contentFr;
    private String contentEn;
    /**
     * Read through getTransliteration; its setter is setTContent, with a capital T.
     */
    private String tContent;
    private String tafssir;

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns id, the number within the sura, not a position across the whole text.
     */
    public int getNumber() {
        return id;
    }

    public void setSura(int sura) {
        this.sura = sura;
    }

    public int getSuraId() {
        return sura;
    }

    public void setJuz(int juz) {
        this.juz = juz;
    }

    public int getJuz() {
        return juz;
    }

    public void setHizb(int hizb) {
        this.hizb = hizb;
    }

    public int getHizb() {
        return hizb;
    }

    public void setRoboa(int roboa) {
        this.roboa = roboa;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getText() {
        return content;
    }

    public void setContentFr(String contentFr) {
        this.contentFr = contentFr;
    }

    public String getFrench() {
        return contentFr;
    }

    public void setContentEn(String contentEn) {
        this.contentEn = contentEn;
    }

    public String getEnglish() {
        return contentEn;
    }

    public void setTContent(String tContent) {
        this.tContent = tContent;
    }

    public String getTransliteration() {
        return tContent;
    }

    public void setTafssir(String tafssir) {
        this.tafssir = tafssir;
    }

    public String getTafssir() {
        return tafssir;
    }
}
