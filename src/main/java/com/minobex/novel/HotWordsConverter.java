/*
 * Builds category items for hot words by parsing the response with the shared Gson into a map and
 * filling BookCategoryItem objects by reflection.
 */
package com.minobex.novel;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.util.ReflectionUtil;
import com.tormevex.tbook.online.BookCategoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 热词的HttpJsonConvert类
 */
class HotWordsConverter implements IHttpJsonConvert {
    final NovelDataMan dataMan;

    HotWordsConverter(NovelDataMan dataMan) {
        this.dataMan = dataMan;
    }

    @Override
    public Object convert(String jsonStr) {
        List<BookCategoryItem> categories = new ArrayList<BookCategoryItem>();
        try {
            Map<String, Object> data = ETMan.getMananger().getGson().fromJson(jsonStr, HashMap.class);
            // If either step throws, the starting empty list is returned, unlike the book
            // converters, which return null; a null from the reflection step still passes through.
            categories = (List<BookCategoryItem>) ReflectionUtil.fillMapByReflect(BookCategoryItem.class, data);
        } catch (Exception ex) {
        }
        return categories;
    }
}
