/*
 * Turns a response string into a list of Book by parsing it with the shared Gson into a map, then
 * filling Book objects by reflection.
 */
package com.minobex.novel;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.tbook.online.data.Book;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 默认书的HttpJsonConvert类
 */
class DefaultBooksConverter implements IHttpJsonConvert {
    final NovelDataMan dataMan;

    DefaultBooksConverter(NovelDataMan dataMan) {
        this.dataMan = dataMan;
    }

    @Override
    public Object convert(String jsonStr) {
        List<Book> bookList = null;
        try {
            Map<String, Object> data = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
            // Any exception in either step is swallowed and null is returned, so callers must
            // handle a null list.
            bookList = (List<Book>) ReflectionUtil.fillMapByReflect(Book.class, data);
        } catch (Exception ex) {
        }
        return bookList;
    }
}
