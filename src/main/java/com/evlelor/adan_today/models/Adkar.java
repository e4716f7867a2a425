/*
 * A plain holder for one adkar row. Setters fill it, and getters return the topic, content and
 * note in each of three languages for a screen to choose from. The id and category are written but
 * have no getters, so nothing reads them back from this class.
 */
package com.evlelor.adan_today.models;

/**
 * One row of adkar, with its texts in Arabic, English and French.
 */
public class Adkar {

    private int id;
    private int category;
    /**
     * Topic, content and note each come in three fields. The field without a suffix is the one
     * pick returns for "ar" in AdkarCategoriesActivity.
     */
    private String topic;
    private String topicEng;
    private String topicFr;
    private String content;
    private String contentEng;
    private String contentFr;
    /**
     * The note fields are shown under the content; a null note leaves the TextView empty.
     */
    private String note;
    private String noteEng;
    private String noteFr;

    public void setId(int id) {
        this.id = id;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopicEng(String topicEng) {
        this.topicEng = topicEng;
    }

    public String getTopicEng() {
        return topicEng;
    }

    public void setTopicFr(String topicFr) {
        this.topicFr = topicFr;
    }

    public String getTopicFr() {
        return topicFr;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContentEng(String contentEng) {
        this.contentEng = contentEng;
    }

    public String getContentEng() {
        return contentEng;
    }

    public void setContentFr(String contentFr) {
        this.contentFr = contentFr;
    }

    public String getContentFr() {
        return contentFr;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setNoteEng(String noteEng) {
        this.noteEng = noteEng;
    }

    public String getNoteEng() {
        return noteEng;
    }

    public void setNoteFr(String noteFr) {
        this.noteFr = noteFr;
    }

    public String getNoteFr() {
        return noteFr;
    }
}
