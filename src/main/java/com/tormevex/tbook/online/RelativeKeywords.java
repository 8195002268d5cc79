/*
 * Holds the suggestion words Gson reads; the list starts empty, so a reply without datas leaves an
 * empty list, not null.
 */
package com.tormevex.tbook.online;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Search suggestions {"datas":[word]}; datas is never null.
 */
public class RelativeKeywords {
    @Expose
    private List<String> datas = new ArrayList<String>();

    public RelativeKeywords() {
    }

    public List<String> getDatas() {
        return datas;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
    }
}
