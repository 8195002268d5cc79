/*
 * Lays out chapter text, read from the per-book chapter files, into pages of at most linesPerPage
 * lines, each no wider than maxLineWidth as measured with a Paint. Each chapter is paginated once
 * into pageCache, and navigation methods search that cached list using offsets from the current
 * page. setLinesPerPage and setTextWidth must be called before pages are built, and reflow must
 * follow a layout change. Most navigation methods read currentPage, so setCurrentPage must come
 * first; it also records the reading position.
 */
package com.tormevex.tbook.local.browser;

import android.graphics.Paint;
import android.text.TextUtils;

import com.tormevex.tbook.local.data.LocalBook;
import com.tormevex.tbook.local.data.LocalBookChapter;
import com.tormevex.tbook.online.data.BookDataMan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TxtPageParser {
    private static final String TAG = "TxtBookPageParser";
    public static final int PAGE_SIZE_LIMIT = 30000;

    private LocalBook book;
    private TxtLocalBookController controller;
    private int linesPerPage;
    private float maxLineWidth;
    private TxtPage currentPage;
    /**
     * Maps a chapter index to its pages in ascending offset order. A chapter with empty or missing
     * text never gets an entry.
     */
    public Map<Integer, List<TxtPage>> pageCache = new ConcurrentHashMap<Integer, List<TxtPage>>();

    public TxtPageParser(LocalBook book, TxtLocalBookController controller) {
        this.book = book;
        this.controller = controller;
    }

    public String currentPageText() {
        // Returns at most the first 40 characters of the current page, or an empty string.
        String text = currentPage.getText();
        if (!TextUtils.isEmpty(text)) {
            text = text.length() > 40 ? text.substring(0, 40) : text;
        } else {
            text = "";
        }
        return text;
    }

    public String currentChapterName() {
        String name = "";
        // With no chapters there is no name to look up, and get would throw.
        if (chapterCount() < 1) {
            return name;
        }
        if (currentPage != null) {
            name = book.getChapters().get(currentPage.getChapterIndex()).getName();
        } else {
            name = book.getChapters().get(currentChapterIndex()).getName();
        }
        return name;
    }

    public boolean isAtStart() {
        return currentPage.getChapterIndex() == 0 && currentPage.getBeginOffset() <= 0;
    }

    public boolean isAtEnd() {
        // The book ends only on the last chapter, and only once the page's end offset reaches that
        // chapter's length.
        return (currentPage.getChapterIndex() >= (chapterCount() - 1)) && (currentPage.reachesEnd());
    }

    public LocalBookChapter lastChapter() {
        if (chapterCount() > 0) {
            return book.getChapters().get(chapterCount() - 1);
        }
        return null;
    }

    public LocalBookChapter chapterAt(int index) {
        if (chapterCount() > index) {
            return book.getChapters().get(index);
        }
        return null;
    }

    public LocalBookChapter firstChapter() {
        if (chapterCount() > 0) {
            return book.getChapters().get(0);
        }
        return null;
    }

    public int chapterCount() {
        return book.getChapters().size();
    }

    public LocalBook getBook() {
        return book;
    }

    public int currentChapterIndex() {
        return currentPage != null ? currentPage.getChapterIndex() : 0;
    }

    public void prefetch(int chapterIndex) {
        if (chapterIndex < chapterCount()) {
            if (chapterIndex < 0) {
                return;
            }
        }
    }

    public TxtPage nextPage(Paint paint) {
        int chapterIndex = currentChapterIndex();
        int pageIndex = (int) currentPage.getEndOffset();
        // At the end of the current chapter, continue at the start of the next one
        if (currentPage.reachesEnd() && chapterIndex - 1 < chapterCount()) {
            chapterIndex += 1;
            pageIndex = 0;
            prefetch(chapterIndex + 1);
        }
        // Returns null when the target chapter has no pages. For example, moving past the last
        // chapter gets null text from chapterContent and so no cache entry.
        return findPageAt(paint, chapterIndex, pageIndex);
    }

    public TxtPage prevPage(Paint paint) {
        int chapterIndex = currentChapterIndex();
        int pageIndex = (int) currentPage.getBeginOffset();
        // If already at the beginning of the current chapter, then find the last page of prev chapter.
        if (currentPage.atStart() && chapterIndex > 0) {
            chapterIndex -= 1;
            // Integer.MAX_VALUE lets the backward search pick the previous chapter's last page,
            // since every end offset is at or below it.
            pageIndex = Integer.MAX_VALUE;
            prefetch(chapterIndex - 1);
        }
        // Inside the same chapter, the previous page is the last one whose end offset is at or
        // before the current begin offset.
        return findPageBackward(paint, chapterIndex, pageIndex);
    }

    public TxtPage pageAtOffset(Paint paint, long offset) {
        int chapterIndex = currentChapterIndex();
        return findPage(paint, chapterIndex, (int) offset);
    }

    public TxtPage pageAt(Paint paint, int chapterIndex, long pageIndex) {
        return findPage(paint, chapterIndex, (int) pageIndex);
    }

    public String chapterContent(int chapterIndex) {
        if (chapterIndex >= chapterCount()) return null;

        LocalBookChapter chapter = book.getChapters().get(chapterIndex);
        String content = LocalBookFiles.readChapter(book.id(), chapter);
        return content;
    }

    public void reflow(Paint paint) {
        int chapterIndex = currentChapterIndex();
        // Cached line breaks depend on the paint, the width and the lines per page, so every
        // chapter is dropped here. Only the current chapter is paginated again now; the others are
        // paginated when they are next looked up.
        pageCache.clear();
        paginateChapter(chapterIndex, paint);
    }

    /**
     * Synchronized so that two callers cannot build the same chapter's list at once. An existing
     * non-empty list is reused.
     */
    synchronized private void paginateChapter(int chapterIndex, Paint paint) {
        List<TxtPage> pages = pageCache.get(chapterIndex);
        if (pages == null || pages.size() < 1) {
            String content = chapterContent(chapterIndex);
            if (TextUtils.isEmpty(content)) return;

            pages = new ArrayList<TxtPage>();
            TxtPage txtPage = paginate(paint, content, chapterIndex, 0);
            // Pages are built back to back, each starting at the previous page's end, until one
            // reaches the chapter length. For example, a 2500-character chapter at 1000 characters
            // per page gives [0,1000), [1000,2000) and [2000,2500).
            while (txtPage != null) {
                if (txtPage.getLines() != null)
                    pages.add(txtPage);
                if (txtPage.reachesEnd()) break;
                txtPage = paginate(paint, content, chapterIndex, (int) txtPage.getEndOffset());
            }
            if (pages.size() > 0) {
                pageCache.put(chapterIndex, pages);
            }
        }
    }

    /**
     * Walks characters from beginIndex and ends a line at each CRLF or when the next character's
     * measured width would exceed maxLineWidth. It stops once linesPerPage lines are collected.
     */
    private TxtPage paginate(Paint paint, String content, int chapterIndex, final int beginIndex) {
        TxtPage page = new TxtPage();

        List<String> lines = new ArrayList<String>();
        float width = 0;
        String line = "";
        int len = content.length();
        int i = beginIndex;
        for (; i < len; ) {
            char c = content.charAt(i);
            boolean cr = c == '\r' && (i + 1 < len && content.charAt(i + 1) == '\n');
            if (cr) {
                if (!TextUtils.isEmpty(line)) lines.add(line);
                line = "";
                width = 0;

                // Only the CR is consumed here; the LF is read on the next pass as an ordinary
                // character. If this break fills the page, i stays on the CR, so the next page
                // starts there.
                if (lines.size() == linesPerPage) break;

                i++;
                continue;
            }
            float w = paint.measureText(String.valueOf(c));
            // The character that does not fit starts the next line. An empty line is not stored,
            // so a single character wider than maxLineWidth still gets a line of its own.
            if ((w + width) > maxLineWidth) {
                //wrapline
                if (!TextUtils.isEmpty(line)) lines.add(line);
                line = String.valueOf(c);
                width = w;
            } else {
                line = line + c;
                width += w;
            }

            // i is not advanced on this break. The character at i, held in the pending line that
            // is dropped, becomes the first character of the next page.
            if (lines.size() == linesPerPage) break;
            i++;
        }
        // The last partial line is kept only when the text has run out; otherwise the next page
        // reads it again.
        if (i >= len && !TextUtils.isEmpty(line)) lines.add(line);
        // A page with no visible text still gets one blank line, so every page has at least one
        // line.
        if (lines.size() < 1) {
            lines.add(" ");
        }

        page.setLines(lines);
        page.setEndOffset(i);
        page.setBeginOffset(beginIndex);
        page.setChapterLength(content.length());
        page.setChapterIndex(chapterIndex);
        return page;
    }

    public TxtPage findPage(Paint paint, int chapterIndex, int offset) {
        paginateChapter(chapterIndex, paint);
        List<TxtPage> pages = pageCache.get(chapterIndex);
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                // Returns the page whose exclusive end lies past the offset, meaning the page that
                // contains it. An offset equal to the chapter length matches no page.
                if (offset < pages.get(i).getEndOffset()) {
                    return pages.get(i);
                }
            }
        }
        return null;
    }

    private TxtPage findPageAt(Paint paint, int chapterIndex, int offset) {
        TxtPage target = null;
        target = findPage(paint, chapterIndex, offset);
        return target;
    }

    private TxtPage findPageBackward(Paint paint, int chapterIndex, int offset) {
        paginateChapter(chapterIndex, paint);
        List<TxtPage> pages = pageCache.get(chapterIndex);
        if (pages != null) {
            for (int i = pages.size() - 1; i >= 0; i--) {
                if (pages.get(i).getEndOffset() <= offset) {
                    return pages.get(i);
                }
            }
        }
        return null;
    }

    public void setCurrentPage(TxtPage page) {
        this.currentPage = page;

        // Save reading history
        String bookid = String.valueOf(book.id());
        // Every page change also saves the chapter index and begin offset as the book's reading
        // position, so page must not be null.
        BookDataMan.getBookDataMan().markBookPosition(bookid, page.getChapterIndex(), (int) page.getBeginOffset());
    }

    public void setLinesPerPage(int linesPerPage) {
        this.linesPerPage = linesPerPage;
    }

    public void setTextWidth(float width) {
        this.maxLineWidth = width;
    }

    public List<LocalBookChapter> getChapters() {
        return book.getChapters();
    }

    public float progress() {
        int cc = chapterCount();
        // Book progress counts whole chapters only. For example, chapter index 3 of 10 gives 0.3
        // wherever the reader is inside that chapter.
        float progress = cc == 0 ? 0 : (float) (currentChapterIndex() * 1d / cc);
        return progress;
    }

    public void clearCache() {
        pageCache.clear();
    }
}
