/*
 * Shows the book mall as a pull-to-refresh list of categories. On resume with an empty list it
 * first fills from the cached mall data and, if the list is still empty, requests fresh data; a
 * pull gesture or toTop also requests it. A successful response is passed to the adapter and
 * written back to the cache off the main thread, and every path through the load stops the refresh
 * spinner.
 */
package com.tormevex.tbook.online;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tormevex.base.ETActivity;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookMall;
import com.tormevex.tbook.online.data.BookMallCategory;

import java.util.ArrayList;
import java.util.List;

public class BookMallActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ListView listView;
    private BookNewMallAdapter<BookMallCategory> mAdapter;
    private ArrayList<BookMallCategory> items = new ArrayList<BookMallCategory>();
    private boolean isLoad = false;
    private boolean isFirst = true;
    private String lastDigest = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout.rbook_dushu_book_mall);

        listView = (ListView) findViewById(ResourceIds.Id.topicList);
        setOverScrollMode();
        // The adapter is built over the activity's own items list, which onResume checks to decide
        // whether to load.
        mAdapter = new BookNewMallAdapter<BookMallCategory>(this, items);
        listView.setAdapter(mAdapter);

        // Image loading is paused while the list scrolls and while it flings, and resumes when it
        // stops.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mSwipeLayout = (SwipeRefreshLayout) findViewById(ResourceIds.Id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(ResourceIds.Color2.main_color,
                ResourceIds.Color2.main_color,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);
    }

    SwipeRefreshLayout mSwipeLayout;

    @SuppressLint("NewApi")
    public void setOverScrollMode() {
        this.listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (items.size() < 1) {
            loadOldData();

            // The second check runs after the cache attempt, so a network load happens only when
            // the list is still empty.
            if (items.size() < 1) {
                this.onLoad();
            }
        }
    }

    @Override
    public void onRefresh() {
        this.onLoad();
    }

    public void toTop() {
        if (this.listView != null) {
            listView.setSelection(0);
            onLoad();
        }
    }

    private void loadOldData() {
        BookMall bookmall = BookDataMan.getBookDataMan().getCacheBookMall("");
        if (bookmall != null) {
            refreshData(bookmall.getDatas());
        }
    }

    private void onLoad() {
        isLoad = true;

        // Without a network nothing is requested and the refresh spinner is stopped.
        if (AndroidUtils.isNetworkConnected(this)) {
            BookDataMan.getBookDataMan().pullBookMall("", new HttpModuleHandleListener() {

                @Override
                public void onFail(Object arg0, String arg1) {
                    mSwipeLayout.setRefreshing(false);
                }

                @Override
                public void onComplete(Object oldTag, Object hrs) {
                    final BookMall bookmall = (BookMall) hrs;
                    // A null response, or one with null data, leaves the current rows as they are;
                    // the spinner is still stopped below.
                    if (bookmall != null && bookmall.getDatas() != null) {
                        refreshData(bookmall.getDatas());

                        // The cache write runs in ThreadHelper's background callback, so writing
                        // the data does not block this callback.
                        ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                            @Override
                            public void background() {
                                BookDataMan.getBookDataMan().putCacheBookMall("", bookmall);
                            }
                        });
                    }
                    mSwipeLayout.setRefreshing(false);

                }
            });
        } else {
            mSwipeLayout.setRefreshing(false);
        }
    }

    public void refreshData(List<BookMallCategory> data) {
        // The spinner is stopped here too because refreshData is also reached from the cache path,
        // not only from the network callback.
        mSwipeLayout.setRefreshing(false);
        mAdapter.addBooks(data);
    }

}
