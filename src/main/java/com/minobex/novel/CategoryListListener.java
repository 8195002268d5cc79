package com.minobex.novel;

import android.util.Log;

import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.ThreadHelper;

import java.util.List;

/**
 * Receives the category list response for TxtNovelBookCategoryFragment. On completion it stops the
 * refresh spinner, saves the result as JSON in preferences through a background task, and hands
 * the list to the fragment. A null or empty list is logged, and still goes through both the save
 * and the hand-off.
 */
class CategoryListListener implements HttpModuleHandleListener {
    final TxtNovelBookCategoryFragment fragment;

    CategoryListListener(TxtNovelBookCategoryFragment fragment) {
        this.fragment = fragment;
    }

    public void onFail(Object obj, String s) {
        fragment.swipeRefresh.setRefreshing(false);
    }

    public void onComplete(Object obj, Object obj1) {
        List list = (List) obj1;
        fragment.swipeRefresh.setRefreshing(false);
        if (list == null || list.size() == 0)
            Log.i("index", "no more content");
        String s = ETMan.getMananger().getGson().toJson(obj1);
        ThreadHelper.run(new SaveCategoryMenusTask(this, s));
        fragment.onCategoriesLoaded(list);
    }
}
