/*
 * Turns a content type key into a Chinese display label, ignoring case. "listen" and "audio" share
 * one label.
 */
package com.tormevex.base.util;

public class EToolUtils {

    /**
     * Unknown keys are returned unchanged; a null key matches no branch and returns null.
     */
    public static String getTypeLabel(String key) {
        String typeLabyel = key;
        if ("listen".equalsIgnoreCase(key)) {
            typeLabyel = "音频";
        } else if ("audio".equalsIgnoreCase(key)) {
            typeLabyel = "音频";
        } else if ("read".equalsIgnoreCase(key)) {
            typeLabyel = "阅读";
        } else if ("radio".equalsIgnoreCase(key)) {
            typeLabyel = "电台";
        } else if ("book".equalsIgnoreCase(key)) {
            typeLabyel = "图书";
        } else if ("baike".equalsIgnoreCase(key)) {
            typeLabyel = "百科";
        } else if ("followread".equalsIgnoreCase(key)) {
            typeLabyel = "跟读";
        } else if ("person".equalsIgnoreCase(key)) {
            typeLabyel = "留言板";
        } else if ("friend".equalsIgnoreCase(key)) {
            typeLabyel = "朋友";
        }
        return typeLabyel;
    }

}
