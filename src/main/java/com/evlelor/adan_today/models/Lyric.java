/*
 * Plain holder for one lyric line with an id, text, type and a time span. The text, start and stop
 * have getters; id and type are only written.
 */
package com.evlelor.adan_today.models;

/**
 * One timed line of an athan's lyrics; start and stop are in milliseconds.
 */
public class Lyric {

    private int id;
    private String content;
    private String type;
    private int start;
    private int stop;

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStart(int start) {
        this.start = start;
    }

    /**
     * With getStop, this bounds the span of the line; for example, start 1500 and stop 4200 cover
     * 1.5 s to 4.2 s of the sound.
     */
    public int getStart() {
        return start;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public int getStop() {
        return stop;
    }
}
