package com.tormevex.sdk.other;

/**
 * HTTP header names the SDK sets.
 */
public enum HeaderName {
    USER_AGENT("User-Agent");

    private final String key;

    HeaderName(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
