/*
 * Parses a hot-books response by reading it into a map with the shared Gson and building Book
 * objects from it by reflection.
 */
package com.minobex.novel;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.tbook.online.data.Book;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class HotBooksConverter implements IHttpJsonConvert {
    final NovelDataMan dataMan;

    HotBooksConverter(NovelDataMan dataMan) {
        this.dataMan = dataMan;
    }

    @Override
    public Object convert(String jsonStr) {
        List<Book> bookList = null;
        try {
            Map<String, Object> data = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
            // On any failure the catch leaves bookList null, so null reaches the caller.
            bookList = (List<Book>) ReflectionUtil.fillMapByReflect(Book.class, data);
        } catch (Exception ex) {
        }
        return bookList;
    }
}
