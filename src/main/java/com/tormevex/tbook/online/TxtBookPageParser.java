/*
 * Splits a book's chapters into pages of text lines for a reader and tracks the page on screen.
 * setLineCount and setVisibleWidth must be called before any paging, since lines break at
 * mVisibleWidth and a page ends at mLineCount lines. Each page lookup goes through
 * buildCacheTxtPages, which reads the chapter text, splits the whole chapter into pages and stores
 * them in cacheTxtPageMap; the lookup then picks a page by character offsets. setCurrentPage
 * stores the shown page and saves the reading position. getNextPage and getPrePage read that page,
 * so one has to be set first, and when they cross into another chapter they ask BookCacheDataMan
 * to cache the chapter beyond it.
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
import java.util.concurrent.ConcurrentHashMap;

public class TxtBookPageParser {

    private static final String TAG = "TxtBookPageParser";
    private Book book;
    private TxtBookController controller;

    public TxtBookPageParser(Book book, TxtBookController controller) {
        this.book = book;
        this.controller = controller;
    }

    //获取当前页的头部文本
    public String getCurrentText() {
        // Needs a current page. Returns its text cut to 40 characters, so a 100-character page
        // gives its first 40; empty text gives "".
        String current = currentPage.getLineToString();
        if (!TextUtils.isEmpty(current)) {
            if (current.length() > 40) {
                current = current.substring(0, 40);
            }
        } else {
            current = "";
        }
        return current;
    }

    /**
     * 获取当前的章节标题
     * @return
     */
    public String getCurrentChapterTitle() {
        // With no page set, this falls back to chapter 0, the index getCurrentChapterIndex returns
        // in that case.
        if (getChapterSize() < 1) {
            return "";
        } else {
            if (currentPage != null) {
                return book.getChapters().get(currentPage.getChapterIndex()).getName();
            } else {
                return book.getChapters().get(getCurrentChapterIndex()).getName();
            }
        }
    }

    //判断当前是否为第一页
    public boolean isFirstPage() {
        // The first page is reported when no page is set yet, or when the page is in chapter 0 and
        // starts at offset 0 or before.
        if (currentPage == null
                || (currentPage.getChapterIndex() == 0) && currentPage.getBegin() <= 0) {
            return true;
        }
        return false;
    }

    //判断是否是最后一页
    public boolean isLastPage() {
        // Reports the last page when no page is set, or when the page is in the last chapter or
        // beyond and is the final page of that chapter.
        if (currentPage == null
                || currentPage.getChapterIndex() >= getChapterSize() - 1
                && currentPage.isLastChapterPage()) {
            return true;
        }
        return false;
    }

    /**
     * 获取最后一个章节
     * @return
     */
    public BookChapter lastBookChapter() {
        return getChapterSize() > 0 ? book.getChapters().get(getChapterSize() - 1) : null;
    }

    /**
     * 通过章节Index获取章节
     * @param chapterIndex
     * @return
     */
    public BookChapter getBookChapter(int chapterIndex) {
        // Returns null only for an index at or past the chapter count.
        return getChapterSize() > chapterIndex ? book.getChapters().get(chapterIndex) : null;
    }

    /**
     * 获取第一个章节
     * @return
     */
    public BookChapter firstBookChapter() {
        return getChapterSize() > 0 ? book.getChapters().get(0) : null;
    }

    /**
     * 获取章节的总数
     * @return
     */
    public int getChapterSize() {
        return book.getChapters().size();
    }

    /**
     * 获取当前的Book
     * @return
     */
    public Book getBook() {
        return book;
    }

    public static final int cachedSize = 30000;

    /**
     * 获取当前的章节Index
     * @return
     */
    public int getCurrentChapterIndex() {
        return currentPage != null ? currentPage.getChapterIndex() : 0;
    }

    /**
     * Indexes out of range are ignored, so callers can pass the neighbour of the first or last
     * chapter.
     */
    public void cacheBookChapter(int index) {
        if (index < getChapterSize() && index >= 0) {
            BookChapter bookChapter = book.getChapters().get(index);
            BookCacheDataMan.getBookDataMan().cacheBookChapter(book, bookChapter);
        }
    }

    /**
     * 获取下一页
     * @param paint
     * @return
     */
    public TxtPage getNextPage(Paint paint) {
        int chapterIndex = getCurrentChapterIndex();

        // The next page starts where the current one ends. After the last page of, for example,
        // chapter 3, it moves to chapter 4 at offset 0 and caches chapter 5. Past the last chapter
        // no pages are built, so null comes back.
        int begin = (int) currentPage.getEnd();
        if (currentPage.isLastChapterPage() && chapterIndex - 1 < getChapterSize()) {
            chapterIndex += 1;
            begin = 0;
            cacheBookChapter(chapterIndex + 1);
        }

        TxtPage nextPage = getNextPageInfo(paint, chapterIndex, begin);
        return nextPage;
    }

    /**
     * 获取上一页
     * @param paint
     * @return
     */
    public TxtPage getPrePage(Paint paint) {
        int chapterIndex = getCurrentChapterIndex();

        // getPrePageInfo picks the last page that ends at or before this begin offset: with pages
        // ending at 600, 1200 and 1800 and a current begin of 1200, it returns the page ending at
        // 1200. At a chapter start, Integer.MAX_VALUE selects the previous chapter's last page.
        int begin = (int) currentPage.getBegin();
        if (currentPage.isFirstChapterPage() && chapterIndex > 0) {
            chapterIndex -= 1;
            begin = Integer.MAX_VALUE;
            cacheBookChapter(chapterIndex - 1);
        }

        return getPrePageInfo(paint, chapterIndex, begin);
    }

    //获取当前章节中指定位置的页
    public TxtPage getPageForBegin(Paint paint, long begin) {
        return getPageInfo(paint, getCurrentChapterIndex(), (int) begin);
    }

    /**
     * 获取指定章节中的某一页
     * @param paint
     * @param chapterIndex 当前的章节
     * @param begin        章节中的位置
     * @return
     */
    public TxtPage getPageForBegin(Paint paint, int chapterIndex, long begin) {
        return getPageInfo(paint, chapterIndex, (int) begin);
    }

    /**
     * 获取某一章节的文本
     * @param chapterIndex
     * @return
     */
    public String chapterContent(int chapterIndex) {
        // Text held on the chapter object is handed out once and then cleared, so later calls read
        // BookDataMan's cached copy. Because every page lookup rebuilds pages through this method,
        // the first lookup uses up the in-memory text.
        if (chapterIndex >= getChapterSize()) {
            return null;
        }

        BookChapter queue = book.getChapters().get(chapterIndex);
        String content = queue.getContent();
        if (!TextUtils.isEmpty(content)) {
            queue.setContent(null);
        } else {
            content = BookDataMan.getBookDataMan().getCacheChapterContent(String.valueOf(book.getId()), queue);
        }
        return content;
    }

    //缓存每章节的PAGE信息
    public Map<Integer, List<TxtPage>> cacheTxtPageMap = new ConcurrentHashMap<Integer, List<TxtPage>>();

    /**
     * 重新构建缓存
     * @param paint
     */
    public void rebuildCacheTxtPages(Paint paint) {
        // Throws away the pages of every chapter and splits only the current chapter again.
        int chapterIndex = getCurrentChapterIndex();
        cacheTxtPageMap.clear();
        buildCacheTxtPages(chapterIndex, paint);
    }

    /**
     * 缓存章节（每次调用都重新分页）
     * @param chapterIndex
     * @param paint
     */
    private synchronized void buildCacheTxtPages(int chapterIndex, Paint paint) {
        // Each call splits the chapter again from offset 0 and replaces its entry. Empty content
        // leaves any earlier entry in place. The loop ends at the page that TxtPage reports as the
        // last page of its chapter.
        List<TxtPage> pageList;

        String chapterContent = chapterContent(chapterIndex);
        if (!TextUtils.isEmpty(chapterContent)) {
            pageList = new ArrayList<>();
            TxtPage page = getPageInfo(paint, chapterContent, chapterIndex, 0);
            while (page != null) {
                if (page.getLines() != null) {
                    pageList.add(page);
                }

                if (page.isLastChapterPage()) {
                    break;
                }

                page = getPageInfo(paint, chapterContent, chapterIndex, (int) page.getEnd());
            }

            if (pageList.size() > 0) {
                cacheTxtPageMap.put(chapterIndex, pageList);
            }
        }
    }


    /**
     * 解析某一章节中的某一段所对应的页
     * @param paint
     * @param chapterContent 章节内容
     * @param chapterIndex   章节index
     * @param begin          开始位置
     * @return
     */
    private TxtPage getPageInfo(Paint paint, String chapterContent, int chapterIndex, int begin) {
        // Reads characters from begin and ends a line at a "\r\n" pair or when the next character
        // would exceed mVisibleWidth. Example with two lines per page, room for three characters
        // and the text "abcdefg": the page holds "abc" and "def", and it stops with pos on 'g'.
        // The partly built line is dropped, so the next page starts at 'g'.
        TxtPage page = new TxtPage();
        List<String> buf = new ArrayList<String>();

        float currentTextWidth = 0;
        String line = "";
        int pos = begin;
        char mTxtChar;
        float charWidth;
        int chapterLen = chapterContent.length();
        while (pos < chapterLen) {
            mTxtChar = chapterContent.charAt(pos);
            if (mTxtChar == '\r' && pos + 1 < chapterLen && chapterContent.charAt(pos + 1) == '\n') { //遇到换行，则表示这段内容已经结束，文段结束。重置信息
                if (!TextUtils.isEmpty(line))
                    buf.add(line);
                currentTextWidth = 0;
                line = "";
                if (buf.size() == mLineCount) { //创建新页
                    break;
                }
            } else {
                charWidth = paint.measureText(mTxtChar + "");
                if ((currentTextWidth + charWidth) > mVisibleWidth) { //判断如果字符宽度大于当前行剩余的宽度
                    if(!TextUtils.isEmpty(line))
                        buf.add(line);
                    currentTextWidth = charWidth;
                    line = mTxtChar + ""; //创建新行
                } else {
                    line += mTxtChar;
                    currentTextWidth += charWidth;
                }
            }

            if (buf.size() == mLineCount) {
                break;
            }
            pos++;
        }
        // At the end of the chapter the last line, after the last line break, is still pending.
        if (pos >= chapterLen && !TextUtils.isEmpty(line)) {
            buf.add(line);
        }

        // A page with no text gets one space line, so every page has at least one line.
        if (buf.size() < 1){
            buf.add(" ");
        }

        page.setLines(buf);
        // end is the offset of the first character that is not on this page, and the next page
        // begins there.
        page.setEnd(pos);
        page.setBegin(begin);
        page.setChapterLen(chapterContent.length());
        page.setChapterIndex(chapterIndex);

        return page;
    }

    /**
     * Returns the first page whose end is past begin: with ends 600, 1200 and 1800, a begin of 600
     * gives the second page. It returns null when the chapter has no pages or begin is at or past
     * every end.
     */
    private TxtPage getPageInfo(Paint paint, int chapterIndex, int begin) {
        TxtPage page = null;

        buildCacheTxtPages(chapterIndex, paint);

        List<TxtPage> pageList = cacheTxtPageMap.get(chapterIndex);
        if (pageList != null) {
            for (int i = 0; i < pageList.size(); i++) {
                if (begin < pageList.get(i).getEnd()) {
                    return pageList.get(i);
                }
            }
        } else {
            return null;
        }

        return page;
    }

    //获取下一页信息
    private TxtPage getNextPageInfo(Paint paint, int chapterIndex, int begin) {
        return getPageInfo(paint, chapterIndex, begin);
    }

    //获取上一页信息
    private TxtPage getPrePageInfo(Paint paint, int chapterIndex, int begin) {
        TxtPage page = null;

        buildCacheTxtPages(chapterIndex, paint);

        List<TxtPage> pageList = cacheTxtPageMap.get(chapterIndex);
        if (pageList != null) {
            for (int i = pageList.size() - 1; i >= 0; i--) {
                if (pageList.get(i).getEnd() <= begin) {
                    return pageList.get(i);
                }
            }
        } else {
            return null;
        }

        return page;
    }

    /**
     * Must be set through setLineCount before paging; at 0 a page ends before reading any
     * character, so its end equals its begin.
     */
    private int mLineCount; // 每页可以显示的行数
    private float mVisibleWidth;

    /**
     * Saves the page's chapter index and begin offset through BookDataMan.markBookPosition; the
     * page must not be null.
     */
    public void setCurrentPage(TxtPage currentPage) {
        this.currentPage = currentPage;

        String bookId = String.valueOf(book.getId());
        BookDataMan.getBookDataMan().markBookPosition(bookId, currentPage.getChapterIndex(), (int) currentPage.getBegin());
    }


    //当前展示的信息
    private TxtPage currentPage;

    public void setLineCount(int mLineCount) {
        this.mLineCount = mLineCount;
    }

    public void setVisibleWidth(float mVisibleWidth) {
        this.mVisibleWidth = mVisibleWidth;
    }


    public List<BookChapter> getDirectoryList() {
        return book.getChapters();
    }


    //获取完成进度
    public float getProgress() {
        // Counts whole chapters only: chapter index 5 of 20 gives 0.25, and the last chapter gives
        // 19/20 = 0.95.
        int size = getChapterSize();
        if (size == 0) return 0.0f;
        return (float) (getCurrentChapterIndex() * 1.0 / size);
    }

    /**
     * Pages are split again on the next lookup of each chapter.
     */
    public void clearAllCache() {
        cacheTxtPageMap.clear();
    }


}
