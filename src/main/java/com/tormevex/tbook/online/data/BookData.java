/*
 * Gson wrapper for a book-detail response: the book in datas plus a list of related books that
 * defaults to empty.
 */
package com.tormevex.tbook.online.data;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class BookData {
    @Expose
    private Book datas;
    @Expose
    private List<Book> relevants = new ArrayList<>();

    public Book getDatas() {
        return datas;
    }

    public void setDatas(Book datas) {
        this.datas = datas;
    }

    public List<Book> getRelevants() {
        return relevants;
    }

    public void setRelevants(List<Book> relevants) {
        this.relevants = relevants;
    }
}
