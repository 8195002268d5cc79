/*
 * Task whose background() stores the fetched BookMall in the BookDataMan cache. The key is the
 * type field of the fragment, reached through the owning BookMallListener.
 */
package com.minobex.novel;

import com.tormevex.base.http.ThreadHelper;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookMall;

class CacheBookMallTask implements ThreadHelper.BackThreadListener {
    final BookMallListener mallListener;

    public void background() {
        BookDataMan.getBookDataMan().putCacheBookMall(mallListener.fragment.type, (BookMall) bookMall);
    }

    private final BookMall bookMall;

    CacheBookMallTask(BookMallListener listener, BookMall bookMall) {
        this.mallListener = listener;
        this.bookMall = bookMall;
    }
}
