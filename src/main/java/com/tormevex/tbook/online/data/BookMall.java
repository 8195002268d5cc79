/*
 * Serializable Gson wrapper holding the mall's category list, empty until filled.
 */
package com.tormevex.tbook.online.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookMall implements Serializable {
    @Expose
    private List<BookMallCategory> datas = new ArrayList<>();

    public List<BookMallCategory> getDatas() {
        return datas;
    }

    public void setDatas(List<BookMallCategory> datas) {
        this.datas = datas;
    }
}
