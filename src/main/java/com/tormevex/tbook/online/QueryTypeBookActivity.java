/*
 * Shows a paged list of books for a category taken from the launching intent, with native ads
 * placed at fixed list positions. onCreate wraps a QueryBookAdapter in a TataAdAdapter whose slots
 * come from AdMgr's position list, binds the wrapper to the EListView, reads the "type" and
 * "showType" extras, and then requests the first page of books and the ads. Each loadQueryMore
 * call asks BookDataMan for the next page number. A successful page is appended to the inner
 * adapter and turns pull-to-load on or off, while a failure rolls the page number back. A click
 * maps the list position back through the ad wrapper to a book and opens its detail screen.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tormevex.base.AdMgr;
import com.tormevex.base.ETActivity;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.MonitorDataMan;
import com.tormevex.base.view.EListView;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.TataNativeAdRenderer;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.tormevex.stat.report.StatReporter;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BooksList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryTypeBookActivity extends ETActivity implements EListView.IXListViewListener {

    private String bannerTitle;
    EListView mListView;
    QueryBookAdapter mAdapter;
    /**
     * Starts at -1 so that the first increment in loadQueryMore requests page 0.
     */
    private int page = -1;
    String query;
    String showQuery;
    TataAdAdapter mAdAdapter;
    private TataNativeAdPositioning.TataClientPositioning ttNativeAdPositioning;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout.rbook_query_category_list);

        mListView = (EListView) findViewById(ResourceIds.Id.xListView);
        mAdapter = new QueryBookAdapter(this, new ArrayList<Book>());
        // The positions have to exist before the TataAdAdapter is constructed, because they are
        // passed to its constructor.
        ttNativeAdPositioning = getClientPosition();
        mAdAdapter = new TataAdAdapter(this, mAdapter, ttNativeAdPositioning);

        // Ad rows use their own layout: the ad's main image, title and text go into the mainimage,
        // title and author views.
        final TataNativeAdRenderer adRenderer = new TataNativeAdRenderer(new ViewBinder.Builder(ResourceIds.Layout.rbook_query_row_ad)
                .mainImageId(ResourceIds.Id.mainimage)
                .titleId(ResourceIds.Id.title)
                .textId(ResourceIds.Id.author)
                .build());

        mAdAdapter.registerAdRenderer(adRenderer);

        // Both impression and click are sent to MonitorDataMan and StatReporter, keyed by the
        // creative id (turned into a string by concatenation) and by a product-prefixed event
        // name.
        mAdAdapter.setNativeEventListener(new TataNative.TataNativeEventListener() {
            @Override
            public void onNativeImpression(View impressionView, NativeResponse nativeResponse) {
                String creativeId = "" + nativeResponse.getCreativeId();
                MonitorDataMan.getDataMan().transfer(creativeId, UserConfig.product + "-type-impress");
                StatReporter.report(QueryTypeBookActivity.this, UserConfig.product + "-type-impress", creativeId, new HashMap<>());

            }

            @Override
            public void onNativeClick(View impressionView, NativeResponse nativeResponse) {
                String creativeId = "" + nativeResponse.getCreativeId();
                MonitorDataMan.getDataMan().transfer(creativeId, UserConfig.product + "-type-click");
                StatReporter.report(QueryTypeBookActivity.this, UserConfig.product + "-type-click", creativeId, new HashMap<>());
            }
        });
        mListView.setAdapter(mAdAdapter);
        // Pull-to-load starts off and is turned on by onComplete only after a page has returned
        // books.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        // Image loading through ImageLoader is paused while the list is scrolled or flung.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        query = getIntent().getStringExtra("type");
        showQuery = getIntent().getStringExtra("showType");
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is shifted down by one, treating the list's first row as
                // outside the adapter. The result is then mapped from the wrapper's index, which
                // counts ad rows, to an index in the book adapter.
                int pos = mAdAdapter.getOriginalPosition(position - 1);
                Book item = mAdapter.getItem(pos);
                // When no book is found for the position, the click does nothing.
                if (item != null) {
                    BookDetailActivity.toBookDetailActivity(QueryTypeBookActivity.this, item.getId(), item.getTitle(), item);
                }
            }
        });

        // The banner prefers the display name "showType" and falls back to "type". If both are
        // empty, the banner keeps the text from the layout.
        TextView tv = (TextView) findViewById(ResourceIds.Id.bannerTitle);
        if (!TextUtils.isEmpty(showQuery)) {
            tv.setText(showQuery);
        } else {
            if (!TextUtils.isEmpty(query)) {
                tv.setText(query);
            }
        }
        loadQueryMore();
        loadAds();
    }

    private void loadAds() {
        // With no configured ad positions, no ad request is made, and the positioning from
        // getClientPosition has no slots.
        if (AdMgr.getAdMgr().getRadioListPos().size() > 0) {
            mAdAdapter.loadAds("YOUR_AD_UNIT_ID");
        }
    }

    /**
     * Each integer from AdMgr becomes one fixed ad slot in the book list.
     */
    private TataNativeAdPositioning.TataClientPositioning getClientPosition() {
        List<Integer> lists = AdMgr.getAdMgr().getRadioListPos();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
        if (lists.size() > 0) {
            for (Integer pos : lists) {
                builder.addFixedPosition(pos);
            }
        }
        return builder.build();
    }

    /**
     * Pull-to-refresh is turned off in onCreate, so nothing calls for this to do any work.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        loadQueryMore();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadQueryMore() {
        // A blank or whitespace-only type only stops the load indicator. No request is sent and
        // page is left unchanged.
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            mListView.stopLoadMore();
            return;
        }
        // Incremented before the request and rolled back on failure, so a failed page is asked
        // for again by the next call.
        page++;
        BookDataMan.getBookDataMan().queryBooksByType(query, page, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String errorMsg) {
                page--;
                mListView.stopLoadMore();
            }

            @Override
            public void onComplete(Object tag, Object obj) {
                // An empty or null page turns off pull-to-load, which ends paging. A non-empty
                // page is appended to the tail of the list. stopLoadMore runs in both branches.
                BooksList ret = (BooksList) obj;
                List<Book> infos = ret.getDatas();
                if (infos == null || infos.size() == 0) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mAdapter.updateTailNews(infos);
                    mListView.setPullLoadEnable(true);
                }
                mListView.stopLoadMore();
            }
        });

    }

    /**
     * Only the book rows are cleared; page keeps its value.
     */
    public void clearData() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keeps its own string list instead of ArrayAdapter's storage. getCount and getItem read that
     * list, and getView shows each string in a keyword row.
     */
    static class TipAdapter extends ArrayAdapter {

        class ViewHolder {
            TextView title;
        }

        private List<String> items;

        public TipAdapter(Context context, List<String> items) {
            super(context, 0);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            // A position outside the list gives null.
            if (position >= 0 && position < getCount())
                return items.get(position);
            return null;
        }

        public View createView(int position, ViewGroup parent) {
            View convertView = LayoutInflater.from(getContext()).inflate(ResourceIds.Layout.rbook_news_query_keyword_row, parent, false);
            return convertView;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // 获取item对象
            String item = getItem(position);

            // A row is inflated only when no recycled view is supplied. Its title view is looked
            // up once and kept in the view tag for reuse.
            if (convertView == null) {
                convertView = createView(position, parent);
                QueryTypeBookActivity.TipAdapter.ViewHolder vh = new QueryTypeBookActivity.TipAdapter.ViewHolder();
                if (convertView != null) {
                    vh.title = (TextView) convertView.findViewById(ResourceIds.Id.title);
                    convertView.setTag(vh);
                }
            }

            if (convertView != null) {
                QueryTypeBookActivity.TipAdapter.ViewHolder vh = (QueryTypeBookActivity.TipAdapter.ViewHolder) convertView.getTag();
                if (vh.title != null) {
                    vh.title.setText(item);
                }
            }

            return convertView;
        }
    }
}
