/*
 * Handles the book mall HTTP response for BookTopFragment. On a non-empty result it caches the
 * data in the background and fills the top pager from the first category. It then flattens each
 * later category into Books list rows: one header entry carrying showType and type, followed by
 * rows of three books. The refresh spinner stops on failure and after any completion, including an
 * empty one.
 */
package com.minobex.novel;

import com.tormevex.tbook.online.BookTopFragment;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.tbook.online.Books;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookMall;
import com.tormevex.tbook.online.data.BookMallCategory;

import java.util.ArrayList;
import java.util.List;

class BookMallListener implements HttpModuleHandleListener {
    final BookTopFragment fragment;

    BookMallListener(BookTopFragment fragment) {
        this.fragment = fragment;
    }

    public void onFail(Object obj, String s) {
        fragment.mSwipeLayout.setRefreshing(false);
    }

    public void onComplete(Object obj, Object obj1) {
        BookMall bookMall = (BookMall) obj1;
        if (bookMall != null && bookMall.getDatas() != null && !bookMall.getDatas().isEmpty()) {
            // Caching is handed to ThreadHelper, while the UI updates below go ahead at once.
            ThreadHelper.run(new CacheBookMallTask(this, bookMall));
            fragment.viewPageDatas.clear();
            // Category 0 feeds only the pager, which is why the list loop below starts at index 1.
            fragment.viewPageDatas.addAll(((BookMallCategory) bookMall.getDatas().get(0)).getBookIds());
            fragment.viewPagerAdapter.notifyDataSetChanged();
            fragment.indicator.refreshDrawableState();
            fragment.indicator.requestLayout();
            fragment.indicator.notifyDataSetChanged();
            List list = bookMall.getDatas();
            ArrayList arraylist = new ArrayList();
            Books books;
            for (int i = 1; i < list.size(); i++) {
                BookMallCategory bookmallcategory = (BookMallCategory) list.get(i);
                List list1 = bookmallcategory.getBookIds();
                books = new Books();
                books.setShowType(bookmallcategory.getShowType());
                books.setType(bookmallcategory.getType());
                // The header is added even for a category with no books, which gives a title row
                // with no book rows under it.
                arraylist.add(books);
                if (list1 != null && !list1.isEmpty()) {
                    // rows of three books each
                    for (int j = 0; j < list1.size(); j += 3) {
                        books = new Books();
                        books.getBooks().add((Book) list1.get(j));
                        if (j + 1 < list1.size())
                            books.getBooks().add((Book) list1.get(j + 1));
                        if (j + 2 < list1.size())
                            books.getBooks().add((Book) list1.get(j + 2));
                        arraylist.add(books);
                    }

                    // pad the last row with empty books up to three
                    int k = 3 - books.getBooks().size();
                    while (k > 0) {
                        Book book = new Book();
                        books.getBooks().add(book);
                        k--;
                    }
                }
            }

            fragment.refreshData(arraylist);
        }
        fragment.mSwipeLayout.setRefreshing(false);
    }
}
