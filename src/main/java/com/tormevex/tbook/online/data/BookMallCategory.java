package com.tormevex.tbook.online.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * A mall section: its category code, title and books.
 */
public class BookMallCategory implements Serializable {
    /**
     * The category code, which is also the fallback title in showType().
     */
    @Expose
    private String type;

    @Expose
    private String showType;

    /** The section's books (despite the name). */
    @Expose
    private List<Book> bookIds;

    public BookMallCategory() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public List<Book> getBookIds() {
        return bookIds;
    }

    /**
     * The section title to show: showType, or the type code when there is no title.
     */
    public String showType() {
        // Falls back to the type code, so the result is null only when both fields are null.
        return showType != null ? showType : type;
    }
}
