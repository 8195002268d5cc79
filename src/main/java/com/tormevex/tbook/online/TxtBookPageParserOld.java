/*
 * Splits a book's chapter text into screen pages. Each page is a list of lines cut to fit
 * mVisibleWidth, as measured with a Paint, with at most mLineCount lines. getNextPage and
 * getPrePage start from currentPage, which the caller must set with setCurrentPage first. From its
 * end or begin offset they build the following or preceding page by scanning characters forward
 * (getPageInfo) or backward (getPrePageInfo). Crossing a chapter boundary moves to the
 * neighbouring chapter and asks BookCacheDataMan to prefetch the chapter beyond it.
 */
package com.tormevex.tbook.online;

import android.graphics.Paint;
import android.text.TextUtils;

import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookCacheDataMan;
import com.tormevex.tbook.online.data.BookChapter;
import com.tormevex.tbook.online.data.BookDataMan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class TxtBookPageParserOld {

    private Book book;

    /**
     * Keys are chapter indexes; being a WeakHashMap, an entry may vanish once its Integer key is
     * no longer strongly referenced.
     */
    Map<Integer, List<TxtPage>> cacheTxtPageMap = new WeakHashMap<>();

    private static final String TAG = "TxtBookPageParser";

    private TxtPage currentPage;

    private float mVisibleWidth;  //一行有多宽
    /**
     * Maximum lines per page; both scans stop once the collected lines reach this count, so it
     * must be set before paging.
     */
    private int mLineCount;

    private TxtBookController controller;

    public static final int cachedSize = 30000;

    public TxtBookPageParserOld(Book book, TxtBookController controller) {
        this.book = book;
        this.controller = controller;
    }

    public String getCurrentChapterTitle() {
        if (getChapterSize() < 1) {
            return "";
        }
        // With chapters present but no page set yet, the first chapter's title is returned.
        if (currentPage != null)
            return book.getChapters().get(currentPage.getChapterIndex()).getName();
        return book.getChapters().get(0).getName();
    }

    /**
     * Needs currentPage to be set; true only for chapter 0 at offset 0 or below.
     */
    public boolean isFirstPage() {
        return currentPage.getChapterIndex() == 0 && currentPage.getBegin() <= 0;
    }

    public boolean isLastPage() {
        return currentPage.getChapterIndex() >= getChapterSize() - 1 && currentPage.isLastChapterPage();
    }

    public BookChapter lastBookChapter() {
        return getChapterSize() > 0 ? book.getChapters().get(getChapterSize() - 1) : null;
    }

    public BookChapter firstBookChapter() {
        return getChapterSize() > 0 ? book.getChapters().get(0) : null;
    }

    public int getChapterSize() {
        return book.getChapters().size();
    }

    public Book getBook() {
        return book;
    }

    /**
     * Falls back to chapter 0 when no page has been set, so getPageForBegin then lays out the
     * first chapter.
     */
    public int getCurrentChapterIndex() {
        return currentPage != null ? currentPage.getChapterIndex() : 0;
    }

    /**
     * Out-of-range indexes are ignored, which lets the paging methods pass index+1 or index-1 at
     * the book's edges without checks.
     */
    public void cacheBookChapter(int chapter) {
        if (chapter >= getChapterSize() || chapter < 0) {
            return;
        }
        final BookChapter bookChapter = book.getChapters().get(chapter);
        BookCacheDataMan.getBookDataMan().cacheBookChapter(book, bookChapter);
    }

    public TxtPage getNextPage(Paint paint) {
        int chapterIndex = getCurrentChapterIndex();
        int begin = (int) currentPage.getEnd();
        // Only when the current page reached the chapter end and a later chapter exists does
        // paging jump to offset 0 of the next chapter. At the last page of the final chapter,
        // begin equals the chapter length, so getPageInfo returns null.
        if (currentPage.isLastChapterPage() && chapterIndex + 1 < getChapterSize()) {
            chapterIndex++;
            begin = 0;
            cacheBookChapter(chapterIndex + 1);
        }
        return getNextPageInfo(paint, chapterIndex, begin);
    }

    public TxtPage getPrePage(Paint paint) {
        int chapterIndex = getCurrentChapterIndex();
        int end = (int) currentPage.getBegin();
        // At offset 0 of chapter 0, end stays 0, so getPrePageInfo scans nothing and returns a
        // page with no lines.
        if (currentPage.isFirstChapterPage() && chapterIndex > 0) {
            chapterIndex--;
            // getPrePageInfo clamps this to the chapter length, so the previous chapter is laid
            // out backward from its very end.
            end = Integer.MAX_VALUE;
            cacheBookChapter(chapterIndex - 1);
        }
        return getPrePageInfo(paint, chapterIndex, end);
    }

    public TxtPage getPageForBegin(Paint paint, long begin) {
        int chapterIndex = getCurrentChapterIndex();
        return getPageInfo(paint, chapterIndex, (int) begin);
    }

    /**
     * The index is not range-checked here, so an invalid chapter makes List.get throw. An empty
     * chapter body falls back to the cached copy kept by BookDataMan.
     */
    public String chapterContent(int chapter) {
        BookChapter bookChapter = book.getChapters().get(chapter);
        String content = bookChapter.getContent();
        if (TextUtils.isEmpty(content)) {
            content = BookDataMan.getBookDataMan().getCacheChapterContent(String.valueOf(book.getId()), bookChapter);
        }
        return content;
    }

    private void buildCacheTxtPages(int chapter) {
        List<TxtPage> pages = cacheTxtPageMap.get(chapter);
        if (pages == null || pages.size() < 1) {
            String content = chapterContent(chapter);
            if (TextUtils.isEmpty(content)) {

            }
        }
    }

    /**
     * Lays out one page forward from currentPosition, returning null when there is no text or the
     * offset is at or past the chapter end. Example with width 10, 2 lines, every character 4
     * wide, text "abcdefg" from 0: "ab" fills 8, "c" would make 12 so "ab" is closed; "cd" then
     * closes when "e" overflows. Two lines are reached at i=4, giving end 4, so "e" begins the
     * next page.
     */
    private TxtPage getPageInfo(Paint paint, int chapter, int currentPosition) {
        String content = chapterContent(chapter);
        if (content == null || currentPosition >= content.length()) {
            return null;
        }

        TxtPage page = new TxtPage();
        List<String> lines = new ArrayList<String>();

        String line = "";

        float width = 0;
        int len = content.length();

        int i = currentPosition;
        for (; i < len; i++) {
            char c = content.charAt(i);

            // A CRLF pair closes the current line even if it is short, and both characters are
            // consumed. If that fills the page, the extra increment makes end point past the '\n'.
            if (c == '\r' && i + 1 < len
                    && content.charAt(i + 1) == '\n') {
                i++;
                lines.add(line);
                line = "";
                width = 0;
                if (lines.size() == mLineCount) {
                    i++;
                    break;
                }
                continue;
            }

            float word_width = paint.measureText(String.valueOf(c));
            width += word_width;

            // The character that overflows is not dropped: it starts the next line, with its own
            // width as the new running width.
            if (width > mVisibleWidth) {
                lines.add(line);
                line = String.valueOf(c);
                width = word_width;
            } else {
                line += c;
            }

            // Breaking here skips the loop increment, so i is the index of the first character not
            // shown.
            if (lines.size() == mLineCount) {
                break;
            }
        }

        // keep the trailing partial line when the chapter ends on this page
        if (lines.size() < mLineCount && !TextUtils.isEmpty(line)) {
            lines.add(line);
        }

        page.setLines(lines);
        // End is exclusive. When the scan runs off the chapter, i equals the length, which makes
        // TxtPage.isLastChapterPage true.
        page.setEnd(i);
        page.setBegin(currentPosition);
        page.setChapterLen(content.length());
        page.setChapterIndex(chapter);
        return page;
    }

    private TxtPage getNextPageInfo(Paint paint, int chapter, int currentPosition) {
        return getPageInfo(paint, chapter, currentPosition);
    }

    /**
     * Mirror of getPageInfo that scans backward from currentPosition (clamped to the chapter
     * length) and prepends characters and lines. End is the clamped position and begin is derived
     * from where the scan stopped.
     */
    private TxtPage getPrePageInfo(Paint paint, int chapter, int currentPosition) {
        String content = chapterContent(chapter);
        if (content == null) {
            return null;
        }

        int end = Math.min(content.length(), currentPosition);
        TxtPage page = new TxtPage();
        List<String> lines = new ArrayList<String>();

        String line = "";
        float width = 0;

        int i = end - 1;
        for (; i >= 0; i--) {
            char c = content.charAt(i);
            if (c == '\n' && i - 1 >= 0
                    && content.charAt(i - 1) == '\r' && !TextUtils.isEmpty(line)) {// 避免首行为空
                lines.add(0, line);
                line = "";
                width = 0;
                if (lines.size() == mLineCount)
                    break;
                continue;
            }

            float word_width = paint.measureText(String.valueOf(c));
            width += word_width;
            if (width > mVisibleWidth) {
                lines.add(0, line);
                line = String.valueOf(c);
                width = word_width;
            } else {
                line = c + line;
            }

            // The character at i is already in the discarded partial line, hence begin = i + 1
            // below; a scan that reaches the start leaves i at -1, giving begin 0.
            if (lines.size() == mLineCount) {
                break;
            }
        }

        if (lines.size() < mLineCount && !TextUtils.isEmpty(line)) {
            lines.add(0, line);
        }
        page.setLines(lines);
        page.setEnd(end);
        page.setBegin(i + 1);
        page.setChapterIndex(chapter);
        page.setChapterLen(content.length());
        return page;
    }

    public void setCurrentPage(TxtPage currentPage) {
        this.currentPage = currentPage;
    }

    public void setLineCount(int lineCount) {
        this.mLineCount = lineCount;
    }

    public void setVisibleWidth(float visibleWidth) {
        this.mVisibleWidth = visibleWidth;
    }

    public List<BookChapter> getDirectoryList() {
        return book.getChapters();
    }

}
