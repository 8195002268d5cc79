/*
 * Builds the book list and the refresh layout, then fetches at once; a pull calls refreshBooks
 * again. The request's listener passes the reply to showBooks, which stops the spinner and refills
 * the one books list the adapter was given, then notifies the adapter. A failed request only stops
 * the spinner, so the shown list stays. Taps go through LastestBookClickListener, which takes off
 * the list's header rows before asking the adapter for the book.
 */
package com.minobex.novel.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.minobex.novel.R;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.view.EListView;
import com.tormevex.tbook.online.BookDetailActivity;
import com.tormevex.tbook.online.QueryBookAdapter;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;

import java.util.ArrayList;
import java.util.List;

/**
 * Home's latest-books tab: the server's latest books as a book list, pull to refresh; a tap opens
 * the book's detail.
 */
public class TxtLastestBookFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    EListView listView;
    SwipeRefreshLayout swipeRefresh;
    QueryBookAdapter adapter;
    /**
     * The same list object is handed to the adapter and is only cleared and refilled, never
     * replaced.
     */
    final List<Book> books = new ArrayList<Book>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.txtnovel_lastest_index, container, false);
        listView = (EListView) rootView.findViewById(R.id.xListView);
        adapter = new QueryBookAdapter(getActivity(), books);
        listView.setAdapter(adapter);
        // The list's own pull gestures are off; refreshing comes only from the SwipeRefreshLayout.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setOnItemClickListener(new LastestBookClickListener(this));

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);
        // Runs after swipeRefresh is assigned, since refreshBooks uses it; the fetch repeats each
        // time the view is created.
        refreshBooks();
        return rootView;
    }

    @Override
    public void onRefresh() {
        refreshBooks();
    }

    /**
     * Shows the spinner and asks for the latest books; a reply replaces the list, a failure keeps
     * it.
     */
    void refreshBooks() {
        // Turned on here as well because the first fetch starts without a pull gesture.
        swipeRefresh.setRefreshing(true);
        BookDataMan.getBookDataMan().pullLastestBooks(new LastestBooksListener(this));
    }

    /**
     * Replaces the shown books; null (an unreadable reply) leaves them as they are.
     */
    void showBooks(List<Book> result) {
        // The spinner stops on any reply, even a null one.
        swipeRefresh.setRefreshing(false);
        if (result != null) {
            books.clear();
            books.addAll(result);
            adapter.notifyDataSetChanged();
        }
    }

    /** Receives the latest books for the fragment. */
    static class LastestBooksListener implements HttpModuleHandleListener {
        final TxtLastestBookFragment fragment;

        LastestBooksListener(TxtLastestBookFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * The cast checks only that the result is a List; the element type is not checked at
         * runtime.
         */
        @SuppressWarnings("unchecked")
        public void onComplete(Object key, Object result) {
            fragment.showBooks((List<Book>) result);
        }

        public void onFail(Object key, String message) {
            // The current books stay shown.
            fragment.swipeRefresh.setRefreshing(false);
        }
    }

    /** Opens the tapped book's detail; the list's header rows are skipped. */
    static class LastestBookClickListener implements AdapterView.OnItemClickListener {
        final TxtLastestBookFragment fragment;

        LastestBookClickListener(TxtLastestBookFragment fragment) {
            this.fragment = fragment;
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions count the header rows; with one header, a tap at position 3 reads adapter
            // item 2.
            Book book = fragment.adapter.getItem(position - fragment.listView.getHeaderViewsCount());
            // Books without an id are not opened.
            if (book != null && book.getId() != null) {
                BookDetailActivity.toBookDetailActivity(fragment.getActivity(), book.getId(), book.getTitle(), book);
            }
        }
    }
}
