/*
 * Lists the user's favorite books in a grid and reloads them from the local database each time the
 * screen resumes or is scrolled to the top. Tapping a book opens its detail page unless the
 * adapter is in edit mode. The edit title view is handed to the adapter so the adapter can use it.
 */
package com.tormevex.tbook.online.rtxtbook;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.BookDetailActivity;
import com.tormevex.tbook.online.BookIndexAdapter;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.List;

public class YuwenMyBookActivity extends ETActivity {

    private GridView gridView;
    private View headBar;
    /**
     * The adapter holds this list; refreshData passes new books to the adapter rather than
     * changing this field.
     */
    private ArrayList<Book> items = new ArrayList<>();
    BookIndexAdapter<Book> mAdapter;
    private TextView editTitle;
    private boolean isFirst = true;
    public interface DeleteBookListener{
        public void deleteBook();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.Layout.rbook_favorite_index);
        headBar=findViewById(ResourceIds.Id.headBar);
        gridView = (GridView) findViewById(ResourceIds.Id.topicList);
        // The empty-state text shows in place of the grid when the adapter has no books.
        gridView.setEmptyView(findViewById(ResourceIds.Id.TextView_empty));
        editTitle= (TextView) findViewById(ResourceIds.Id.editTitle);
        setOverScrollMode();

        mAdapter = new BookIndexAdapter<>(this, items);
        mAdapter.setEditTitle(editTitle);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the adapter is editable, taps are left to the adapter and do not open the
                // detail page.
                if(!mAdapter.isEditable()){
                    Book book = (Book) mAdapter.getItem(position);
                    if (book != null) {

                        BookDetailActivity.toBookDetailActivity(YuwenMyBookActivity.this, book.getId(), book.getTitle(), book);
                    }
                }

                }
        });

    }

    @SuppressLint("NewApi")
    public void setOverScrollMode() {
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }



      @Override
    public void onResume() {
        super.onResume();
        // Reloading here means books added or removed on other screens show up when the user
        // returns.
        onLoad();

    }


    /**
     * Jumps to the first cell and reloads the favorites; it does nothing if called before onCreate
     * has set up the grid.
     */
    public void toTop() {
        if (gridView != null) {
            gridView.setSelection(0);
            onLoad();
        }

    }

    private void onLoad() {

        // Reads the favorite list from the local database on the calling thread.
        refreshData(BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook());
    }

    public void refreshData(List<Book> bos) {
        mAdapter.addBooks(bos);

    }

}
