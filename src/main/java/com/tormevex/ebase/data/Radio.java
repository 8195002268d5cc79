package com.tormevex.ebase.data;

/**
 * A radio programme: its name, cover and remark.
 */
public class Radio {
    /**
     * Unset fields keep Java defaults: id 0 and null strings. Nothing here checks them.
     */
    private long id;
    private String name;
    private String imgUrl;
    private String remark;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
