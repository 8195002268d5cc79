/*
 * Gson wrapper for a related-books response; the list defaults to empty rather than null.
 */
package com.tormevex.tbook.online.data;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class BooksRelevant {
    @Expose
    private List<Book> relevants = new ArrayList<>();

    public List<Book> getRelevants() {
        return relevants;
    }

    public void setRelevants(List<Book> relevants) {
        this.relevants = relevants;
    }
}
