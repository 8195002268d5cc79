/*
 * Keeps three keyword lists (hot search words, search history and book search history) as JSON
 * arrays in preferences through SuperDataMan's savePref and getPref, converting them with the
 * shared Gson from ETMan. The add methods store the two history lists oldest first and cap them at
 * ten, and their getters return a reversed copy so the newest keyword comes first. One lazily
 * created instance is shared.
 */
package com.tormevex.tbook.online.data;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.SuperDataMan;

import java.util.ArrayList;
import java.util.List;

public class HistoryDataMan extends SuperDataMan {
    public final static String HISTORY_HOTWORDS = "config_history_hotkeywords";
    public final static String HISTORY_QUERY_KEYWORDS = "config_querykeywords";
    public final static String HISTORY_BOOK_QUERY_KEYWORDS = "config_querybookkeywords";
    private static HistoryDataMan historyDataMan;

    private HistoryDataMan() {
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized HistoryDataMan getHistoryDataMan() {
        if (historyDataMan == null)
            historyDataMan = new HistoryDataMan();

        return historyDataMan;
    }

    //    保存热门搜索关键词
    public void saveHistoryHotkeywords(List<String> strList) {
        savePref(HISTORY_HOTWORDS, ETMan.getMananger().getGson().toJson(strList));
    }

    //    获取热门搜索关键词
    public List<String> getHistoryHotkeywords() {
        String result = getPref(HISTORY_HOTWORDS, "[]");
        // Returned in stored order, not reversed; an unset key parses "[]" to an empty list.
        List<String> strList = ETMan.getMananger().getGson().fromJson(result, List.class);
        return strList;
    }

    //    获取搜索历史词
    public List<String> getHistoryQueryKeywords() {
        String result = getPref(HISTORY_QUERY_KEYWORDS, "[]");
        List<String> strList = ETMan.getMananger().getGson().fromJson(result, List.class);
        List<String> strList2 = new ArrayList<>();
        // Walks back from the last element, so a stored ["a","b","c"] is returned as
        // ["c","b","a"].
        for(int i = strList.size() -1;i>=0; i--) {
            strList2.add(strList.get(i));
        }
        return strList2;
    }

    //    获取搜索历史词
    public List<String> getHistoryBookQueryKeywords() {
        String result = getPref(HISTORY_BOOK_QUERY_KEYWORDS, "[]");
        List<String> strList = ETMan.getMananger().getGson().fromJson(result, List.class);
        List<String> strList2 = new ArrayList<>();
        for(int i = strList.size() -1;i>=0; i--) {
            strList2.add(strList.get(i));
        }
        return strList2;
    }

    public void addHistoryBookQueryKeyword(String key)
    {
        String result = getPref(HISTORY_BOOK_QUERY_KEYWORDS, "[]");
        List<String> strList = ETMan.getMananger().getGson().fromJson(result, List.class);
        // remove(Object) drops an earlier copy of key, so re-adding moves it to the end: ["a","b"]
        // plus "a" gives ["b","a"].
        strList.remove(key);
        strList.add(key);

        // Only index 0, the oldest entry, is dropped, so an eleventh distinct keyword pushes out
        // the first.
        if(strList.size() > 10)
            strList.remove(0);

        savePref(HISTORY_BOOK_QUERY_KEYWORDS, ETMan.getMananger().getGson().toJson(strList));
    }

    public void clearHistoryBookQueryKeyword() {
        savePref(HISTORY_BOOK_QUERY_KEYWORDS, "[]");
    }

    public void addHistoryQueryKeyword(String key)
    {
        String result = getPref(HISTORY_QUERY_KEYWORDS, "[]");
        List<String> strList = ETMan.getMananger().getGson().fromJson(result, List.class);
        // Same move-to-end and cap-at-ten rules as the book search history, under its own key.
        strList.remove(key);
        strList.add(key);

        if(strList.size() > 10)
            strList.remove(0);

        savePref(HISTORY_QUERY_KEYWORDS, ETMan.getMananger().getGson().toJson(strList));
    }

    public void clearHistoryQueryKeyword()
    {
        savePref(HISTORY_QUERY_KEYWORDS, "[]");
    }
}
