/*
 * Base model of a locally stored book: path, title, author, description, cover image, server URL,
 * time and a chapter list, with the @Expose fields meant for Gson. Reading methods here return
 * empty defaults. Subclasses such as TxtLocalBook override init and the chapter accessors to
 * supply real content, and LocalBookMgr picks the subclass by file extension.
 */
package com.tormevex.tbook.local.data;

import com.google.gson.annotations.Expose;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocalBook implements Serializable {
    @Expose
    private String title;

    @Expose
    private String descripation;

    @Expose
    private String mainImage;

    @Expose
    private String localPath;

    @Expose
    private String serverUrl;

    @Expose
    private String time;

    @Expose
    private String author;

    @Expose
    private List<LocalBookChapter> chapters = new ArrayList<LocalBookChapter>();

    private String type = "book"; //book,add

    public LocalBook() {
    }

    public boolean add() {
        return "add".equalsIgnoreCase(type);
    }

    /**
     * Only records the path here. TxtLocalBook overrides this to also build its chapter list, so
     * setting localPath directly skips that work.
     */
    public void init(String path) {
        this.localPath = path;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Matching is case-insensitive on the path ending: "/books/A.EPUB" gives "EPUB", both .htm and
     * .html give "HTML", and a null path or any other ending gives an empty string.
     */
    public String getFileType() {
        String fileType = "";
        if (localPath == null) return fileType;
        if (localPath.toLowerCase().endsWith(LocalBookMgr.LOCAL_BOOK_DIFFIX_EPUB)) {
            fileType = "EPUB";
        } else if (localPath.toLowerCase().endsWith(".pdf")) {
            fileType = "PDF";
        } else if (localPath.toLowerCase().endsWith(LocalBookMgr.LOCAL_BOOK_DIFFIX_TXT)) {
            fileType = "TXT";
        } else if (localPath.toLowerCase().endsWith(LocalBookMgr.LOCAL_BOOK_DIFFIX_HTML) || localPath.toLowerCase().endsWith(LocalBookMgr.LOCAL_BOOK_DIFFIX_HTM)) {
            fileType = "HTML";
        }
        return fileType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Base defaults: no content and no neighbouring pages; subclasses override what they support.
     */
    public String currentContent() {
        return "";
    }

    public boolean hasNext(int i) {
        return false;
    }

    public boolean hasPrev(int i) {
        return false;
    }

    public String next(int i) {
        return "";
    }

    public String prev(int i) {
        return "";
    }

    public String getChapterInfo(int p) {
        return "第" + p + "页";
    }

    /**
     * A base book is one file, so every index maps to the book's own path.
     */
    public String chaptorPathByIndex(int idx) {
        return localPath;
    }

    public String chaptorContentByIndex(int idx) {
        return null;
    }

    public String chapterTitle(int idx) {
        return "";
    }

    /**
     * Out-of-range indexes, including negatives, return null instead of throwing.
     */
    public LocalBookChapter chapterByIndex(int idx) {
        if (idx >= 0 && idx < chapters.size()) {
            return chapters.get(idx);
        }
        return null;
    }

    public List<LocalBookChapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<LocalBookChapter> chapters) {
        this.chapters = chapters;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Uppercase 32-character MD5 hex of the path. With a null path, Md5Util catches the failure
     * and this returns null.
     */
    public String id() {
        return Md5Util.MD5(localPath);
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }


    public String baseDir() {
        String dir = "";
        try {
            if (mainImage == null || !mainImage.toLowerCase().startsWith("http")) {
                File file = new File(mainImage);
                dir = file.getParentFile().getAbsolutePath();
                if (!dir.startsWith("file:")) {
                    dir = "file://" + dir + "/";
                }
            }
        } catch (Exception ex) {
        }
        return dir;
    }

    public String getDescripation() {
        return descripation;
    }

    public void setDescripation(String descripation) {
        this.descripation = descripation;
    }
}
