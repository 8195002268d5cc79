/*
 * Opens the category book list for the current book, passing its category code and name;
 * activity.book must already be loaded when the click arrives.
 */
package com.minobex.novel;

import android.view.View;

import com.tormevex.tbook.online.BookForwardHelper;

class CategoryClickListener implements View.OnClickListener {
    final NovelBookDetailActivity activity;

    CategoryClickListener(NovelBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BookForwardHelper.toQueryCategoryBookActivity(activity, activity.book.getCategoryCode(), activity.book.getCategory());
    }
}
