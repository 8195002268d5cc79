/*
 * Gson-mapped ad slot holding a slot name, a comma-separated position string and an int usable
 * flag. toPos turns the position string into integers for AdMgr's getters.
 */
package com.tormevex.base;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Slot {
    @Expose
    private String name; // 槽位名
    @Expose
    private String pos;// 位置
    @Expose
    private int canUse;// 是否可用

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Example: " 2, 5,9" gives [2, 5, 9]. Parsing stops at the first bad entry and keeps what came
     * before it, so "2,x,9" gives [2], and a null pos gives an empty list.
     */
    public List<Integer> toPos() {
        List<Integer> list = new ArrayList<Integer>();
        try{
            String[] splits = pos.split(",");
            for (String split : splits) {
                list.add(Integer.parseInt(split.trim()));
            }
            return list;
        }catch (Exception e){

        }

        return list;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public int getCanUse() {
        return canUse;
    }

    public void setCanUse(int canUse) {
        this.canUse = canUse;
    }
}
