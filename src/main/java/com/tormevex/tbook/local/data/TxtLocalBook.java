/*
 * Splits a text file into fixed-size chapters of chapter_size times page_size units of the count
 * FileUtil.getStrCountByFile returns, that is 12 × 220 = 2640, and reads each chapter's range
 * through FileUtil.getStrByFile. init must run before reading, since it sets fileSize and the
 * chapter list.
 */
package com.tormevex.tbook.local.data;

import com.tormevex.tbook.online.data.FileUtil;

import java.io.File;

//一个chapter存放 chapter_size*page_size个字的内容
public class TxtLocalBook extends LocalBook {

    public static final int chapter_size = 12;
    public static final int page_size = 220;
    long fileSize = 0;
    private int totalChapter = 0;
    private int totalPage;

    @Override
    public String getTitle() {
        // Returns the file name with its extension, ignoring any stored title.
        File file = new File(getLocalPath());
        String rs = file.getName();
        return rs;
    }

    @Override
    public void init(String path) {
        // super.init must come first so getLocalPath is set, and clearing drops chapters from an
        // earlier init. Example: a size of 5000 gives ceil(5000 / 220 / 12) = 2 chapters, and
        // totalPage gets the same value.
        super.init(path);
        getChapters().clear();
        fileSize = FileUtil.getStrCountByFile(new File(getLocalPath()));
        totalPage = (int) Math.ceil((double) fileSize / (double) page_size/ (double) chapter_size);
        totalChapter = (int) Math.ceil((double) fileSize / (double) page_size/ (double) chapter_size);
        for (int i = 0; i < totalChapter; i++) {
            LocalBookChapter chapter = new LocalBookChapter();
            chapter.setChapter(0L);
            chapter.setName("第" + (i + 1) + "章");
            getChapters().add(chapter);
        }
    }

    @Override
    public String currentContent() {
        String rs = chaptorContentByIndex(0);
        return rs;
    }

    public int currPage() {
        return 0;
    }

    @Override
    public String chaptorContentByIndex(int idx) {
        // Chapter 1 of a 5000-size file spans 2640 to 5280, clamped to 5000.
        int start = idx * chapter_size * page_size;
        int end = (idx + 1) * chapter_size * page_size;
        if (end >= fileSize) {
            end = (int) fileSize;
        }
        return FileUtil.getStrByFile(getLocalPath(), start, end);
    }

    @Override
    public String chapterTitle(int idx) {
        // Unknown indexes get a fixed fallback label instead of throwing.
        if (idx < getChapters().size() && idx >= 0) {
            return getChapters().get(idx).getName();
        }
        return "未知";
    }

}
