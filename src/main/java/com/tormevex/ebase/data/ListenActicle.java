package com.tormevex.ebase.data;

/**
 * A listening item: an article with its audio.
 */
public class ListenActicle {
    private long id;
    private String title;
    private String subtitle;
    private String imgUrl;
    private String audioUrl;
    private long createTime;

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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Wraps this item into a list and history entry of type "listen" that carries this item as its target.
     */
    public TataActicle toTataActicle() {
        // typeName is the only field of the entry not filled in here.
        TataActicle tataActicle = new TataActicle();
        tataActicle.setId(id);
        tataActicle.setTitle(title);
        tataActicle.setSubtitle(subtitle);
        tataActicle.setImgUrl(imgUrl);
        tataActicle.setCreateTime(createTime);
        // target is this same instance, not a copy. Later changes to this item show through
        // target, while the copied fields keep their values from this call.
        tataActicle.setTarget(this);
        // typeName is not set here and stays null.
        tataActicle.setType("listen");
        return tataActicle;
    }
}
