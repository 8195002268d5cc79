/*
 * Opens the detail screen for a book in BookTopFragment's top pager. The launching activity comes
 * from the fragment held by the pager adapter that created this listener.
 */
package com.minobex.novel;

import com.tormevex.tbook.online.BookTopFragment;
import android.view.View;

import com.tormevex.tbook.online.BookDetailActivity;
import com.tormevex.tbook.online.data.Book;

class TopBookClickListener implements android.view.View.OnClickListener {
    final BookTopFragment.ViewPagerAdapter owner;

    TopBookClickListener(BookTopFragment.ViewPagerAdapter owner, Book book) {
        this.owner = owner;
        this.book = book;
    }

    public void onClick(View v) {
        BookDetailActivity.toBookDetailActivity(owner.fragment.getActivity(), book.getId(), book.getTitle(), book);
    }

    private final Book book;
}
