/*
 * One laid-out page: its text lines plus its [begin, end) character offsets within chapter
 * chapterIndex of length chapterLen, which the parser uses to find neighbouring pages.
 */
package com.tormevex.tbook.online;

import java.util.List;

public class TxtPage {
    private List<String> lines;

    private long begin;
    private long end;

    private int chapterLen;     //章节大小
    private int chapterIndex;   //章节下标

    public boolean isLastChapterPage() {
        return end >= chapterLen;
    }

    public boolean isFirstChapterPage() {
        return begin <= 0;
    }

    /**
     * Fraction of the chapter before this page: begin 500 in a 2000-character chapter gives 0.25.
     * An empty chapter gives 0 rather than dividing by zero.
     */
    public float getProgress() {
        return chapterLen == 0 ? 0 : (float) (getBegin() * 1.0 / chapterLen);
    }

    public int getChapterLen() {
        return chapterLen;
    }

    public void setChapterLen(int chapterLen) {
        this.chapterLen = chapterLen;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public List<String> getLines() {
        return lines;
    }

    /**
     * Lines are joined with no separator, since wrapped lines are pieces of the same text.
     */
    public String getLineToString() {
        if (lines != null) {
            String string = "";
            for (String str : lines) {
                string = string + str;
            }
            return string;
        }
        return "";
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }
}
