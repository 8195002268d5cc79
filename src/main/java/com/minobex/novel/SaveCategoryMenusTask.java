/*
 * Background task that writes the category list JSON, serialised by CategoryListListener, into a
 * preference under a fixed key.
 */
package com.minobex.novel;

import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.http.ThreadHelper;

class SaveCategoryMenusTask implements ThreadHelper.BackThreadListener {
    final CategoryListListener listener;

    public void background() {
        SuperDataMan.savePref("voalisten_index_category_menus", json);
    }

    private final String json;

    SaveCategoryMenusTask(CategoryListListener listener, String json) {
        this.listener = listener;
        this.json = json;
    }
}
