/*
 * Holds one reader message about a book as read from JSON with Gson's @Expose fields; every field
 * is a boxed Long or a String, so any key missing from the JSON stays null and callers must allow
 * for that.
 */
package com.tormevex.tbook.online;

import com.google.gson.annotations.Expose;


/**
 * A reader's message about a book. upStrs is the like count as text; updateTime in ms.
 */
public class BookMsg {
    @Expose
    private Long id;

    @Expose
    private String content;

    @Expose
    private String imgUrl;

    @Expose
    private String photoUrl;

    @Expose
    private String type;

    /**
     * Has no setter, so only reflection-based reading such as Gson fills it; a BookMsg built in
     * code keeps it null.
     */
    @Expose
    private String upStrs;

    /**
     * A boxed Long, so a message without a time gives null here rather than 0.
     */
    @Expose
    private Long updateTime;

    @Expose
    private String userName;

    public BookMsg() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpStrs() {
        return upStrs;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
