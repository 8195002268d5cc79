/*
 * Shows a refreshable list of random books with native ads placed among them. The ad adapter wraps
 * a DiscoveryBookAdapter that shares bookItems with this fragment. Books come first from the cache
 * key txtbook_ds_discovery and are fetched from the server only when that cache is empty. A fetch
 * with results replaces the list and writes the books back under the same key on a background
 * thread. A swipe or the book-mall button reloads books and ads; row clicks map the list position
 * back to bookItems before opening the detail screen.
 */
package com.tormevex.tbook.online.rtxtbook;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tormevex.base.AdMgr;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.MonitorDataMan;
import com.tormevex.base.http.ThreadHelper;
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
import com.tormevex.tbook.online.data.BooksList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发现小说书籍界面
 */
public class RTxtBookDiscoveryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    DiscoveryBookAdapter mAdapter;
    TataAdAdapter mAdAdapter;
    private ListView mListView;
    SwipeRefreshLayout mSwipeLayout;
    private TataNativeAdPositioning.TataClientPositioning ttNativeAdPositioning;

    /**
     * Given to DiscoveryBookAdapter by reference, so clearing and refilling it here, then calling
     * notifyDataSetChanged, updates the rows.
     */
    List<Book> bookItems = new ArrayList<Book>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIds.Layout.rbook_yunwen_discovery_index, container, false);

        mListView = (ListView) v.findViewById(ResourceIds.Id.xListView);
        mAdapter = new DiscoveryBookAdapter(getActivity(), bookItems);

        // Positions are built first because the ad adapter takes them in its constructor.
        ttNativeAdPositioning = getClientPosition();
        mAdAdapter = new TataAdAdapter(getActivity(),mAdapter, ttNativeAdPositioning);
        // Ads use their own row layout, with image, title and text mapped onto the same ids the
        // book row uses.
        final TataNativeAdRenderer adRenderer = new TataNativeAdRenderer(new ViewBinder.Builder(ResourceIds.Layout.rbook_query_row_ad)
                .mainImageId(ResourceIds.Id.mainimage)
                .titleId(ResourceIds.Id.title)
                .textId(ResourceIds.Id.author)
                .build());
        mAdAdapter.registerAdRenderer(adRenderer);
        mAdAdapter.setNativeEventListener(new TataNative.TataNativeEventListener() {
            @Override
            public void onNativeImpression(View view, NativeResponse nativeResponse) {
                // Concatenation turns the creative id into a string, giving "null" when it is
                // null. The event name is the product name plus a discovery suffix.
                String creativeId = "" + nativeResponse.getCreativeId();
                MonitorDataMan.getDataMan().transfer(creativeId, UserConfig.product + "-discovery-impress");

                StatReporter.report(getActivity(), UserConfig.product + "-discovery-impress", creativeId, new HashMap<String, String>());

            }

            @Override
            public void onNativeClick(View view, NativeResponse nativeResponse) {
                String creativeId = "" + nativeResponse.getCreativeId();
                MonitorDataMan.getDataMan().transfer(creativeId, UserConfig.product + "-discovery-click");

                StatReporter.report(getActivity(), UserConfig.product + "-discovery-click", creativeId, new HashMap<String, String>());

            }
        });

        mListView.setAdapter(mAdAdapter);
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's positions count ad rows, so this translates back to an index in
                // bookItems before reading it.
                int originPos = mAdAdapter.getOriginalPosition(position);

                Book book = bookItems.get(originPos);
                if (null != book) {
                    BookDetailActivity.toBookDetailActivity(RTxtBookDiscoveryFragment.this.getActivity(), book.getId(), book.getTitle(),book);
                }
            }
        });

        mSwipeLayout = (SwipeRefreshLayout) v.findViewById(ResourceIds.Id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(ResourceIds.Color2.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);
        // Runs the same reload as a swipe.
        v.findViewById(ResourceIds.Id.bookMallBtn).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        // Cached books show at once and are fetched only if none were cached; ads are then
        // requested if any positions are configured.
        loadData();
        loadAds();
        return v;
    }

    private void loadAds() {
        // Requests ads only when at least one discovery position is configured; with none,
        // getClientPosition adds no fixed positions.
        if (AdMgr.getAdMgr().getDiscovery().size() > 0) {
            mAdAdapter.loadAds("YOUR_AD_UNIT_ID");
        }
    }
    
	/**
	 * Each configured integer becomes a fixed ad position; an empty list builds a positioning with
	 * none.
	 */
	private TataNativeAdPositioning.TataClientPositioning getClientPosition() {
		List<Integer> list = AdMgr.getAdMgr().getDiscovery();
		TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();

		if (list.size() > 0) {
			for (Integer i : list) {
				builder.addFixedPosition(i);
			}
		}

		return builder.build();
	}

    private void loadData() {
        loadOldData();

        // A non-empty cache skips the fetch, so cached books stay until the user refreshes.
        if (bookItems.size() < 1) {
            onLoad();
        }
    }

    private void loadOldData() {
        List<Book> books = BookDataMan.getBookDataMan().loadCacheBooks("txtbook_ds_discovery");
        // A missing or empty cache leaves bookItems as it was.
        if (null != books && books.size() > 0) {
            bookItems.clear();
            bookItems.addAll(books);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onLoad() {
        BookDataMan.getBookDataMan().queryRandomBooks(new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String mesg) {
                // On failure the current books are kept and only the spinner stops.
                mSwipeLayout.setRefreshing(false);
            }

            @Override
            public void onComplete(Object tag, Object mesg) {
                final BooksList list = (BooksList) mesg;
                final List<Book> datas = list.getDatas();
                // An empty result keeps the old books; a non-empty one replaces them entirely.
                if (null != datas && datas.size() > 0) {
                    bookItems.clear();
                    bookItems.addAll(datas);

                    mAdapter.notifyDataSetChanged();

                    // Saved off the UI thread under the key that loadOldData reads on the next
                    // start.
                    ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                        @Override
                        public void background() {
                            BookDataMan.getBookDataMan().saveBooks("txtbook_ds_discovery", datas);
                        }
                    });
                }
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Started explicitly because onRefresh is also called from the button, where the swipe
        // layout did not start the spinner.
        mSwipeLayout.setRefreshing(true);

        onLoad();

        loadAds();
    }
}
