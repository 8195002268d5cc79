/*
 * Shows the book mall categories in a ListView inside a pull-to-refresh layout. Data arrives two
 * ways: loadOldData reads the cached mall, and onLoad pulls it from the network. Both paths end in
 * refreshData, which stops the spinner and replaces the adapter's contents. A successful pull also
 * writes the result back to the cache on a background thread. onResume tries the cache first and
 * pulls only if the list is still empty; becoming visible with an empty list, a swipe, and toTop
 * each start a pull. onLoad and refreshData use mSwipeLayout and mAdapter, so they must not run
 * before onCreateView has set them.
 */
package com.tormevex.tbook.online;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookMall;
import com.tormevex.tbook.online.data.BookMallCategory;

import java.util.ArrayList;
import java.util.List;

public class BookMallFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
	
	private ListView listView;
	private BookMallAdapter<BookMallCategory> mAdapter;
	/**
	 * The same list is handed to the adapter; onResume and setUserVisibleHint read its size to
	 * decide whether to load.
	 */
	private ArrayList<BookMallCategory> items = new ArrayList<BookMallCategory>();;
	private boolean isLoad = false;
	private boolean isFirst = true;
	private String lastDigest = "";
	SwipeRefreshLayout mSwipeLayout;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(ResourceIds.Layout.rbook_mall, container, false);
		listView = (ListView) rootView.findViewById(ResourceIds.Id.topicList);
		setOverScrollMode();

		mAdapter = new BookMallAdapter<BookMallCategory>(getActivity(), items);
		listView.setAdapter(mAdapter);
		// Both flags pause image loading while the list is dragged and while it flings, and
		// loading resumes when scrolling stops.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true)); //加速滑动
		
		mSwipeLayout = (SwipeRefreshLayout)rootView.findViewById(ResourceIds.Id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
        // The refresh spinner cycles through these four colours.
        mSwipeLayout.setColorSchemeResources(ResourceIds.Color2.main_color,
        		ResourceIds.Color2.main_color,
        		android.R.color.holo_orange_light,
        		android.R.color.holo_red_dark);
		return rootView;
	}
	
	@SuppressLint("NewApi")
	public void setOverScrollMode(){
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The cache is tried first; only when it still leaves the list empty is a network pull
		// started.
		if(items.size() < 1){
			loadOldData();
			if(items.size() < 1){
				onLoad();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A null listView means onCreateView has not run yet, and onLoad would then reach a null
		// mSwipeLayout.
		if (isVisibleToUser && listView != null) {
			if(items.size() < 1)
				onLoad();
		}
	}

	@Override
	public void onRefresh() {
		onLoad();
	}
	
	/**
	 * Jumps the list back to its first row and reloads.
	 */
	public void toTop(){
		if(listView != null){
			listView.setSelection(0);
			onLoad();
		}
	}
	
	private void loadOldData(){
		// onLoad pulls and caches under this same key, so this reads whatever the last successful
		// pull stored.
		BookMall datas = (BookMall)BookDataMan.getBookDataMan().getCacheBookMall("");
		if(datas != null){
			refreshData(datas.getDatas());
		}
	}
	
	private void onLoad() {
		isLoad = true;
		// With no network nothing is pulled and the swipe spinner is stopped here.
		if(!AndroidUtils.isNetworkConnected(getActivity())){
			mSwipeLayout.setRefreshing(false);
			return;
		}		
		BookDataMan.getBookDataMan().pullBookMall("", new HttpModuleHandleListener(){

			@Override
			public void onComplete(Object arg0, Object arg1) {
				final BookMall datas = (BookMall)arg1;
				// A missing result or one with no category list leaves the list unchanged, but the
				// spinner is still stopped below.
				if(datas != null && datas.getDatas() != null){
					ThreadHelper.run(new ThreadHelper.BackThreadListener() {
						@Override
						public void background() {
							// The cache write runs on a background thread, while the list is
							// refreshed straight from the pulled data.
							BookDataMan.getBookDataMan().putCacheBookMall("", datas);
						}
					});
					refreshData(datas.getDatas());
				}
				mSwipeLayout.setRefreshing(false);
			}

			@Override
			public void onFail(Object arg0, String arg1) {
				mSwipeLayout.setRefreshing(false);
			}
			
		});
	}

	/**
	 * Stopping the spinner here as well means the cache path also clears any refresh indicator
	 * that is showing.
	 */
	public void refreshData(final List<BookMallCategory>  datas){
		mSwipeLayout.setRefreshing(false);
		mAdapter.addBooks(datas);
	}
}
