/*
 * Click handler for a category header row in the book mall list. It hands the row's type and
 * showType to BookForwardHelper, with the adapter's context cast to Activity as the launching
 * screen, so that context must be an Activity.
 */
package com.minobex.novel;

import android.app.Activity;
import android.view.View;

import com.tormevex.tbook.online.BookForwardHelper;
import com.tormevex.tbook.online.Books;

class BookCategoryClickListener implements android.view.View.OnClickListener {
    final BookMallAdapter adapter;

    BookCategoryClickListener(BookMallAdapter adapter, Books books) {
        this.adapter = adapter;
        this.books = books;
    }

    public void onClick(View v) {
        BookForwardHelper.toQueryCategoryBookActivity((Activity) adapter.getContext(), books.getType(), books.getShowType());
    }

    private final Books books;
}
