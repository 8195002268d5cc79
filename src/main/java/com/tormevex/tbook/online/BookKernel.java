/*
 * Holds a book with its current chapter and a map from integer index to string, and lets the
 * current chapter be chosen by position in the book's chapter list.
 */
package com.tormevex.tbook.online;

import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookChapter;

import java.util.HashMap;
import java.util.Map;

public class BookKernel {

    private Book book;
    private BookChapter chapter;
    private Map<Integer, String> spineMap = new HashMap<Integer, String>();

    public BookKernel(Book book, BookChapter chapter) {
        this.book = book;
        this.chapter = chapter;
    }

    /**
     * The argument is a position in book.getChapters(), and the book must already be set.
     */
    public void selectChapter(int chapter) {
        this.chapter = book.getChapters().get(chapter);
    }

    public int getPartSize() {
        return this.book.getChapters().size();
    }

    public Map<Integer, String> getSpineMap() {
        return spineMap;
    }

    public void setSpineMap(Map<Integer, String> spineMap) {
        this.spineMap = spineMap;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public BookChapter getChapter() {
        return chapter;
    }

    public void setChapter(BookChapter chapter) {
        this.chapter = chapter;
    }

    /**
     * Returns the current chapter's content; the index argument is not used.
     */
    public String getHtmlUrlByIndex(int index) {
        return this.chapter.getContent();
    }

}
