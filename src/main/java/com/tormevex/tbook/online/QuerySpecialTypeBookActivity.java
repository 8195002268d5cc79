/*
 * Lists the books of one special type page by page, using the same adapter, ad wrapping and paging
 * scheme as the category listing, but its requests go to queryBooksBySpecialType. The type comes
 * from the intent extra "type", and the banner shows "showType" when it is set. Books live in a
 * fresh list handed to QueryBookAdapter, and loadQueryMore appends each non-empty page. An empty
 * page only switches load-more off, and onRefresh leaves the list and page as they are. Ad
 * impressions and clicks are reported under "-stype-" event names. A nested TipAdapter renders a
 * list of strings in a keyword row layout.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.tormevex.stat.core.StatReporter;
import com.tormevex.tbook.R;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BooksList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuerySpecialTypeBookActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener, EListView.IXListViewListener {

    QueryBookAdapter mAdapter;
    String query;
    String showQuery;
    EListView mListView;
    private String bannerTitle;

    TataAdAdapter mAdAdapter;
    private TataNativeAdPositioning.TataClientPositioning ttNativeAdPositioning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rbook_query_category_list);
        mListView = (EListView) findViewById(R.id.xListView);
        // The list is made here and is reachable only through the adapter.
        mAdapter = new QueryBookAdapter(this, new ArrayList<Book>());

        ttNativeAdPositioning = getClientPosition();
        // Ad positions come from AdMgr before wrapping, because the wrapping adapter takes them in
        // its constructor.
        mAdAdapter = new TataAdAdapter(this, mAdapter, ttNativeAdPositioning);

        // Maps the ad's image, title and text onto views in the ad row layout.
        final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.rbook_query_row_ad)
                .mainImageId(R.id.mainimage)
                .titleId(R.id.title)
                .textId(R.id.author)
                .build();

        final TataNativeAdRenderer adRenderer = new TataNativeAdRenderer(viewBinder);
        mAdAdapter.registerAdRenderer(adRenderer);
        mAdAdapter.setNativeEventListener(new TataNative.TataNativeEventListener() {
            @Override
            public void onNativeImpression(View view, NativeResponse nativeAd) {
                // Concatenation turns the creative id into text, and a null id becomes "null".
                String cid = "" + nativeAd.getCreativeId();
                MonitorDataMan.getDataMan().transfer(cid , UserConfig.product + "-stype-impress");
                StatReporter.report(
                        QuerySpecialTypeBookActivity.this,
                        UserConfig.product + "-stype-impress",
                        cid,
                        new HashMap<String, String>()
                );
            }

            @Override
            public void onNativeClick(View view, NativeResponse nativeAd) {
                String cid = "" + nativeAd.getCreativeId();
                MonitorDataMan.getDataMan().transfer(cid, UserConfig.product + "-stype-click");
                StatReporter.report(
                        QuerySpecialTypeBookActivity.this,
                        UserConfig.product + "-stype-click",
                        cid,
                        new HashMap<String, String>()
                );
            }
        });

        // The list shows the ad adapter, so click positions count ad rows and are mapped back
        // through getOriginalPosition.
        mListView.setAdapter(mAdAdapter);

        // Load-more is off until a non-empty page turns it on; pull refresh stays off.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);

        // Image loading pauses while the list scrolls and while it flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        query = getIntent().getStringExtra("type");
        showQuery = getIntent().getStringExtra("showType");
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // the list header shifts positions by one
                Book book = mAdapter.getItem(mAdAdapter.getOriginalPosition(i - 1));
                // mAdapter.getItem gives null for an index outside the book list, so such clicks
                // do nothing.
                if(book != null){
                    BookDetailActivity.toBookDetailActivity(QuerySpecialTypeBookActivity.this,book.getId(),book.getTitle(),book);
                }
            }
        });
        TextView bannerTitleTV = (TextView) findViewById(R.id.bannerTitle);
        // The banner prefers showType, falls back to type, and keeps the layout's text when both
        // are empty.
        if (!TextUtils.isEmpty(showQuery)){
            bannerTitleTV.setText(showQuery);
        }else{
            if (!TextUtils.isEmpty(query)){
                bannerTitleTV.setText(query);
            }
        }

        loadQueryMore();

        loadAds();
    }

    private void loadAds() {
        // Ads are only requested when AdMgr gives at least one position.
        if(AdMgr.getAdMgr().getRadioListPos().size()>0) {
            mAdAdapter.loadAds("YOUR_AD_UNIT_ID");
        }
    }

    /**
     * Each AdMgr position becomes a fixed ad slot; an empty list yields no slots.
     */
    private TataNativeAdPositioning.TataClientPositioning getClientPosition() {
        List<Integer> adPoisitions = AdMgr.getAdMgr().getRadioListPos();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
        if(adPoisitions.size()>0){
            for(Integer pos:adPoisitions){
                builder.addFixedPosition(pos);
            }
        }

        final TataNativeAdPositioning.TataClientPositioning adPositioning = builder.build();
        return adPositioning;
    }

    /**
     * Does nothing: the page counter and the list keep their state.
     */
    @Override
    public void onRefresh() {
    }


    /**
     * The last page requested, starting at -1 so the first load asks for page 0. It goes back down
     * by one when a request fails.
     */
    private int page = -1;

    @Override
    public void onLoadMore() {
        loadQueryMore();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadQueryMore() {
        // A null, empty or whitespace-only type sends no request and just ends the load-more
        // indicator.
        if(!TextUtils.isEmpty(query)&&!TextUtils.isEmpty(query.trim())) {
            // The counter is raised before the request is sent and lowered again when it fails,
            // so a failed page is asked for again.
            page++;
            BookDataMan.getBookDataMan().queryBooksBySpecialType(query,page, new HttpModuleHandleListener() {
                @Override
                public void onFail(Object o, String s) {
                    page--;
                    mListView.stopLoadMore();
                }

                @Override
                public void onComplete(Object o, Object o1) {
                    BooksList booksResult = (BooksList) o1;
                    List<Book> books = booksResult.getDatas();
                    // An empty page turns load-more off with no message, so the user can no longer
                    // pull for more.
                    if (books == null || books.size() == 0) {
                        mListView.setPullLoadEnable(false);
                    } else {
                        // Appends to the adapter's list and notifies it, and the ad adapter then
                        // shows the new rows.
                        mAdapter.updateTailNews(books);
                        mListView.setPullLoadEnable(true);
                    }
                    // Called on both paths, so the load-more indicator always stops after a reply.
                    mListView.stopLoadMore();
                }
            });
        }else{
            mListView.stopLoadMore();
        }
    }

    public void clearData(){
        // clear does not notify, so the notification here redraws the list empty.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            // Finishes on back and still passes the key to the superclass.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An adapter over a caller-supplied list of strings that ignores the ArrayAdapter's own
     * storage. Each row is inflated from the keyword row layout, and its title view is cached in a
     * ViewHolder kept as the row's tag.
     */
    static class TipAdapter extends ArrayAdapter<String> {

        private List<String> items;

        public TipAdapter(Context context, List<String> news) {
            super(context, 0);
            // The caller's list is kept rather than copied, so later changes to it show in the
            // adapter.
            items = news;
        }

        @Override
        public String getItem(int i) {
            // Returns null for any index below 0 or at or past the list size, instead of throwing.
            if(i<0 || i >= this.getCount())
                return null;
            return items.get(i);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        public View createView(int viewType, ViewGroup parent) {
            return LayoutInflater.from(getContext()).inflate(R.layout.rbook_news_query_keyword_row, parent, false);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;

            // Read before the row is created, so a fresh row and a recycled row are filled the
            // same way.
            final String news = getItem(position);

            if (row == null) {
                row = createView(position, parent);

                ViewHolder holder = new ViewHolder();
                if (row != null) {
                    holder.title = (TextView) row.findViewById(R.id.title);
                    row.setTag(holder);
                }
            }

            if (row != null) {
                // The holder was stored as the tag when the row was first inflated, so reused rows
                // skip the view lookup.
                ViewHolder holder = (ViewHolder) row.getTag();

                if (holder.title != null) {
                    holder.title.setText(news);
                }
            }
            return row;
        }

        class ViewHolder {
            TextView title;
        }

    }
}
