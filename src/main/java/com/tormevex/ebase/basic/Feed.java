package com.tormevex.ebase.basic;

import com.google.gson.annotations.Expose;

/**
 * A feedback message; its fields are sent as the form of the feedback request.
 */
public class Feed {
    @Expose
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
