/*
 * Holds one bookmark. Book.createBookMark fills the chapter index, the page as begin, the chapter
 * title as label and the current time, then turns it into JSON with the shared Gson.
 */
package com.tormevex.tbook.online.data;

import com.google.gson.annotations.Expose;


/**
 * A bookmark: chapter index, offset in it (page or character), label and time saved (ms).
 */
public class BookMark {
    @Expose
    private int chapterIndex;

    /**
     * Book.createBookMark stores the page here. It first skips any chapter index and page pair the
     * book already has a bookmark at.
     */
    @Expose
    private int begin;

    @Expose
    private String label;

    @Expose
    private long time;

    @Expose
    private boolean selected;

    public BookMark() {
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
