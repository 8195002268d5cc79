package com.tormevex.tbook.online.data;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * A category menu node. parentId -1 (or null) marks a top-level category; datas holds the
 * sub-categories once the screen has grouped them.
 */
public class DuShuCategory implements Serializable {
    @Expose
    private Long id;

    @Expose
    private Long parentId;

    @Expose
    private String code;

    @Expose
    private String name;

    @Expose
    public List<DuShuCategory> datas;

    public DuShuCategory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
