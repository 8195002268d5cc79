/*
 * Shows the user's books in a grid: the cached index books followed by the stored favorites. The
 * grid is reloaded on every onResume and whenever toTop is called. Taps go to
 * MyBookItemClickListener, which opens the detail screen only when the adapter is not in edit
 * mode. The edit title view is handed to the adapter at setup.
 */
package com.tormevex.tbook.online;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BooksList;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.List;

public class MyBookActivity extends ETActivity {
    private GridView gridView;
    private ArrayList<Book> items = new ArrayList();
    BookIndexAdapter<Book> mAdapter;
    private View headBar;
    private TextView editTitle;
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceIds.Layout.rbook_favorite_index);

        this.headBar = findViewById(ResourceIds.Id.headBar);

        this.gridView = (GridView) findViewById(ResourceIds.Id.topicList);
        // The grid shows this empty view while the adapter has no items.
        this.gridView.setEmptyView(findViewById(ResourceIds.Id.TextView_empty));

        editTitle = (TextView) findViewById(ResourceIds.Id.editTitle);
        setOverScrollMode();
        this.mAdapter = new BookIndexAdapter(this, this.items);
        this.mAdapter.setEditTitle(editTitle);
        this.gridView.setAdapter(this.mAdapter);
        this.gridView.setOnItemClickListener(new MyBookItemClickListener(this));
    }

    @SuppressLint({"NewApi"})
    public void setOverScrollMode() {
        // 2 is View.OVER_SCROLL_NEVER; the lint suppression covers the API-level check for this
        // call.
        this.gridView.setOverScrollMode(2);
    }

    @Override
    public void onResume() {
        super.onResume();
        onLoad();
    }

    public void toTop() {
        if (this.gridView != null) {
            // Scrolls back to the first cell, then reloads so the grid reflects the current cache
            // and favorites.
            this.gridView.setSelection(0);
            onLoad();
        }
    }

    /**
     * Shows the cached index books followed by the stored favorites, in one list.
     */
    private void onLoad() {
        BooksList booksCache = BookDataMan.getBookDataMan().getCacheLastIndexBook();
        List<Book> books = new ArrayList<Book>();
        if (booksCache != null && booksCache.getDatas() != null) {
            // A missing cache, or a cache without data, leaves only the favorites in the list.
            books.addAll(booksCache.getDatas());
        }
        books.addAll(BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook());
        refreshData(books);
    }

    public void refreshData(List<Book> list) {
        this.mAdapter.addBooks(list);
    }

    public interface DeleteBookListener {
        void deleteBook();
    }
}
