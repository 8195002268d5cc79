package com.tormevex.tbook.local.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One chapter of a local book: its number (also the name of its file in the chapter cache), its
 * title, and the character range it covers in the book.
 */
public class LocalBookChapter implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized chapters readable after fields are added.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    private long chapter;
    @Expose
    private String name;
    @Expose
    private long from;
    @Expose
    private long to;
    private boolean selected;

    public LocalBookChapter() {
    }

    public long getChapter() {
        return chapter;
    }

    public void setChapter(long chapter) {
        this.chapter = chapter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public void setTo(long to) {
        this.to = to;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
