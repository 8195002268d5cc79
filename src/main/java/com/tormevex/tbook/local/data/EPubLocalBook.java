package com.tormevex.tbook.local.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A local EPUB book. EPubBookMgr fills it from the archive: the metadata, one chapter per spine
 * item, and the archive paths of those items.
 */
public class EPubLocalBook extends LocalBook {
    private List<String> chapterPaths = new ArrayList<String>();

    /**
     * Reads the archive's metadata and spine into this book; a broken archive leaves it empty.
     */
    @Override
    public void init(String path) {
        super.init(path);
        EPubBookMgr.getDataMan().readInto(this);
    }

    List<String> getChapterPaths() {
        return chapterPaths;
    }

    /**
     * The archive path of chapter idx, or "" when there is none.
     */
    @Override
    public String chaptorPathByIndex(int idx) {
        return idx >= 0 && idx < chapterPaths.size() ? chapterPaths.get(idx) : "";
    }

    @Override
    public String chaptorContentByIndex(int idx) {
        String html = EPubBookMgr.getDataMan().getChapterContent(this, idx);
        return html == null ? "" : html;
    }
}
