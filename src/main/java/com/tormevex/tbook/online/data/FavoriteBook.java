package com.tormevex.tbook.online.data;

import com.google.gson.annotations.Expose;


/**
 * A shelf entry: the book and the time it was saved or last read (ms).
 */
public class FavoriteBook {
    @Expose
    private Book book;

    /**
     * Primitive: when absent from the JSON it reads as 0 ms.
     */
    @Expose
    private long time;

    public FavoriteBook() {
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
