/*
 * A holder for one category: the id opens its adkar, and the three titles are chosen by language.
 * Order and image are stored but never read back through this class.
 */
package com.evlelor.adan_today.models;

/**
 * One row of adkar_category, titled in Arabic, English and French.
 */
public class AdkarCategory {

    private int id;
    private int order;
    private String title;
    private String titleEng;
    private String titleFr;
    private String image;

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Passed to the database to load this category and its adkar when its row is tapped.
     */
    public int getId() {
        return id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleEng(String titleEng) {
        this.titleEng = titleEng;
    }

    public String getTitleEng() {
        return titleEng;
    }

    public void setTitleFr(String titleFr) {
        this.titleFr = titleFr;
    }

    public String getTitleFr() {
        return titleFr;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
