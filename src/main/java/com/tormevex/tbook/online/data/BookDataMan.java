/*
 * Manages the online reader's book data in three stores: preferences, a file cache and HTTP
 * requests to the book API. Preferences hold bookmarks, reading positions, the cached index and
 * mall pages and per-category book lists. The file cache has one folder per book, holding detail
 * JSON, related-book JSON and one file per chapter. Most request methods build a URL and pass a
 * placeholder Book or a NameValuePair list as the request input to the inherited handle, with a
 * converter that parses the reply body through the shared Gson. Chapter downloads decrypt and
 * clean the text, then write it to the file cache and record it in the database on a background
 * thread.
 */
package com.tormevex.tbook.online.data;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.DownloadResponse;
import com.tormevex.base.http.DownloadRunnableBackTask;
import com.tormevex.base.http.EToolLog;
import com.tormevex.base.http.HttpHandleListener;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.HttpResponses;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.SwUrlGenerator;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.EncryptUtil;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.base.util.XiaoYouLog;
import com.tormevex.tbook.online.BookCategoryItem;
import com.tormevex.tbook.online.Listener;
import com.tormevex.tbook.online.RelativeKeywords;
import com.tormevex.tbook.online.TxtBookPageParserUtils;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Singleton: the constructor is private, so getBookDataMan is the only way to get an instance, and
 * all its preference and file state is shared by every caller.
 */
public class BookDataMan extends SuperDataMan {

    /**
     * Created lazily by getBookDataMan while holding the class lock.
     */
    private static BookDataMan bookDataMan;

    /**
     * Root of the file cache; each book gets a subdirectory named by its id, holding "<id>_book"
     * (detail JSON), "<id>_revbook" (related books JSON) and one file per chapter named by the
     * chapter id.
     */
    public static final String BOOK_PATH = "/sdcard/tatatimes/txtbook/book";

    private BookDataMan() {
        super();
    }

    /**
     * Deletes every book directory under the cache base, each one's files first, since
     * File.delete does not remove a non-empty directory.
     */
    public void deleteCache() {
        // Only two levels are cleared: the book directories and the files directly inside them.
        File file = new File(BOOK_PATH);
        if (!file.exists() || !file.isDirectory())
            return;
        File[] contentFiles = file.listFiles();
        for (File contentFile : contentFiles) {
            File[] bookFiles = contentFile.listFiles();
            // A plain file at this level gives null from listFiles and is simply deleted below.
            if (bookFiles != null) {
                for (File bookFile : bookFiles) {
                    bookFile.delete();
                }
            }
            contentFile.delete();
        }
    }

    /**
     * Serialises the whole BooksList to JSON under config_book_index, which getCacheLastIndexBook
     * reads back.
     */
    public void putCacheLastIndexBook(BooksList bookIndex) {
        String data = ETMan.getMananger().getGson().toJson(bookIndex);
        savePref("config_book_index", data);
    }

    public void setFirstDefaultBookIndex(int index) {
        // Stored through the inherited savePref; isFirstDefaultBookIndex compares this value with
        // zero.
        savePref("config_book_index_default", Integer.valueOf(index));
    }

    public boolean isFirstDefaultBookIndex() {
        // Returns true while the stored value is 0, including when nothing was ever stored, since
        // the default is 0; e.g. after setFirstDefaultBookIndex(1) it returns false, after
        // setFirstDefaultBookIndex(0) it returns true again.
        return (getPref("config_book_index_default", Integer.valueOf(0)).intValue() == 0);
    }

    public BooksList getCacheLastIndexBook() {
        // The "{}" default makes Gson build an empty BooksList, so callers get an object with
        // unset fields rather than null when nothing is cached.
        String data = getPref("config_book_index", "{}");
        BooksList bookIndex = ETMan.getMananger().getGson().fromJson(data, BooksList.class);
        return bookIndex;
    }

    public BookInfo getBookInfo(String bookId) {
        // The "{}" default yields a BookInfo with default fields when the book has no saved state,
        // which lets markBookPosition set fields without a null check.
        String data = getPref("config_book_bookinfo_" + bookId, "{}");
        BookInfo bookInfo = ETMan.getMananger().getGson().fromJson(data, BookInfo.class);
        return bookInfo;
    }

    public BookInfo getlocalBookInfo(String bookId) {
        // Reads the same preference key as getBookInfo and gives the same result.
        String data = getPref("config_book_bookinfo_" + bookId, "{}");
        BookInfo bookInfo = ETMan.getMananger().getGson().fromJson(data, BookInfo.class);
        return bookInfo;
    }

    public void markBookPosition(final String bookId, final int chapterIndex, final int begin) {
        // A new thread is started on each call, so the caller returns before the preference is
        // written; the whole BookInfo is read, changed and written back as one JSON value.
        new Thread(new Runnable() {
            public void run() {
                BookInfo bookInfo = getBookInfo(bookId);
                bookInfo.setChapterIndex(chapterIndex);
                bookInfo.setBegin(begin);
                String data = ETMan.getMananger().getGson().toJson(bookInfo);
                savePref("config_book_bookinfo_" + bookId, data);
            }
        }).start();
    }

    public List<BookMark> getBookMarks(String bookId) {
        // Bookmarks live as one JSON array per book under bookmarks_ids_<bookId>; an empty or
        // missing value gives an empty list.
        String t = getPref("bookmarks_ids_" + bookId, "");
        List<BookMark> bookMarks = new ArrayList<BookMark>();
        if (!TextUtils.isEmpty(t)) {
            // Without a type token Gson yields plain maps, so the list is wrapped under "datas",
            // the same shape as the API replies this class passes to fillMapByReflect, to turn it
            // into BookMark objects.
            List<HashMap> marks = ETMan.getMananger().getGson().fromJson(t, List.class);
            HashMap map = new HashMap();
            map.put("datas", marks);
            bookMarks = ReflectionUtil.fillMapByReflect(BookMark.class, map);
        }
        return bookMarks;
    }

    //是否包含书签
    public boolean containBookMarks(String bookId, int chapterIndex, int begin) {
        // A bookmark matches only when both its chapter index and its begin offset equal the given
        // ones; label and time are ignored.
        List<BookMark> bookMarks = getBookMarks(bookId);
        for (BookMark mark : bookMarks) {
            int markChapter = mark.getChapterIndex();
            int markBegin = mark.getBegin();
            if (chapterIndex == markChapter
                    && begin == markBegin) {
                return true;
            }
        }
        return false;
    }

    //删除书签
    public void removeBookMarks(String bookId, int chapterIndex, int begin) {
        // Removes just the first bookmark matching the chapter index and begin offset.
        List<BookMark> bookMarks = getBookMarks(bookId);
        for (int i = 0; i < bookMarks.size(); i++) {
            BookMark mark = bookMarks.get(i);
            int markChapter = mark.getChapterIndex();
            int markBegin = mark.getBegin();
            if (chapterIndex == markChapter
                    && begin == markBegin) {
                bookMarks.remove(mark);
                // Stopping right after the removal keeps the index loop from walking the shifted
                // list.
                break;
            }
        }
        // The list is written back even when nothing matched, leaving the stored value unchanged
        // in content.
        saveBookMarks(bookId, bookMarks);
    }

    public void addBookMarks(String bookId, String label, int chapterIndex, int begin) {
        // Does nothing when a bookmark at the same chapter and offset already exists; otherwise
        // the stored list is read again and the new entry appended.
        if (!containBookMarks(bookId, chapterIndex, begin)) {
            List<BookMark> bookMarks = getBookMarks(bookId);
            BookMark bookMark = new BookMark();
            bookMark.setChapterIndex(chapterIndex);
            bookMark.setBegin(begin);
            bookMark.setLabel(label);
            // The creation time is wall-clock milliseconds.
            bookMark.setTime(System.currentTimeMillis());
            bookMarks.add(bookMark);
            saveBookMarks(bookId, bookMarks);
        }
    }

    /**
     * Adds the bookmark given as JSON (as Book.createBookMark builds it) to the book's bookmarks
     * and returns it.
     */
    public BookMark saveBookMarks(String bookId, String bookmarkJson) {
        // Unlike addBookMarks there is no position check here, so the same chapter and offset can
        // be stored twice.
        BookMark bookMark = ETMan.getMananger().getGson().fromJson(bookmarkJson, BookMark.class);
        List<BookMark> bookMarks = getBookMarks(bookId);
        bookMarks.add(bookMark);
        saveBookMarks(bookId, bookMarks);
        return bookMark;
    }

    private void saveBookMarks(String bookId, List<BookMark> bookMarks) {
        // The whole list is serialised and overwrites the previous value for the book.
        String t = ETMan.getMananger().getGson().toJson(bookMarks);
        savePref("bookmarks_ids_" + bookId, t);
    }

    public void pullBookByBookId(final Long bookId, final HttpModuleHandleListener listener) {

        // The empty Book is only the request input for handle; the book id travels in the URL
        // query.
        Book book = new Book();

        String url = "http://api.example/dushuapi/api.s?h=BJDuShuQuerySimpleDetailBookHandler&id=" + bookId;


        handle(url, book, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(final String json) {
                BookData bookData = null;
                try {
                    // Parse failures, including those from the cache step below, make the
                    // converter return null.
                    bookData = ETMan.getMananger().getGson().fromJson(json, BookData.class);

                    ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                        @Override
                        public void background() {
                            // The raw reply JSON, not the parsed object, is written to the
                            // "<id>_book" file, so getCacheBook can later parse it as BookData
                            // again; this only runs after a successful parse.
                            getBookDataMan().putCacheBook(String.valueOf(bookId), json);
                        }
                    });

                } catch (Exception e) {
                    bookData = null;
                }

                return bookData;
            }
        });
    }

    /**
     * Loads one book's detail as the form above does and hands the listener the Book, or null
     * when the request or its reply fails.
     */
    public void pullBookByBookId(Long bookId, final Listener<Book> listener) {
        // Adapts the listener form: failures map to handle(null), and success unwraps
        // BookData.getDatas().
        pullBookByBookId(bookId, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object input, String info) {
                listener.handle(null);
            }

            @Override
            public void onComplete(Object input, Object result) {
                listener.handle(((BookData) result).getDatas());
            }
        });
    }

    public void pullMultiBookByIds(final String ids, HttpModuleHandleListener listener) {
        // The ids string is sent as given in the query; the reply lists one detail per book.
        Book book = new Book();

        String url = "http://api.example/dushuapi/api.s?h=BJDuShuQueryMultiDetailBookHandler&ids=" + ids;


        handle(url, book, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<Book> books = null;
                try {
                    HashMap<String, Object> map = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
                    books = ReflectionUtil.fillMapByReflect(Book.class, map);
                    for (Book book : books) {
                        // Every returned book also updates its stored record in the database; an
                        // exception here makes the whole result null.
                        BookHSQLDataMan.getDbDataManager().updateBookContent(book);
                    }
                    // A final copy is needed so the background task can capture the list.
                    final List<Book> tempBooks = books;

                    ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                        @Override
                        public void background() {
                            // The blacklist check runs on a background thread with both the
                            // requested ids and the parsed books.
                            BlackDataMan.getBlackDataMan().checkBlack(ids, tempBooks);
                        }
                    });
                } catch (Exception e) {
                    books = null;
                }

                return books;
            }
        });
    }

    public void pullRelevantBookByBookId(Long bookId, HttpModuleHandleListener listener) {

        Book book = new Book();

        String url = "http://api.example/dushuapi/api.s?h=BJDuShuQueryRelevantBookHandler&id=" + bookId;


        handle(url, book, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<Book> books = null;
                try {
                    // Parsed into a map first, then turned into Book objects by reflection; any
                    // exception is swallowed and null returned.
                    HashMap<String, Object> map = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
                    books = ReflectionUtil.fillMapByReflect(Book.class, map);
                } catch (Exception e) {
                }

                return books;
            }
        });


    }

    public void pullLastestBooks(HttpModuleHandleListener listener) {

        Book book = new Book();

        String url = "http://api.example/dushuapi/api.s?h=BJDuShuQueryLastestNovelHandler";


        handle(url, book, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<Book> books = null;
                try {
                    // Same parse as the related-books request: map, then Book list by reflection,
                    // null on any exception.
                    HashMap<String, Object> map = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
                    books = ReflectionUtil.fillMapByReflect(Book.class, map);
                } catch (Exception e) {
                }

                return books;
            }
        });
    }

    public void pullNovelReaderDefaultIndexBooks(HttpModuleHandleListener listener) {
        Book book = new Book();

        String url = "http://api.example/dushuapi/api.s?h=BJDuShuQueryDefaultBooksNovelReaderHandler";


        handle(url, book, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<Book> books = null;
                try {
                    // Same map-then-reflection parse as the other book list requests, with null on
                    // any exception.
                    HashMap<String, Object> map = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
                    books = ReflectionUtil.fillMapByReflect(Book.class, map);
                } catch (Exception e) {
                }

                return books;
            }
        });
    }

    public void pullDefaultIndexBooks(HttpModuleHandleListener listener) {
        Book book = new Book();

        String url = "http://api.example/dushuapi/api.s?h=BJDuShuQueryDefaultBooksHandler";


        handle(url, book, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List<Book> books = null;
                try {
                    // Same map-then-reflection parse, null on any exception.
                    HashMap<String, Object> map = ETMan.getMananger().getGson().fromJson(json, HashMap.class);
                    books = ReflectionUtil.fillMapByReflect(Book.class, map);
                } catch (Exception e) {
                }

                return books;
            }
        });
    }

    //下载图书内容
    public void pullBookChapterByUrl(final Long bookId, final Long chapterId, HttpModuleHandleListener listener) {
        // Only the chapter id is sent; the book id is used afterwards for the cache path and the
        // download record.
        Book book = new Book();

        String url = "http://api.example/dushuapi/api.s?h=BJDuShuQueryEncryptDetailBookChapterHandler&id=" + chapterId;

        handle(url, book, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                BookChapterData bookChapterData = null;
                try {
                    bookChapterData = ETMan.getMananger().getGson().fromJson(json, BookChapterData.class);
                    String data = bookChapterData.getDatas().getContent();
                    if (!TextUtils.isEmpty(data)) {
                        // The content is Base64-decoded before decryption and cleaned afterwards;
                        // e.g. a non-empty encrypted string becomes plain cleaned text that
                        // replaces the original in the returned object.
                        data = EncryptUtil.decrypt(EncryptUtil.decodeBase64(data));
                        data = TxtBookPageParserUtils.cleanBookContent(data);
                        bookChapterData.getDatas().setContent(data);
                        // A final copy is needed for capture by the background task.
                        final BookChapterData bcd = bookChapterData;
                        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                            @Override
                            public void background() {
                                // The cleaned text is what lands in the chapter file, so
                                // getCacheChapterContent returns readable text without decrypting
                                // again.
                                getBookDataMan().putCacheChapterContent(String.valueOf(bookId), chapterId, bcd.getDatas().getContent());
                                BookHSQLDataMan.getDbDataManager().insertBookDownload(bookId, chapterId);
                            }
                        });
                    }
                } catch (Exception e) {
                    bookChapterData = null;
                }

                return bookChapterData;
            }
        });
    }




    /**
     * Downloads a chapter as the form above does and hands the listener its decrypted, cleaned
     * text. On failure the listener is not called (its callers have no failure branch).
     */
    public void pullBookChapterByUrl(Long bookId, Long chapterId, final Listener<String> listener) {
        // Adapts the listener form: success passes only the chapter text on.
        pullBookChapterByUrl(bookId, chapterId, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object input, String info) {
            }

            @Override
            public void onComplete(Object input, Object result) {
                listener.handle(((BookChapterData) result).getDatas().getContent());
            }
        });
    }

    //下载图书内容
    public void pullBookChapterByUrlBackground(final Long bookId, final Long chapterId, HttpModuleHandleListener listener) {
        // Same conversion as pullBookChapterByUrl, but the request goes through handleBackground
        // and uses a different h parameter value.
        Book book = new Book();

        String url = "http://api.example/dushuapi/api.s?h=DuShuQueryEncryptDetailBookChapterHandler&id=" + chapterId;

        handleBackground(url, book, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                BookChapterData bookChapterData = null;
                try {
                    bookChapterData = ETMan.getMananger().getGson().fromJson(json, BookChapterData.class);
                    String data = bookChapterData.getDatas().getContent();
                    if (!TextUtils.isEmpty(data)) {
                        data = EncryptUtil.decrypt(EncryptUtil.decodeBase64(data));
                        data = TxtBookPageParserUtils.cleanBookContent(data);
                        bookChapterData.getDatas().setContent(data);
                        // Final copy for capture by the background task, as in the foreground
                        // form.
                        final BookChapterData bcd = bookChapterData;
                        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                            @Override
                            public void background() {
                                getBookDataMan().putCacheChapterContent(String.valueOf(bookId), chapterId, bcd.getDatas().getContent());
                                BookHSQLDataMan.getDbDataManager().insertBookDownload(bookId, chapterId);
                            }
                        });
                    }
                } catch (Exception e) {
                    bookChapterData = null;
                }

                return bookChapterData;
            }
        });
    }

    /**
     * Bridges the raw HTTP callbacks to the module listener; the same input object is passed back
     * on both outcomes.
     */
    protected void handleBackground(final String url, final Object input, final HttpModuleHandleListener listener, final IHttpJsonConvert jsonConvert) {

        HttpHandleListener handleListener = new HttpHandleListener() {
            @Override
            public void onFail(String url, String code) {
                listener.onFail(input, code);
            }

            @Override
            public void onComplete(String url, DownloadResponse res, String body) {
                // The converter runs on whatever thread delivers onComplete; a null result is
                // reported as a failure with "result is null", so converters signal parse errors
                // by returning null.
                Object obj = jsonConvert.convert(body);
                if (obj != null) {
                    listener.onComplete(input, obj);
                } else {
                    listener.onFail(input, "result is null");
                }
            }
        };

        handleRequestBackground(url, input, handleListener);
    }


    protected void handleRequestBackground(String url, Object input, final HttpHandleListener listener) {
        // With no network connection the listener fails at once with empty url and code, and no
        // request is made.
        if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
            listener.onFail("", "");
            return;
        }

        EToolLog.d("request url:" + url);

        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();

        // A list input is taken as the parameters directly; any other object is turned into
        // parameters by reflection over its fields.
        if (input instanceof List<?>) {
            urlParams.addAll((List<NameValuePair>) input);
        } else {
            List<NameValuePair> params = ReflectionUtil.getPostUrlDataByReflect(input);
            urlParams.addAll(params);
        }

        // The inherited fullRequestParams adds the common parameters before the generator's pairs
        // are appended.
        fullRequestParams(urlParams);


        SwUrlGenerator swUrlGenerator = new SwUrlGenerator(ETApplication.getInstance());
        swUrlGenerator.generateParams();
        List<BasicNameValuePair> basicNameValuePairs = swUrlGenerator.getValuePairs();
        urlParams.addAll(basicNameValuePairs);

        try {

            // The request is a POST with all parameters in a form-encoded body.
            HttpPost httpGet = new HttpPost(url);
            httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

            httpGet.setEntity(new UrlEncodedFormEntity(urlParams));

            // A null response is reported as "data is null"; otherwise the body is read as a
            // string and passed on.
            DownloadRunnableBackTask backTask = new DownloadRunnableBackTask(new DownloadRunnableBackTask.DownloadTaskListener() {
                @Override
                public void onComplete(String url, DownloadResponse res) {
                    if (res == null) {
                        listener.onFail(url, "data is null");
                    } else {
                        String body = HttpResponses.asResponseString(res);
                        listener.onComplete(url, res, body);
                    }
                }
            }, httpGet);


            // The task runs asynchronously; exceptions thrown while building the request are
            // caught below and sent to onFail with their message.
            backTask.start();

        } catch (Exception e) {
            XiaoYouLog.d("fail to fetch data: ", e);
            listener.onFail(url, e.getMessage());
        }
    }

    public void pullBookIndex(HttpModuleHandleListener listener) {
        Book book = new Book();
        // The reply parses straight into BooksList; any exception yields null.
        String url = "http://api.example/dushuapi/api.s?h=BJDuShuQueryBookIndexHandler";
        handle(url, book, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                try {
                    return ETMan.getMananger().getGson().fromJson(s, BooksList.class);
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    public void putCacheBookMall(String category, BookMall bookMall) {
        // One cache entry per category, stored as JSON under cache_book_mall_<category>.
        String data = ETMan.getMananger().getGson().toJson(bookMall);
        savePref("cache_book_mall_" + category, data);
    }

    public BookMall getCacheBookMall(String category) {
        BookMall bookMall = null;
        String data = getPref("cache_book_mall_" + category, "");
        // Returns null when nothing is cached for the category, unlike getCacheLastIndexBook,
        // which returns an empty object.
        if (TextUtils.isEmpty(data)) return bookMall;
        bookMall = ETMan.getMananger().getGson().fromJson(data, BookMall.class);
        return bookMall;
    }

    public void pullNovelReaderBookMall(String category, HttpModuleHandleListener listener) {
        Book book = new Book();
        // The category is appended to the query as given; the reply parses into BookMall, or null
        // on any exception.
        String url = "http://api.example/dushuapi/api.s?h=BJDuShuQueryNovelReaderBookIndexHandler&type=" + category;
        handle(url, book, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                try {
                    return ETMan.getMananger().getGson().fromJson(s, BookMall.class);
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    public void pullBookMall(String category, HttpModuleHandleListener listener) {
        Book book = new Book();
        // Same as the reader mall request but with the book index handler and the type parameter.
        String url = "http://api.example/dushuapi/api.s?h=BJDuShuQueryBookIndexHandler&type=" + category;
        handle(url, book, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                try {
                    return ETMan.getMananger().getGson().fromJson(s, BookMall.class);
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }

    public static synchronized BookDataMan getBookDataMan() {
        // The synchronized method keeps concurrent first calls from building two instances.
        if (bookDataMan == null) {
            bookDataMan = new BookDataMan();
        }
        return bookDataMan;
    }


    private void checkCacheBase() {
        File file = new File(BOOK_PATH);
        // mkdirs also creates any missing parent directories of the cache root.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static boolean isExistFile(String bookId) {
        // Only checks that the book's directory exists, not that any file inside it does.
        String path = BOOK_PATH + "/" + bookId;
        File file = new File(path);
        return file.exists();
    }

    public static String getFile(String bookId, String file) {
        return BOOK_PATH + File.separator + bookId + File.separator + file;
    }

    public static String getBookPath(String bookId) {
        return BOOK_PATH + File.separator + bookId;
    }

    public void putCacheBook(String bookId, String data) {
        // A null id is ignored, so no "null" directory is made.
        if (bookId == null)
            return;

        checkCacheBase();
        File bookDir = new File(getBookPath(bookId));
        if (!bookDir.exists()) {
            bookDir.mkdirs();
        }
        File bookFile = new File(bookDir, bookId + "_book");
        // Overwrites the book's "<id>_book" file with the raw detail JSON.
        FileUtil.writeFileString(data, bookFile.getAbsolutePath());
    }

    public Book getCacheBook(String bookId) {
        checkCacheBase();
        File bookDir = new File(getBookPath(bookId));
        File bookFile = new File(bookDir, bookId + "_book");
        String data = FileUtil.getStrByFile(bookFile.getAbsolutePath());
        Book book = null;
        try {
            // Gson returns null for a null string, so a missing file ends in an exception on
            // getDatas, which is caught; any read or parse problem returns null.
            BookData bookData = ETMan.getMananger().getGson().fromJson(data, BookData.class);
            book = bookData.getDatas();
        } catch (Exception e) {
        }
        return book;
    }

    //缓存相关书籍
    public void putCacheRelevantBook(List<Book> relevantBooks, Book book) {
        // Nothing is written when the book is null, has no chapters or the related list is empty.
        if (book == null) {
            return;
        }
        if (book.getChapters() == null || book.getChapters().size() < 1) {
            return;
        }
        if (relevantBooks.isEmpty()) {
            return;
        }

        checkCacheBase();

        File bookDir = new File(getBookPath(String.valueOf(book.getId())));
        File bookFile = new File(bookDir, book.getId() + "_revbook");
        String path = bookFile.getAbsolutePath();
        // The related books are written as a JSON array to "<id>_revbook" in the book's directory.
        FileUtil.writeFileString(ETMan.getMananger().getGson().toJson(relevantBooks), path);
    }

    public List<Book> getCacheRelevantBook(String bookId) {
        checkCacheBase();
        File bookDir = new File(getBookPath(bookId));
        // The book directory is created even though this only reads.
        if (!bookDir.exists()) {
            bookDir.mkdirs();
        }
        File bookFile = new File(bookDir, bookId + "_revbook");
        String data = FileUtil.getStrByFile(bookFile.getAbsolutePath());
        List<Book> books = null;
        try {
            // The TypeToken makes Gson build Book objects instead of maps; only
            // JsonSyntaxException is caught, so other errors reach the caller.
            books = ETMan.getMananger().getGson().fromJson(data, new TypeToken<List<Book>>() {}.getType());
        } catch (JsonSyntaxException e) {
        }
        return books;
    }


    public void queryIndexBooksByCategory(String category, int page, HttpModuleHandleListener listener) {
        Book book = new Book();
        String url;
        try {
            // The category is URL-encoded into the code parameter; an encoding error is reported
            // as onFail(null, null) before any request.
            url = "http://api.example/dushuapi/api.s?h=BJDuShuQueryBookIndexByCategoryHandler&code="
                    + URLEncoder.encode(category, "utf-8");
        } catch (UnsupportedEncodingException e) {
            listener.onFail(null, null);
            return;
        }
        handle(url, book, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                BooksList booksList = null;
                try {
                    booksList = ETMan.getMananger().getGson().fromJson(s, BooksList.class);
                } catch (JsonSyntaxException e) {

                }
                return booksList;
            }
        });
    }

    /**
     * 查询图书列表数据(通过分类)
     *
     * @param page       页码
     * @param bookCrumb  检索类别
     */
    public void queryBooksByCategory(String bookCrumb, int page, HttpModuleHandleListener listener) {
        // Both the page number and the encoded key go into the URL query; the empty Book is the
        // request input.
        Book book = new Book();
        String url;
        try {
            url = "http://api.example/dushuapi/api.s?h=BJDuShuQueryBookByCategoryHandler&page="
                    + page + "&k=" + URLEncoder.encode(bookCrumb, "utf-8");
        } catch (UnsupportedEncodingException e) {
            listener.onFail(null, null);
            return;
        }
        handle(url, book, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                BooksList booksList = null;
                try {
                    booksList = ETMan.getMananger().getGson().fromJson(s, BooksList.class);
                } catch (JsonSyntaxException e) {

                }
                return booksList;
            }
        });
    }

    /**
     * 查询图书列表数据(通过类型)
     *
     * @param page       页码
     * @param bookCrumb  检索类别
     */
    public void queryBooksByType(String bookCrumb, int page, HttpModuleHandleListener listener) {
        // The page goes into the URL, while the encoded key is sent as "k" through the parameter
        // list passed as input instead of a placeholder Book.
        Book book = new Book();
        String url;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {
            url = "http://api.example/dushuapi/api.s?h=BJDuShuQueryBookByTypeHandler&page="
                    + page;
            params.add(new BasicNameValuePair("k", URLEncoder.encode(bookCrumb, "utf-8")));
        } catch (UnsupportedEncodingException e) {
            listener.onFail(null, null);
            return;
        }
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                BooksList booksList = null;
                try {
                    booksList = ETMan.getMananger().getGson().fromJson(s, BooksList.class);
                } catch (JsonSyntaxException e) {

                }
                return booksList;
            }
        });
    }

    /**
     * 查询图书列表数据(通过类型)
     *
     * @param page       页码
     * @param bookCrumb  检索类别
     */
    public void queryBooksBySpecialType(String bookCrumb, int page, HttpModuleHandleListener listener) {
        // Same as queryBooksByType except the encoded key is sent as the "code" parameter and a
        // different handler is named.
        Book book = new Book();
        String url;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        try {
            url = "http://api.example/dushuapi/api.s?h=BJDuShuQueryBookByTypeBookHandler&page="
                    + page;
            params.add(new BasicNameValuePair("code", URLEncoder.encode(bookCrumb, "utf-8")));
        } catch (UnsupportedEncodingException e) {
            listener.onFail(null, null);
            return;
        }
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                BooksList booksList = null;
                try {
                    booksList = ETMan.getMananger().getGson().fromJson(s, BooksList.class);
                } catch (JsonSyntaxException e) {

                }
                return booksList;
            }
        });
    }

    public void queryRandomBooks(HttpModuleHandleListener listener) {
        Book book = new Book();
        String url;
        url = "http://api.example/dushuapi/api.s?h=BJDuShuTxtRandomBookHandler";
        // An empty parameter list is the request input, so only the common parameters are sent.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                BooksList booksList = null;
                try {
                    booksList = ETMan.getMananger().getGson().fromJson(s, BooksList.class);
                } catch (JsonSyntaxException e) {

                }
                return booksList;
            }
        });
    }

    public void queryBook(String keyword, int page, HttpModuleHandleListener listener) {
        // Keyword and page both travel as request parameters rather than in the URL.
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        try {
            urlParams.add(new BasicNameValuePair("k", URLEncoder.encode(keyword, "utf-8")));
            urlParams.add(new BasicNameValuePair("page", String.valueOf(page)));
        } catch (UnsupportedEncodingException e) {
        }

        String url = "http://api.example/dushuapi/api.s?h=BJDuShuQueryBookByKeywordHandler";
        handle(url, urlParams, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                BooksList booksList = null;
                try {
                    booksList = ETMan.getMananger().getGson().fromJson(s, BooksList.class);
                } catch (JsonSyntaxException e) {
                }
                return booksList;
            }
        });
    }

    public void putCacheChapterContent(String bookId, Long chapterId, String content) {
        checkCacheBase();
        // Empty or null content is skipped, so this method never leaves an empty chapter file.
        if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(content)) {
            File file = new File(getBookPath(bookId));
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file name is the chapter id's decimal text; getCacheChapterContent must resolve
            // the same name through BookChapter.getChapter.
            String name = "" + chapterId;
            FileUtil.writeFileString(content, new File(file, name).getAbsolutePath());
        }
    }

    public boolean isExistBookChapterCache(String bookId, Long chapterId) {
        // The book directory is created as a side effect even though this only checks for a file.
        File file = new File(getBookPath(bookId));
        if (!file.exists()) {
            file.mkdirs();
        }

        String name = "" + chapterId;
        File cacheFile = new File(file, name);
        return cacheFile.exists();
    }

    public boolean existCacheChapterContentFile(final String bookId, final BookChapter chapter) {
        // Relies on getChapter returning the same id used as the file name when the chapter was
        // written.
        String name = "" + chapter.getChapter();
        File file = new File(getBookPath(bookId), name);
        return file.exists();
    }

    public String getCacheChapterContent(final String bookId, final BookChapter chapter) {
        String name = "" + chapter.getChapter();
        File bookFile = new File(getBookPath(bookId), name);
        String content = FileUtil.getStrByFile(bookFile.getAbsolutePath());
        // The chapter object gets the text only when it is non-empty; the content is returned as
        // read either way.
        if (!TextUtils.isEmpty(content)) {
            chapter.setContent(content);
        }
        return content;
    }

    public List<Book> loadCacheBooks(String bookType) {
        // Book lists are cached per type under dushu_book_by_category_<type>, using the same
        // "datas" wrapping as bookmarks to rebuild Book objects.
        String t = getPref("dushu_book_by_category_" + bookType, "");
        List<Book> bookMarks = new ArrayList<Book>();
        if (!TextUtils.isEmpty(t)) {
            List<HashMap> marks = ETMan.getMananger().getGson().fromJson(t, List.class);
            HashMap map = new HashMap();
            map.put("datas", marks);
            bookMarks = ReflectionUtil.fillMapByReflect(Book.class, map);
        }
        return bookMarks;
    }

    public void saveBooks(String bookType, List<Book> books) {
        // Overwrites the whole stored list for the type.
        String t = ETMan.getMananger().getGson().toJson(books);
        savePref("dushu_book_by_category_" + bookType, t);
    }

    public void listHotwords(HttpModuleHandleListener listener) {
        String url = "http://api.example/dushuapi/api.s?&h=BJDhuShuQueryBookHotWordHandler";
        // An empty map is the request input, so there are no fields to add as parameters.
        HashMap urlParams = new HashMap();
        handle(url, urlParams, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                List<BookCategoryItem> resultData = null;
                try {
                    HashMap<String, Object> data = ETMan.getMananger().getGson().fromJson(s, HashMap.class);
                    resultData = ReflectionUtil.fillMapByReflect(BookCategoryItem.class, data);
                } catch (Exception e) {
                    // Unlike the other converters this returns an empty list rather than null on
                    // failure, so handleBackground-style handling would treat it as success.
                    resultData = new ArrayList<BookCategoryItem>();
                }
                return resultData;
            }
        });
    }

    public void pullQueryRelativeWord(String keyword, HttpModuleHandleListener listener) {
        String url = "http://api.example/dushuapi/api.s?h=BJDuShuQueryRelevantKeywordsHandler";
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        // The keyword parameter is left out entirely when the keyword is empty; the reply parses
        // into RelativeKeywords, or null on any exception.
        if (!TextUtils.isEmpty(keyword)) {
            try {
                urlParams.add(new BasicNameValuePair("keyword", URLEncoder.encode(keyword, "utf-8")));
            } catch (Exception e) {
            }
        }
        handle(url, urlParams, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String s) {
                RelativeKeywords relativeKeywords = null;
                try {
                    relativeKeywords = ETMan.getMananger().getGson().fromJson(s, RelativeKeywords.class);
                } catch (Exception e) {
                }
                return relativeKeywords;
            }
        });
    }
}
