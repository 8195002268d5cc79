/*
 * Lists the books of one category page by page, with native ads mixed in by a TataAdAdapter that
 * wraps the book adapter at fixed positions taken from AdMgr. The category comes from the intent
 * extra "type" and the banner shows "showType" when it is set. loadQueryMore raises the page
 * counter, fetches that page and appends the books. An empty page switches load-more off, and
 * onRefresh resets the counter and clears the list before fetching again. Each ad impression and
 * click is reported both to MonitorDataMan and to StatReporter under a product-prefixed event
 * name.
 */
package com.tormevex.tbook.online;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tormevex.base.AdMgr;
import com.tormevex.base.ETActivity;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.MonitorDataMan;
import com.tormevex.base.util.ToastUtils;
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

public class QueryCategoryBookActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener, EListView.IXListViewListener {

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
        // `items` is built when the activity is constructed, so it exists here and is shared with
        // the adapter.
        mAdapter = new QueryBookAdapter(this,items);

        // Ad positions must be known before the wrapping adapter is built, because they are passed
        // to its constructor.
        ttNativeAdPositioning = getClientPosition();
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
            public void onNativeImpression(View view,NativeResponse nativeAd) {
                // String concatenation turns the creative id into text, and a null id becomes
                // "null".
                String cid = "" + nativeAd.getCreativeId();
                MonitorDataMan.getDataMan().transfer(cid, UserConfig.product + "-category-impress");

                StatReporter.report(
                        QueryCategoryBookActivity.this,
                        UserConfig.product + "-category-impress",
                        cid,
                        new HashMap<String, String>()
                );
            }

            @Override
            public void onNativeClick(View view,NativeResponse nativeAd) {
                String cid = "" + nativeAd.getCreativeId();
                MonitorDataMan.getDataMan().transfer(cid , UserConfig.product + "-category-click");
                StatReporter.report(
                        QueryCategoryBookActivity.this,
                        UserConfig.product + "-category-click",
                        cid,
                        new HashMap<String, String>()
                );
            }
        });

        // The list shows the ad adapter, so its positions count ad rows and have to be mapped back
        // before they are used on mAdapter.
        mListView.setAdapter(mAdAdapter);

        // Load-more stays off until the first non-empty page turns it on in onComplete.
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
                // mAdapter.getItem returns null for any index outside the book list, so a click
                // that maps to no book does nothing.
                if(book != null){
                    BookDetailActivity.toBookDetailActivity(QueryCategoryBookActivity.this,book.getId(),book.getTitle(),book);
                }
            }
        });
        TextView bannerTitleTV = (TextView) findViewById(R.id.bannerTitle);
        // The banner prefers showType, falls back to type, and keeps the layout's own text when
        // both are empty.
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
        // Ads are only requested when AdMgr supplies at least one position.
        if(AdMgr.getAdMgr().getRadioListPos().size()>0) {
            mAdAdapter.loadAds("YOUR_AD_UNIT_ID");
        }
    }

    /**
     * Each position from AdMgr becomes a fixed ad slot; an empty list builds a positioning with no
     * slots.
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

    @Override
    public void onRefresh() {
        // Resetting to -1 makes the next increment request page 0.
        page=-1;
        clearData();
        loadQueryMore();
    }

    private List<Book> items = new ArrayList<>();

    /**
     * The last page requested. It starts at -1, so the first load asks for page 0. After two good
     * loads it is 1; a failing third load raises it to 2, then lowers it back to 1.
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
        // A null, empty or whitespace-only query sends no request and only ends the load-more
        // indicator.
        if(!TextUtils.isEmpty(query)&&!TextUtils.isEmpty(query.trim())) {
            // The counter goes up before the request and is rolled back on failure, so a failed
            // page is asked for again on the next load.
            page++;
            BookDataMan.getBookDataMan().queryBooksByCategory(query,page, new HttpModuleHandleListener() {
                @Override
                public void onFail(Object o, String s) {
                    page--;
                    mListView.stopLoadMore();
                }

                @Override
                public void onComplete(Object o, Object o1) {
                    BooksList booksResult = (BooksList) o1;
                    List<Book> books = booksResult.getDatas();
                    // An empty page ends paging: load-more is turned off and a toast says no books
                    // remain.
                    if (books == null || books.size() == 0) {
                        mListView.setPullLoadEnable(false);
                        ToastUtils.show("没有书籍啦");
                    } else {
                        // Appends to the shared list and notifies mAdapter; the ad adapter wraps
                        // it, so the list shows the new rows.
                        mAdapter.updateTailNews(books);
                        mListView.setPullLoadEnable(true);
                    }
                    // Runs in both branches, so the load-more indicator always stops after a
                    // reply.
                    mListView.stopLoadMore();
                }
            });
        }else{
            mListView.stopLoadMore();
        }
    }

    public void clearData(){
        // clear does not notify, so the notification here makes the list redraw empty.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            // The activity is finished on back, and the event still passes to the superclass.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
