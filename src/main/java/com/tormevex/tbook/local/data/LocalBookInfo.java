/*
 * Reading progress for an online Book, with page starting at 1, a last position and a fractional
 * offset, all marked @Expose for Gson.
 */
package com.tormevex.tbook.local.data;

import com.google.gson.annotations.Expose;
import com.tormevex.tbook.online.data.Book;

public class LocalBookInfo {

    @Expose
    private int page = 1;

    @Expose
    private int lastPos;

    @Expose
    private Book book;

    @Expose
    private double offset;

    public LocalBookInfo(Book book) {
        this.book = book;
    }

    /**
     * True only when a book is set and its id equals bookId; with no book it is false.
     */
    public boolean matches(Long bookId) {
        if (book != null && book.getId().equals(bookId)) {
            return true;
        }
        return false;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLastPos() {
        return lastPos;
    }

    public void setLastPos(int lastPos) {
        this.lastPos = lastPos;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }
}
