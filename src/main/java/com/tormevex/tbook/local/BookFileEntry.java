/*
 * Plain holder for one book file's size, modification time and list of path strings, with
 * joinPaths concatenating that list into one string.
 */
package com.tormevex.tbook.local;

import java.util.List;

/**
 * 该类用于存放文件信息,大小、路径和最后一次修改时间
 */
public class BookFileEntry {
    private long fileSize; // 文件大小
    private long modifiedTime; // 文件时间
    private List<String> paths; // 文件储存路径

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public List<String> getPaths() {
        return paths;
    }

    /**
     * Concatenates the paths with no separator, e.g. ["/sd", "/a.txt"] gives "/sd/a.txt"; a null
     * list gives an empty string.
     */
    public String joinPaths() {
        if (null != paths) {
            String joinnedPaths = "";
            for (String pathStr : paths) {
                joinnedPaths += pathStr;
            }
            return joinnedPaths;
        }
        return "";
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

}
