package com.tormevex.ebase.data;

/**
 * A section of an index list of the listen API: a code to list its articles by, a name and a type.
 */
public class TataActicleMenu {
    /**
     * Unset fields keep Java defaults: id 0 and null strings. Nothing here checks them.
     */
    private long id;
    private String code;
    private String name;
    private String imgUrl;
    private String type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
