/*
 * Singleton that tracks which local files the user has added, opened or received by sharing. Path
 * lists are kept in memory and stored as JSON arrays under preference keys through getPref and
 * savePref, while book records go to the HSQLDataMan database. Some methods reread the preference
 * before changing a list, and others change only the memory copy. createLocalBook maps a file
 * extension to a LocalBook subclass, and openLocalBook reports that outcome through an
 * OpenBookListener.
 */
package com.tormevex.tbook.local.data;

import android.text.TextUtils;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.SuperDataMan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalBookMgr extends SuperDataMan {

    /**
     * Lowercase suffixes are compared against lowercased names and paths, so matching ignores
     * case.
     */
    public static final String LOCAL_BOOK_DIFFIX_EPUB = ".epub";
    public static final String LOCAL_BOOK_DIFFIX_TXT = ".txt";
    public static final String LOCAL_BOOK_DIFFIX_HTML = ".html";
    public static final String LOCAL_BOOK_DIFFIX_HTM = ".htm";

    private static LocalBookMgr bookMgr;
    private List<String> localPathList = new ArrayList<>();   //单用自已保存的
    private List<String> localLoadedPathList = new ArrayList<>(); //已打开过的

    private List<String> localSharePathList = new ArrayList<>();   //通过分享得到的
    private List<String> localShareLoadedPathList = new ArrayList<>();//通过分享打开过的

    public LocalBookMgr() {
    }

    /**
     * The instance is created lazily on the first call, which loads every list from preferences.
     * The two _temp loads run last and replace the share lists, so those lists hold the
     * local_book_share_temp and local_book_loaded_share_temp values.
     */
    public static LocalBookMgr getLocalBookMgr() {
        if (bookMgr == null) {
            bookMgr = new LocalBookMgr();
            bookMgr.loadLocalBook();
            bookMgr.loadLocalBookPath();
            bookMgr.loadLocalShareBook();
            bookMgr.loadLocalShareBookPath();
            bookMgr.loadLocalShareBookTemp();
            bookMgr.loadLocalShareBookPathTemp();
        }
        return bookMgr;
    }

    public void loadLocalBook() {
        // Gson turns the stored JSON array into a list of strings; the "[]" default gives an empty
        // list when the key was never written.
        String localBookPath = getPref("local_book", "[]");
        localPathList = ETMan.getMananger().getGson().fromJson(localBookPath, List.class);
    }

    public void loadLocalBookPath() {
        String localLoadedBookPath = getPref("local_book_loaded", "[]");
        localLoadedPathList = ETMan.getMananger().getGson().fromJson(localLoadedBookPath, List.class);
    }

    public void loadLocalShareBook() {
        String localBookPath = getPref("local_book_share", "[]");
        localSharePathList = ETMan.getMananger().getGson().fromJson(localBookPath, List.class);
    }

    public void loadLocalShareBookPath() {
        String localLoadedShareBookPath = getPref("local_book_loaded_share", "[]");
        localShareLoadedPathList = ETMan.getMananger().getGson().fromJson(localLoadedShareBookPath, List.class);
    }

    public void loadLocalShareBookTemp() {
        String localBookPath = getPref("local_book_share_temp", "[]");
        localSharePathList = ETMan.getMananger().getGson().fromJson(localBookPath, List.class);
    }

    public void loadLocalShareBookPathTemp() {
        String localLoadedShareBookPath = getPref("local_book_loaded_share_temp", "[]");
        localShareLoadedPathList = ETMan.getMananger().getGson().fromJson(localLoadedShareBookPath, List.class);
    }

    public void toggleLocalBook(String path) {
        // Flips membership using the in-memory list. A known path is removed and its database
        // record deleted; otherwise the path is added and saved. The list is then written to
        // local_book. The title is the name between the last '/' and the last '.', so
        // "/sd/novel.txt" gives "novel"; the path needs a '.' after its last '/' or substring
        // throws.
        LocalBook book = new LocalBook();
        if (localPathList.contains(path)) {
            localPathList.remove(path);
            book.setLocalPath(path);
            book.setTitle(path.substring(path.lastIndexOf("/")+1,path.lastIndexOf(".")));
            book.setMainImage("");
            HSQLDataMan.getDbDataManager().deleteLocalBook(book);
        } else {
            localPathList.add(path);
            book.setLocalPath(path);
            book.setTitle(path.substring(path.lastIndexOf("/")+1,path.lastIndexOf(".")));
            book.setMainImage("");
            HSQLDataMan.getDbDataManager().saveLocalBook(book);
        }
        savePref("local_book", ETMan.getMananger().getGson().toJson(localPathList));
    }

    public void saveLocalBook(LocalBook book) {
        // Does nothing when the database already holds this path. Otherwise the path goes into the
        // in-memory list only, with no preference written, and the book's title is overwritten
        // from the file name before saving.
        String lPath = book.getLocalPath();
        LocalBook b = HSQLDataMan.getDbDataManager().queryLocalBookByPath(lPath);
        if (b == null) {
            localPathList.add(book.getLocalPath());
            book.setTitle(lPath.substring(lPath.lastIndexOf("/")+1,lPath.lastIndexOf(".")));
            HSQLDataMan.getDbDataManager().saveLocalBook(book);
        }
    }

    public void saveLocalBook(String path) {
        // Same database check and title rule, but the path lists are left alone.
        LocalBook b = HSQLDataMan.getDbDataManager().queryLocalBookByPath(path);
        if (b == null) {
            LocalBook book = new LocalBook();
            book.setLocalPath(path);
            book.setTitle(path.substring(path.lastIndexOf("/")+1,path.lastIndexOf(".")));
            book.setMainImage("");
            HSQLDataMan.getDbDataManager().saveLocalBook(book);
        }
    }

    public void saveShareBook(LocalBook book) {
        // Checks and writes the share table; the path joins the in-memory share list without being
        // stored to preferences.
        String lPath = book.getLocalPath();
        LocalBook b = HSQLDataMan.getDbDataManager().queryLocalShareBookByPath(lPath);
        if (b == null) {
            localSharePathList.add(book.getLocalPath());
            book.setTitle(lPath.substring(lPath.lastIndexOf("/")+1,lPath.lastIndexOf(".")));
            HSQLDataMan.getDbDataManager().saveLocalShareBook(book);
        }
    }

    public void saveShareBook(List<LocalBook> localBooks) {
        for (LocalBook lb : localBooks
                ) {
            saveShareBook(lb);
        }
    }

    public void saveShareBookTemp(LocalBook book) {
        // The existence check uses the share table while the record goes to the temp share table.
        // An empty or null author and description get a placeholder text, and a null cover becomes
        // an empty string.
        String lPath = book.getLocalPath();
        LocalBook b = HSQLDataMan.getDbDataManager().queryLocalShareBookByPath(lPath);
        if (b == null) {
            localSharePathList.add(book.getLocalPath());
            book.setTitle(lPath.substring(lPath.lastIndexOf("/")+1,lPath.lastIndexOf(".")));
            if (TextUtils.isEmpty(book.getAuthor()))
                book.setAuthor("暂无");
            if(TextUtils.isEmpty(book.getDescripation()))
                book.setDescripation("暂无");
            if(TextUtils.isEmpty(book.getMainImage()))
                book.setMainImage("");
            HSQLDataMan.getDbDataManager().saveLocalShareBookTemp(book);
        }
    }

    public void saveShareBookTemp(String path) {
            // Saves with no existence check, using placeholder author and description.
            LocalBook book = new LocalBook();
            book.setLocalPath(path);
            book.setTitle(path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
            book.setAuthor("暂无");
            book.setDescripation("暂无");
            book.setMainImage("");
            HSQLDataMan.getDbDataManager().saveLocalShareBookTemp(book);
        }

    public void toggleLocalBookPath(String path) {
        // Rereads local_book before toggling, so it works from the stored list rather than the
        // memory copy, then writes the list back.
        String localBookPath = getPref("local_book", "[]");
        localPathList = ETMan.getMananger().getGson().fromJson(localBookPath, List.class);
        if (localPathList.contains(path)) {
            localPathList.remove(path);
        } else {
            localPathList.add(path);
        }
        savePref("local_book", ETMan.getMananger().getGson().toJson(localPathList));
    }

    public void saveLocalBookPath(String path) {
        // Adds the path at most once; the list is written back even when unchanged.
        String localBookPath = getPref("local_book", "[]");
        localPathList = ETMan.getMananger().getGson().fromJson(localBookPath, List.class);
        if (!localPathList.contains(path)) {
            localPathList.add(path);
        }
        savePref("local_book", ETMan.getMananger().getGson().toJson(localPathList));
    }

    public void saveLocalShareBookPath(String path) {
        String localBookPath = getPref("local_book_share", "[]");
        localSharePathList = ETMan.getMananger().getGson().fromJson(localBookPath, List.class);
        if (!localSharePathList.contains(path)) {
            localSharePathList.add(path);
        }
        savePref("local_book_share", ETMan.getMananger().getGson().toJson(localSharePathList));
    }

    public boolean isSavedLocalBook(String path) {
        // Also replaces the in-memory list with the stored one. A stored "null" leaves the list
        // null, which the check answers with false.
        String localBookPath = getPref("local_book", "[]");
        localPathList = ETMan.getMananger().getGson().fromJson(localBookPath, List.class);
        if (localPathList == null || localPathList.isEmpty()) return false;
        return localPathList.contains(path);
    }

    public void toggleLoadedBookPath(List<String> path) {
        // Appends every given path without checking for duplicates, then stores the whole list
        // under local_book_loaded.
        localLoadedPathList.addAll(path);
        savePref("local_book_loaded", ETMan.getMananger().getGson().toJson(localLoadedPathList));
    }

    public boolean isSelectedLocalBook(String path) {
        // The database decides the answer. A path missing there is also dropped from the in-memory
        // list, which is not saved.
        LocalBook b = HSQLDataMan.getDbDataManager().queryLocalBookByPath(path);
        if (b == null) {
            if (localPathList.contains(path)) {
                localPathList.remove(path);
            }
            return false;
        } else {
            return true;
        }
    }

    public void saveLastScanFile(List<String> list) {
        // Stores the list as JSON under recent_scan_local_book.
        savePref("recent_scan_local_book", ETMan.getMananger().getGson().toJson(list));
    }

    //校验是否属于本地书籍
    public boolean checkLocalBook(String url) {
        // The file must exist, and only .txt, .html and .htm names pass, compared
        // case-insensitively.
        File file = new File(url);
        if (file.exists()) {
            String fName = file.getName().toLowerCase();

            if (fName.endsWith(LOCAL_BOOK_DIFFIX_TXT) || fName.endsWith(LOCAL_BOOK_DIFFIX_HTML) || fName.endsWith(LOCAL_BOOK_DIFFIX_HTM)) {
                return true;
            }
        }
        return false;
    }

    public LocalBook createLocalBook(String url) {
        // Returns null when the file is missing or its lowercased name ends in none of the four
        // suffixes. Both .html and .htm give an HtmlLocalBook. init receives the url as given, not
        // the lowercased name.
        LocalBook lBook = null;
        File file = new File(url);
        if (file.exists()) {
            String fName = file.getName().toLowerCase();
            if (fName.endsWith(LOCAL_BOOK_DIFFIX_TXT))
                lBook = new TxtLocalBook();
            else if (fName.endsWith(LOCAL_BOOK_DIFFIX_HTML))
                lBook = new HtmlLocalBook();
            else if (fName.endsWith(LOCAL_BOOK_DIFFIX_HTM))
                lBook = new HtmlLocalBook();
            else if (fName.endsWith(LOCAL_BOOK_DIFFIX_EPUB)) {
                lBook = new EPubLocalBook();
            }
        }

        if (lBook != null) {
            lBook.init(url);
        }
        return lBook;
    }

    public void openLocalBook(String url, OpenBookListener openListener) {
        // Calls the listener synchronously. An unsupported or missing file yields code 400 with
        // ERROR_NOT_SUPPORT and a null book; otherwise the result keeps its default code 200 and
        // carries the created book.
        LocalBook lBook = createLocalBook(url);
        OpenBookResult br = new OpenBookResult();
        if (lBook == null) {
            br.setCode(400);
            br.setMsg(OpenBookResult.ERROR_NOT_SUPPORT);
            openListener.open(br, null);
        } else
            openListener.open(br, lBook);
    }
}
