package com.tormevex.tbook.online.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One chapter of an online book. chapter is its id; content is only filled by the chapter reply.
 */
public class BookChapter implements Serializable {
    @Expose
    private Long chapter;

    @Expose
    private String name;

    @Expose
    private String content;

    /** Length in characters. */
    @Expose
    private Long size;

    /**
     * transient keeps the selection out of Java serialization. Gson also skips transient fields by
     * default, so it never goes to the server.
     */
    private transient boolean selected;

    public BookChapter() {
    }

    public Long getChapter() {
        return chapter;
    }

    public void setChapter(Long chapter) {
        this.chapter = chapter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    /**
     * Marks the chapter as the one shown in the reader's chapter list.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The chapter's length for display, like Book.toBookSizeStr.
     */
    public String toBookSizeStr() {
        // Uses Book's formatting, so a null or negative size shows as "".
        return Book.sizeStr(size);
    }
}
