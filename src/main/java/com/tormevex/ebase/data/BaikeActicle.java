package com.tormevex.ebase.data;

/**
 * An encyclopedia entry.
 */
public class BaikeActicle {
    /**
     * Unset fields keep Java defaults: id 0 and null strings. Nothing here checks them.
     */
    private long id;
    private String title;
    private String imgUrl;
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
