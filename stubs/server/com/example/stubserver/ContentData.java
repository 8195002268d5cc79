package com.example.stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stands in for the content server's database: loads the data files in stubs/server/data
 * (written by make_data.py there) and answers the queries that ContentServer's handlers need.
 * Replies are built as maps and lists with the JSON keys of the app's data classes.
 */
final class ContentData {

    /** A category node as in categories.json. */
    static final class Category {
        long id;
        long parentId;
        String code;
        String name;
    }

    /** A chapter entry of books.json; its text is in text/&lt;chapter&gt;.txt. */
    static final class Chapter {
        long chapter;
        String name;
    }

    /** A book as in books.json. */
    static final class BookRec {
        long id;
        String title;
        String author;
        String subtitle;
        String categoryCode;
        String typeCode;
        String bookType;
        String audience;
        long score;
        long updateTime;
        String userName;
        String photo;
        List<Chapter> chapters;
    }

    /** Shelf seeds, hot words and the page size, as in lists.json. */
    static final class Lists {
        List<String> hotwords;
        List<Long> defaultBooks;
        List<Long> novelReaderDefaultBooks;
        int pageSize;
    }

    static final String IMAGE_URL = "http://images.example/is/image.s?imageId=";
    static final String APK_URL = "http://files.example/apk/";

    final File dir;
    final List<Category> categories;
    final List<Category> mallCategories;
    final List<BookRec> books;
    final Lists lists;
    final List<Map<String, Object>> slots;
    final Map<String, Object> appUpdate;
    private final Map<Long, BookRec> booksById = new HashMap<Long, BookRec>();
    private final Map<Long, BookRec> bookByChapter = new HashMap<Long, BookRec>();
    private final Map<Long, String> texts = new HashMap<Long, String>();
    private final Random random = new Random();

    ContentData(File dir) throws IOException {
        this.dir = dir;
        Gson gson = new Gson();
        categories = gson.fromJson(read("categories.json"), new TypeToken<List<Category>>() { }.getType());
        mallCategories = gson.fromJson(read("mall_categories.json"), new TypeToken<List<Category>>() { }.getType());
        books = gson.fromJson(read("books.json"), new TypeToken<List<BookRec>>() { }.getType());
        lists = gson.fromJson(read("lists.json"), Lists.class);
        slots = gson.fromJson(read("slots.json"), new TypeToken<List<Map<String, Object>>>() { }.getType());
        appUpdate = gson.fromJson(read("appupdate.json"), new TypeToken<Map<String, Object>>() { }.getType());
        for (BookRec b : books) {
            booksById.put(b.id, b);
            for (Chapter c : b.chapters) {
                bookByChapter.put(c.chapter, b);
                texts.put(c.chapter, read("text/" + c.chapter + ".txt"));
            }
        }
    }

    /** Reads a data file as UTF-8 text. */
    String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    /** The file under the data folder, or null when the name leaves it or does not exist. */
    File file(String name) {
        if (name == null || name.contains("..")) {
            return null;
        }
        File f = new File(dir, name);
        return f.isFile() ? f : null;
    }

    BookRec book(long id) {
        return booksById.get(id);
    }

    /** The category with this code, or null. */
    Category category(String code) {
        for (Category c : categories) {
            if (c.code.equalsIgnoreCase(code)) {
                return c;
            }
        }
        return null;
    }

    String categoryName(String code) {
        Category c = category(code);
        return c == null ? null : c.name;
    }

    /** The plain text of a chapter (lines are paragraphs), or null for an unknown id. */
    String text(long chapterId) {
        return texts.get(chapterId);
    }

    /** A book's length in characters: the sum of its chapters' text lengths. */
    long size(BookRec b) {
        long n = 0;
        for (Chapter c : b.chapters) {
            n += text(c.chapter).length();
        }
        return n;
    }

    Map<String, Object> chapterJson(Chapter c) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("chapter", c.chapter);
        m.put("name", c.name);
        m.put("size", text(c.chapter).length());
        return m;
    }

    /** A book as the list replies carry it: every Book field but the chapter list. */
    Map<String, Object> bookJson(BookRec b) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("id", b.id);
        m.put("title", b.title);
        m.put("author", b.author);
        m.put("subtitle", b.subtitle);
        m.put("mainImage", IMAGE_URL + b.id);
        m.put("headImgUrl", IMAGE_URL + b.id);
        m.put("category", categoryName(b.categoryCode));
        m.put("categoryCode", b.categoryCode);
        m.put("type", categoryName(b.typeCode));
        m.put("typeCode", b.typeCode);
        m.put("bookType", b.bookType);
        m.put("chapterNum", b.chapters.size());
        m.put("lastChapter", chapterJson(b.chapters.get(b.chapters.size() - 1)));
        m.put("updateTime", b.updateTime);
        m.put("userName", b.userName);
        m.put("photoUrl", IMAGE_URL + b.photo);
        m.put("size", size(b));
        return m;
    }

    /** A book with its chapter list, as the detail reply carries it. */
    Map<String, Object> bookDetailJson(BookRec b) {
        Map<String, Object> m = bookJson(b);
        List<Object> chapters = new ArrayList<Object>();
        for (Chapter c : b.chapters) {
            chapters.add(chapterJson(c));
        }
        m.put("chapters", chapters);
        return m;
    }

    List<Object> booksJson(List<BookRec> list) {
        List<Object> out = new ArrayList<Object>();
        for (BookRec b : list) {
            out.add(bookJson(b));
        }
        return out;
    }

    /** The given page (from 0) of a list, lists.json's pageSize books a page; empty past the end. */
    <T> List<T> page(List<T> list, int page) {
        int size = lists.pageSize;
        int from = Math.max(0, page) * size;
        if (from >= list.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static final Comparator<BookRec> BY_SCORE = new Comparator<BookRec>() {
        public int compare(BookRec a, BookRec b) {
            return a.score != b.score ? Long.compare(b.score, a.score) : Long.compare(a.id, b.id);
        }
    };

    static final Comparator<BookRec> BY_UPDATE = new Comparator<BookRec>() {
        public int compare(BookRec a, BookRec b) {
            return a.updateTime != b.updateTime ? Long.compare(b.updateTime, a.updateTime) : Long.compare(a.id, b.id);
        }
    };

    /** All books, sorted. */
    List<BookRec> sorted(Comparator<BookRec> order) {
        List<BookRec> list = new ArrayList<BookRec>(books);
        Collections.sort(list, order);
        return list;
    }

    /**
     * Books of a category, by popularity: code is a top-level or a sub-category code; an empty
     * code means every book.
     */
    List<BookRec> byCategory(String code, Comparator<BookRec> order) {
        List<BookRec> out = new ArrayList<BookRec>();
        for (BookRec b : sorted(order)) {
            if (code == null || code.isEmpty() || b.categoryCode.equalsIgnoreCase(code)
                    || b.typeCode.equalsIgnoreCase(code)) {
                out.add(b);
            }
        }
        return out;
    }

    /**
     * A special (ranking) type "&lt;boy|girl&gt;&lt;best|lastest&gt;": the audience's books by
     * popularity or by update time. Any other code ranks every book by popularity.
     */
    List<BookRec> bySpecialType(String code) {
        String c = code == null ? "" : code.toLowerCase(Locale.ROOT);
        String audience = c.startsWith("boy") ? "boy" : c.startsWith("girl") ? "girl" : null;
        List<BookRec> out = new ArrayList<BookRec>();
        for (BookRec b : sorted(c.endsWith("lastest") ? BY_UPDATE : BY_SCORE)) {
            if (audience == null || audience.equals(b.audience)) {
                out.add(b);
            }
        }
        return out;
    }

    /**
     * Books whose title, author, category, type or description contains the keyword (ignoring
     * case); title hits first, then author hits, then the rest, each by popularity.
     */
    List<BookRec> search(String keyword) {
        List<BookRec> out = new ArrayList<BookRec>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return out;
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        List<BookRec> title = new ArrayList<BookRec>();
        List<BookRec> author = new ArrayList<BookRec>();
        for (BookRec b : sorted(BY_SCORE)) {
            if (contains(b.title, k)) {
                title.add(b);
            } else if (contains(b.author, k)) {
                author.add(b);
            } else if (contains(categoryName(b.categoryCode), k) || contains(categoryName(b.typeCode), k)
                    || contains(b.subtitle, k)) {
                out.add(b);
            }
        }
        title.addAll(author);
        title.addAll(out);
        return title;
    }

    private static boolean contains(String s, String lowerKey) {
        return s != null && s.toLowerCase(Locale.ROOT).contains(lowerKey);
    }

    /**
     * Up to 10 suggestions for what the user typed: titles, authors and category names that
     * start with it, then those that contain it. No keyword gives the hot words.
     */
    List<String> suggestions(String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return new ArrayList<String>(lists.hotwords);
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        List<String> words = new ArrayList<String>();
        for (BookRec b : sorted(BY_SCORE)) {
            words.add(b.title);
            words.add(b.author);
        }
        for (Category c : categories) {
            words.add(c.name);
        }
        Set<String> out = new LinkedHashSet<String>();
        for (String w : words) {
            if (w.toLowerCase(Locale.ROOT).startsWith(k)) {
                out.add(w);
            }
        }
        for (String w : words) {
            if (w.toLowerCase(Locale.ROOT).contains(k)) {
                out.add(w);
            }
        }
        List<String> list = new ArrayList<String>(out);
        return list.size() > 10 ? list.subList(0, 10) : list;
    }

    /** Up to 6 related books: same sub-category first, then same category, by popularity. */
    List<BookRec> relevant(BookRec book) {
        List<BookRec> out = new ArrayList<BookRec>();
        for (BookRec b : byCategory(book.typeCode, BY_SCORE)) {
            if (b.id != book.id) {
                out.add(b);
            }
        }
        for (BookRec b : byCategory(book.categoryCode, BY_SCORE)) {
            if (b.id != book.id && !out.contains(b)) {
                out.add(b);
            }
        }
        return out.size() > 6 ? out.subList(0, 6) : out;
    }

    /** The books with these ids, in the order given; unknown ids are left out. */
    List<BookRec> byIds(List<Long> ids) {
        List<BookRec> out = new ArrayList<BookRec>();
        for (Long id : ids) {
            BookRec b = booksById.get(id);
            if (b != null && !out.contains(b)) {
                out.add(b);
            }
        }
        return out;
    }

    /** pageSize books picked at random, without repeats. */
    List<BookRec> random() {
        List<BookRec> list = new ArrayList<BookRec>(books);
        Collections.shuffle(list, random);
        return list.subList(0, Math.min(lists.pageSize, list.size()));
    }

    /**
     * The mall sections for a mall type. Section 0 is the top list (the banner); then one section
     * per category. "nansheng"/"nvsheng" keep the boys'/girls' books; a category code gives its
     * sub-categories as sections; "topnovels", "" and any other type give every category.
     */
    List<Object> mall(String type) {
        String t = type == null ? "" : type.toLowerCase(Locale.ROOT);
        String audience = t.equals("nansheng") ? "boy" : t.equals("nvsheng") ? "girl" : null;
        Category parent = category(t);
        List<Object> sections = new ArrayList<Object>();
        List<BookRec> top = new ArrayList<BookRec>();
        for (BookRec b : parent == null ? sorted(BY_SCORE) : byCategory(parent.code, BY_SCORE)) {
            if (audience == null || audience.equals(b.audience)) {
                top.add(b);
            }
        }
        sections.add(section(parent == null ? "" : parent.code,
                t.equals("topnovels") ? "总榜" : "精品推荐", top.subList(0, Math.min(4, top.size()))));
        for (Category c : categories) {
            boolean wanted = parent == null ? c.parentId < 0 : c.parentId == parent.id;
            if (!wanted) {
                continue;
            }
            List<BookRec> list = new ArrayList<BookRec>();
            for (BookRec b : byCategory(c.code, BY_SCORE)) {
                if (audience == null || audience.equals(b.audience)) {
                    list.add(b);
                }
            }
            if (!list.isEmpty()) {
                sections.add(section(c.code, c.name, list.subList(0, Math.min(6, list.size()))));
            }
        }
        return sections;
    }

    private Map<String, Object> section(String type, String showType, List<BookRec> list) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("type", type);
        m.put("showType", showType);
        m.put("bookIds", booksJson(list));
        return m;
    }

    /** The ad slots named as AdMgr looks them up: "&lt;slot&gt;-&lt;product&gt;-&lt;verCode&gt;". */
    List<Object> slots(String product, String verCode) {
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> s : slots) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put("name", s.get("slot") + "-" + product + "-" + verCode);
            m.put("pos", s.get("pos"));
            m.put("canUse", ((Number) s.get("canUse")).intValue());
            out.add(m);
        }
        return out;
    }

    /** The app-update record: title, url (of the APK on files.example), remark, ver, verCode. */
    Map<String, Object> appUpdate() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("title", appUpdate.get("title"));
        m.put("url", APK_URL + appUpdate.get("apk"));
        m.put("remark", appUpdate.get("remark"));
        m.put("ver", appUpdate.get("ver"));
        m.put("verCode", ((Number) appUpdate.get("verCode")).intValue());
        return m;
    }

    /** The chapter's book, or null. */
    BookRec bookOfChapter(long chapterId) {
        return bookByChapter.get(chapterId);
    }

    /** The chapter entry with this id, or null. */
    Chapter chapter(long chapterId) {
        BookRec b = bookByChapter.get(chapterId);
        if (b != null) {
            for (Chapter c : b.chapters) {
                if (c.chapter == chapterId) {
                    return c;
                }
            }
        }
        return null;
    }
}
