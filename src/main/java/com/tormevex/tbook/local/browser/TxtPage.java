/*
 * Holds one laid-out page: its text lines, its begin and end character offsets within one chapter,
 * that chapter's index and its total length. The end offset is exclusive and equals the next
 * page's begin offset, so a page whose end reaches the chapter length is the chapter's last page.
 */
package com.tormevex.tbook.local.browser;

import java.util.List;

public class TxtPage {
    private List<String> lines;
    private long beginOffset;
    private long endOffset;
    private int chapterIndex;
    private int chapterLength;

    public boolean reachesEnd() {
        return endOffset >= chapterLength;
    }

    public boolean atStart() {
        return beginOffset <= 0;
    }

    public float progress() {
        // An empty chapter gives 0 instead of dividing by zero. For example, begin offset 500 in a
        // 2000-character chapter gives 0.25.
        float progress = chapterLength == 0 ? 0 : (float) (getBeginOffset() * 1d / chapterLength);
        return progress;
    }

    public int getChapterLength() {
        return chapterLength;
    }

    public void setChapterLength(int chapterLength) {
        this.chapterLength = chapterLength;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public long getBeginOffset() {
        return beginOffset;
    }

    public void setBeginOffset(long startIndex) {
        this.beginOffset = startIndex;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(long endIndex) {
        this.endOffset = endIndex;
    }

    public List<String> getLines() {
        return lines;
    }

    public String getText() {
        String text = "";
        if (lines != null) {
            for (String line : lines) {
                // Lines are joined with no separator, because line breaks come only from the
                // layout.
                text = text + line;
            }
        }
        return text;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }

}
