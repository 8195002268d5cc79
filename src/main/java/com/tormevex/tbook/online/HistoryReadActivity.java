/*
 * Shows the locally stored reading history grouped by day. Each onResume calls onLoad, which hands
 * a HistoryLoadListener to ThreadHelper. That listener stores the fetched records in
 * historyReadList, runs fixBooks to insert date headers, and copies the result into mAdapter. The
 * row listeners set up in onCreate read these same fields, and they call back into onLoad or
 * clearData after changing the database.
 */
package com.tormevex.tbook.online;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tormevex.base.ETActivity;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.base.view.EListView;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;

import java.util.ArrayList;
import java.util.List;

public class HistoryReadActivity extends ETActivity implements
        SwipeRefreshLayout.OnRefreshListener, EListView.IXListViewListener {

    private EListView mListView;
    HistoryReadAdapter mAdapter;

    List<Book> historyReadList = new ArrayList<Book>();
    String query;
    String showQuery;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceIds.Layout.rbook_history_read_list);
        mListView = (EListView) this.findViewById(ResourceIds.Id.xListView);
        // The adapter starts empty; rows arrive through HistoryLoadListener once onResume has
        // started a load.
        mAdapter = new HistoryReadAdapter(this, new ArrayList());
        mListView.setAdapter(mAdapter);
        // Pull to refresh and pull to load more are both off, so loading happens only through
        // onLoad.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(HistoryReadActivity.this);
        // Image loading pauses while the list scrolls or flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        query = this.getIntent().getStringExtra("type");
        showQuery = this.getIntent().getStringExtra("showType");

        this.findViewById(ResourceIds.Id.clearAll).setOnClickListener(new ClearHistoryClickListener(this));

        mListView.setOnItemClickListener(new HistoryItemClickListener(this));

        mListView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onResume() {
        super.onResume();
        onLoad();
    }

    final void onLoad() {
        // new Handler() binds to the calling thread's looper, which is the UI thread when onLoad
        // is reached from onResume.
        ThreadHelper.run(new HistoryLoadListener(this), new Handler());
    }

    /**
     * Rewrites historyReadList in place, adding a title-only Book that holds the TimeUtil.getDate
     * string whenever a record's date differs from the previous kept record's date. Records dated
     * day1, day1, day2 become header, r1, r2, header, r3. An unsorted day1, day2, day1 gets three
     * headers.
     */
    final void fixBooks() {
        List<Book> bks = new ArrayList<Book>();
        String lastDate = "";
        for (Book bk : historyReadList) {
            try {
                String datStr = TimeUtil.getDate(Long.parseLong(bk.getTime()));
                if (!lastDate.equalsIgnoreCase(datStr)) {
                    Book xx = new Book();
                    xx.setTitle(datStr);
                    bks.add(xx);
                    lastDate = datStr;
                }
                bks.add(bk);
            } catch (Exception e) {
                // 时间无法解析的记录跳过
            }
        }
        historyReadList.clear();
        historyReadList.addAll(bks);
    }


    public void clearData(){
        // The adapter's clear does not notify, so the refresh is requested here.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }
    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
