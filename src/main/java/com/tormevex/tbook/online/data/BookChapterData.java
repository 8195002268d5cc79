/*
 * Gson wrapper for a single-chapter response, whose chapter sits in the datas field.
 */
package com.tormevex.tbook.online.data;

import com.google.gson.annotations.Expose;

public class BookChapterData {
    @Expose
    private BookChapter datas;

    public BookChapter getDatas() {
        return datas;
    }

    public void setDatas(BookChapter datas) {
        this.datas = datas;
    }
}
