/*
 * Shows a ranked book list grouped by category, with native ads placed at fixed rows. onCreateView
 * wraps the book adapter in an ad adapter, fills the list from the "topnovels" cache, and fetches
 * from the network only if the cache gave no rows. A pull-to-refresh or load-more also fetches. A
 * successful fetch replaces the shared bookItems list and writes the result back to the cache on a
 * background thread. Ad impressions and clicks are reported under product-prefixed event names.
 */
package com.tormevex.tbook.online.rtxtbook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tormevex.base.AdMgr;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.MonitorDataMan;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.view.EListView;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.TataNativeAdRenderer;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.tormevex.stat.report.StatReporter;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.BookDetailActivity;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookMall;
import com.tormevex.tbook.online.data.BookMallCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RTxtBookTopFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, EListView.IXListViewListener {

    private EListView mListView;
    /**
     * Flat list that mixes category header rows with the books under them; mAdapter renders it,
     * and both the cache and network loaders replace its contents in place.
     */
    List<Book> bookItems;
    QueryBookTopAdapter mAdapter;
    SwipeRefreshLayout mSwipeLayout;
    /**
     * Wraps mAdapter and inserts ad rows, so list positions must be mapped back through it to
     * reach a book index.
     */
    TataAdAdapter mAdAdapter;
    private TataNativeAdPositioning.TataClientPositioning ttNativeAdPositioning;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View yunwenQueryFragment = inflater.inflate(ResourceIds.Layout.rbook_yunwen_top_index, container, false);
        mListView = (EListView) yunwenQueryFragment.findViewById(ResourceIds.Id.xListView);
        bookItems = new ArrayList<>();
        // The adapter holds this same list instance, so the loaders change what it shows by
        // clearing and refilling bookItems rather than assigning a new list.
        mAdapter = new QueryBookTopAdapter(getActivity(), bookItems);

        //step1 :产生定位参数，即广告的位置
        ttNativeAdPositioning = getClientPosition();

        // Positioning is built before the ad adapter because the adapter takes it at construction.
        mAdAdapter = new TataAdAdapter(getActivity(), mAdapter, ttNativeAdPositioning);
        ViewBinder.Builder viewBinderBuilder = new ViewBinder.Builder(ResourceIds.Layout.rbook_query_row_ad);
        viewBinderBuilder.mainImageId(ResourceIds.Id.mainimage);
        viewBinderBuilder.titleId(ResourceIds.Id.title);
        viewBinderBuilder.textId(ResourceIds.Id.author);
        TataNativeAdRenderer renderer = new TataNativeAdRenderer(viewBinderBuilder.build());

        // 将renderer注册给adapter
        mAdAdapter.registerAdRenderer(renderer);

        mAdAdapter.setNativeEventListener(new TataNative.TataNativeEventListener() {
            @Override
            public void onNativeImpression(View view, NativeResponse nativeResponse) {
                // Concatenating with "" turns the creative id into a string and gives "null" if it
                // is null; the same id is sent to both the monitor and the stat reporter.
                String uuid = nativeResponse.getCreativeId() + "";
                MonitorDataMan.getDataMan().transfer(uuid, UserConfig.product + "-top-impress");
                StatReporter.report(getActivity(), UserConfig.product + "-top-impress", uuid, new HashMap());
            }

            @Override
            public void onNativeClick(View view, NativeResponse nativeResponse) {
                String uuid = nativeResponse.getCreativeId() + "";
                MonitorDataMan.getDataMan().transfer(uuid, UserConfig.product + "-top-click");
                StatReporter.report(getActivity(), UserConfig.product + "-top-click", uuid, new HashMap());
            }
        });

        //step3 ：将广告adapter设置给listview
        mListView.setAdapter(mAdAdapter);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        // Image loading pauses while the list scrolls and while it flings.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        mListView.setOnScrollListener(listener);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One is subtracted from the clicked row before the ad adapter maps it back to an
                // index in mAdapter. Header rows are Book objects with no id set, so the null-id
                // check below stops them from opening the detail screen.
                Book b= (Book) mAdapter.getItem(mAdAdapter.getOriginalPosition(position-1));
                if(b!=null&&b.getId()!=null){
                    BookDetailActivity.toBookDetailActivity(getActivity(), b.getId(), b.getTitle(), b);
                }
            }
        });

        mSwipeLayout = (SwipeRefreshLayout) yunwenQueryFragment.findViewById(ResourceIds.Id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(ResourceIds.Color.main_color, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_red_dark);

        // The cache is loaded first. The network fetch only runs when the cache gave no rows, so a
        // cached list is not refreshed until the user asks.
        loadOldData();
        loadAds();

        if (bookItems.size() < 1)
            loadQueryMore();
        return yunwenQueryFragment;
    }

    private void loadOldData() {

        // Each category becomes a header Book carrying its show type as the title and its type as
        // the type code, followed by its books. For example, categories with 3 and 2 books give 7
        // rows. The list is left unchanged when there is no cache or it is empty.
        BookMall bm = BookDataMan.getBookDataMan().getCacheBookMall("topnovels");
        List<Book> items = new ArrayList<Book>();
        if (bm != null && bm.getDatas().size() > 0) {
            for (BookMallCategory bmc : bm.getDatas()) {
                List<Book> bookIds = bmc.getBookIds();
                Book b = new Book();
                b.setTitle(bmc.getShowType());
                b.setTypeCode(bmc.getType());
                items.add(b);
                items.addAll(bookIds);
            }

            this.bookItems.clear();
            this.bookItems.addAll(items);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadAds() {
        // Ads are requested only when at least one ad position is configured, which matches the
        // positioning built in getClientPosition.
        if (AdMgr.getAdMgr().getRadioListPos().size() > 0) {
            mAdAdapter.loadAds("YOUR_AD_UNIT_ID");
        }
    }

    private TataNativeAdPositioning.TataClientPositioning getClientPosition() {
        // Each configured index becomes a fixed ad row. An empty list yields positioning with no
        // ad rows.
        List<Integer> mPositions = AdMgr.getAdMgr().getRadioListPos();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
        if (mPositions.size() > 0) {
            for (Integer i : mPositions) {
                builder.addFixedPosition(i);
            }
        }
        return builder.build();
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
        // With no network this returns without any callback, so a spinner set by onRefresh is
        // cleared here.
        if (!AndroidUtils.isNetworkConnected(getActivity())) {
            mSwipeLayout.setRefreshing(false);
            return;
        }
        BookDataMan.getBookDataMan().pullBookMall("topnovels", new HttpModuleHandleListener() {

            @Override
            public void onComplete(Object object, Object object1) {
                // The second callback argument holds the result. If it is null or has no
                // categories, items stays empty and the list below is cleared.
                final BookMall bookMall = (BookMall) object1;
                //加载推荐
                List<Book> items = new ArrayList<Book>();
                if (bookMall != null && bookMall.getDatas() != null) {
                    for (BookMallCategory bmc : bookMall.getDatas()) {
                        List<Book> bookIds = bmc.getBookIds();
                        Book b = new Book();
                        b.setTitle(bmc.getShowType());
                        b.setTypeCode(bmc.getType());
                        items.add(b);
                        items.addAll(bookIds);
                    }
                    // Caching runs off the calling thread. The next loadOldData, on the next view
                    // creation, reads this result.
                    ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                        @Override
                        public void background() {
                            BookDataMan.getBookDataMan().putCacheBookMall("topnovels", bookMall);
                        }
                    });
                }
                bookItems.clear();
                bookItems.addAll(items);
                mAdapter.notifyDataSetChanged();
                // The spinner is cleared on success and on failure, so a refresh started in
                // onRefresh always ends.
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onFail(Object object, String s) {
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        mSwipeLayout.setRefreshing(true);
        loadQueryMore();
    }
}
