/*
 * Gson target for list replies. datas is null when a reply has no datas field, since nothing
 * initialises it.
 */
package com.tormevex.tbook.online.data;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A list reply {"datas":[Book]}.
 */
public class BooksList {
    @Expose
    private List<Book> datas;

    public BooksList() {
    }

    public List<Book> getDatas() {
        return datas;
    }

    public void setDatas(List<Book> datas) {
        this.datas = datas;
    }
}
