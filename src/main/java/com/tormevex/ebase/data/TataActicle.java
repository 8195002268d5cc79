package com.tormevex.ebase.data;

/**
 * One item of the listen API lists and of the browsing history: its fields are the keys of the
 * "datas" objects; target holds the item it stands for (a read article, a book, a radio...).
 */
public class TataActicle {
    private long id;
    private String title;
    private String subtitle;
    private String imgUrl;
    /**
     * type says what kind of item target holds. "listen" is the one value set in this code.
     */
    private String type;
    private String typeName;
    private long createTime;
    /**
     * Typed Object with only a setter here. When set by ListenActicle.toTataActicle it is that
     * item, with type "listen".
     */
    private Object target;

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

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setTarget(Object target) {
        this.target = target;
    }
}
