package com.tormevex.tbook.online.data;

import com.google.gson.annotations.Expose;


/**
 * The saved reading position of a book: chapter index and offset in it (page or character).
 */
public class BookInfo {
    /**
     * Primitive: when the field is absent from the JSON it reads as chapter 0, not null.
     */
    @Expose
    private int chapterIndex;

    /**
     * Also 0 when absent, meaning the start of the chapter.
     */
    @Expose
    private int begin;

    @Expose
    private Book book;

    public BookInfo() {
    }

    public BookInfo(Book book) {
        this.book = book;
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

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }
}
