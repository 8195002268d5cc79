package com.tormevex.tbook.online.data;

import com.google.gson.annotations.Expose;
import com.tormevex.base.ETMan;

import java.io.Serializable;
import java.util.List;

/**
 * An online book as the content server sends it. Ids and numbers are boxed so that an empty Book,
 * used as a request input, sends no fields. time is the local reading-history time in ms, as text.
 */
public class Book implements Serializable {
    @Expose
    private Long id;

    @Expose
    private String title;

    @Expose
    private String author;

    /** The description. */
    @Expose
    private String subtitle;

    @Expose
    private String mainImage;

    /** Banner image URL. */
    @Expose
    private String headImgUrl;

    @Expose
    private String category;

    @Expose
    private String categoryCode;

    @Expose
    private String type;

    @Expose
    private String typeCode;

    @Expose
    private String bookType;

    @Expose
    private Integer chapterNum;

    @Expose
    private List<BookChapter> chapters;

    @Expose
    private BookChapter lastChapter;

    /** Last update, ms. */
    @Expose
    private Long updateTime;

    @Expose
    private String userName;

    @Expose
    private String photoUrl;

    /** Length in characters. */
    @Expose
    private Long size;

    @Expose
    private String time;

    /**
     * Needed by Gson, and for the empty Book used as a request input.
     */
    public Book() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getBookType() {
        return bookType;
    }

    public Integer getChapterNum() {
        return chapterNum;
    }

    public List<BookChapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<BookChapter> chapters) {
        this.chapters = chapters;
    }

    public BookChapter getLastChapter() {
        return lastChapter;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the chapter at idx, or null when idx is outside the chapter list.
     */
    public BookChapter chapterByIndex(int idx) {
        // Checks for a null list and both bounds, so -1 or chapters.size() gives null instead of
        // throwing.
        if (chapters != null && idx >= 0 && idx < chapters.size()) {
            return chapters.get(idx);
        }
        return null;
    }

    /**
     * Returns the name of the chapter at idx, or null when there is no such chapter.
     */
    public String chapterTitle(int idx) {
        BookChapter chapter = chapterByIndex(idx);
        return chapter == null ? null : chapter.getName();
    }

    /**
     * Returns the text already loaded for the chapter at idx, or null when none is loaded.
     */
    public String chaptorContentByIndex(int idx) {
        // Null both for a missing chapter and for a chapter whose content reply has not filled it
        // yet.
        BookChapter chapter = chapterByIndex(idx);
        return chapter == null ? null : chapter.getContent();
    }

    /**
     * Builds the JSON of a new bookmark at the chapter and page, labelled with the chapter title.
     * Returns null when this book already has a bookmark there.
     */
    public String createBookMark(int chapterIndex, int page) {
        // The book id is matched as text, together with chapter index and page.
        if (BookDataMan.getBookDataMan().containBookMarks(String.valueOf(id), chapterIndex, page)) {
            return null;
        }
        BookMark bookMark = new BookMark();
        bookMark.setChapterIndex(chapterIndex);
        bookMark.setBegin(page);
        // The label is null when chapterIndex has no chapter, because chapterTitle returns null
        // there.
        bookMark.setLabel(chapterTitle(chapterIndex));
        // The time is wall-clock ms at the moment of creation.
        bookMark.setTime(System.currentTimeMillis());
        // Only builds the JSON with ETMan's shared Gson. Nothing is stored here, so the caller
        // must save it.
        return ETMan.getMananger().getGson().toJson(bookMark);
    }

    /**
     * The book's length for display, from its character count: "8500字" or "12.3万字"; "" when
     * unknown.
     */
    public String toBookSizeStr() {
        return sizeStr(size);
    }

    /**
     * Formats a character count as shown by toBookSizeStr.
     */
    static String sizeStr(Long size) {
        // Null and negative counts both mean unknown, so nothing is shown.
        if (size == null || size < 0) {
            return "";
        }
        // Below 10000 the exact count is shown: 8500 gives "8500字".
        if (size < 10000) {
            return size + "字";
        }
        // From 10000 up, shows the count in units of 10000 with one decimal: 123456 gives "12.3万字"
        // and 10000 gives "1.0万字". Locale.US keeps the decimal point a dot on any device.
        return String.format(java.util.Locale.US, "%.1f万字", size / 10000.0);
    }
}
