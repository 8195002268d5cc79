package com.tormevex.tbook.local.data;

import com.tormevex.tbook.online.data.FileUtil;

import org.jsoup.Jsoup;

import java.io.File;

/**
 * A local .html/.htm book: one chapter, the page's text without its markup.
 */
public class HtmlLocalBook extends LocalBook {

    @Override
    public void init(String path) {
        super.init(path);
        // Whatever chapters super.init set are replaced by one chapter, numbered 1 and named after
        // the file.
        getChapters().clear();
        LocalBookChapter chapter = new LocalBookChapter();
        chapter.setChapter(1L);
        chapter.setName(new File(path).getName());
        getChapters().add(chapter);
    }

    /**
     * The text of the whole page for chapter 0, "" for any other index.
     */
    @Override
    public String chaptorContentByIndex(int idx) {
        if (idx != 0) {
            return "";
        }
        // The file is read and parsed again on every call. Nothing is cached.
        String html = FileUtil.getStrByFile(getLocalPath());
        return html == null ? "" : Jsoup.parse(html).text();
    }
}
