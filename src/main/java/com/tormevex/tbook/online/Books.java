package com.tormevex.tbook.online;

import com.google.gson.annotations.Expose;
import com.tormevex.tbook.online.data.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a mall or ranking list: a header (showType set, no books) or a few books.
 */
public class Books {
    /**
     * Starts empty, so a header row whose JSON has no books still gives a list. setBooks can
     * replace it with null.
     */
    @Expose
    private List<Book> books = new ArrayList<Book>();

    @Expose
    private String showType;

    @Expose
    private String type;

    public Books() {
    }

    public List<Book> getBooks() {
        return books;
    }

    public void setBooks(List<Book> books) {
        this.books = books;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
