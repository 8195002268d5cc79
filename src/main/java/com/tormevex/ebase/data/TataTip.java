package com.tormevex.ebase.data;

/**
 * A discovery tip of the listen API: a short text with the id and type of what it refers to.
 */
public class TataTip {
    private long id;
    private String title;
    private String content;
    private String type;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
