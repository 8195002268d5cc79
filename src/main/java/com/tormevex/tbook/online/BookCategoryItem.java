package com.tormevex.tbook.online;

import com.google.gson.annotations.Expose;


/**
 * A hot search word; category holds the word.
 */
public class BookCategoryItem {
    /**
     * The JSON key is "category" even though the value is a search word.
     */
    @Expose
    private String category;

    public BookCategoryItem() {
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
