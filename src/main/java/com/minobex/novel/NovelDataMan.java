/*
 * Shared data manager, created lazily, that requests three fixed endpoints through the inherited
 * handle method and pairs each with a converter.
 */
package com.minobex.novel;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.tbook.online.data.Book;

import java.util.HashMap;

/**
 * 小说数据管理器
 */
public class NovelDataMan extends SuperDataMan{
    private static NovelDataMan instance = null;
    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized NovelDataMan getInstance(){
        if(instance == null){
            instance = new NovelDataMan();
        }
        return instance;
    }

    /**
     * 获取热门书
     */
    public void queryHotBooks(HttpModuleHandleListener handleListener) {
        String url = "http://books.example/dushuapi/api.s?h=NovelDuShuQueryHotBooksHandler";
        // Each converter receives this manager; the hot and default book queries pass a Book
        // template, while queryHotWords passes a HashMap and expects category items.
        handle(url, new Book(), handleListener, new HotBooksConverter(this));
    }

    /**
     * 获取默认推荐书
     */
    public void queryDefaultBooks(HttpModuleHandleListener handleListener) {
        String url = "http://books.example/dushuapi/api.s?h=NovelDuShuQueryDefaultBooksHandler";
        handle(url, new Book(), handleListener, new DefaultBooksConverter(this));
    }

    /**
     * 获取热词
     */
    public void queryHotWords(HttpModuleHandleListener handleListener) {
        String url = "http://books.example/dushuapi/api.s?&h=NovelDhuShuQueryBookHotWordHandler&p=novel";
        // Its converter returns an empty list rather than null when parsing fails.
        handle(url, new HashMap(), handleListener, new HotWordsConverter(this));
    }

}
