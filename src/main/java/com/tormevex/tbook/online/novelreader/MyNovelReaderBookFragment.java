/*
 * Shows the user's bookshelf as a grid that mixes saved online books and local text files with
 * native ad slots, and lets the user open, remove, add or search for books. The book adapter is
 * wrapped by an ad adapter, so every grid position is converted with getOriginalPosition before
 * the book list is indexed. onLoad re-reads all books through NovelReaderHelper and replaces the
 * adapter's contents. It runs on every resume and after each removal, default-book import or
 * remote update. Pull-to-refresh and the first resume fetch fresh details for every favorite book
 * by id, and pull-to-refresh also re-requests the ads.
 */
package com.tormevex.tbook.online.novelreader;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.tormevex.base.AdMgr;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.MonitorDataMan;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.SwListDialog;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.tormevex.stat.report.StatReporter;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.LoadLocalBookLauncher;
import com.tormevex.tbook.local.browser.TxtLocalBookBrowserActivity;
import com.tormevex.tbook.local.data.HSQLDataMan;
import com.tormevex.tbook.online.BookForwardHelper;
import com.tormevex.tbook.online.IndexAdRender;
import com.tormevex.tbook.online.TxtBookBrowserActivity;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyNovelReaderBookFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Backing list handed to the book adapter; the long-click handler reads from it directly with
	 * the converted position.
	 */
	ArrayList<NovelBook> items = new ArrayList<NovelBook>();

	NovelBookIndexAdapter<NovelBook> mAdapter;

	private GridView gridView;
	SwipeRefreshLayout mSwipeLayout;

	private View headBar;
	private View editCloseBtn;

	private TextView editTitle;

	/**
	 * True until the first onResume, which is the only resume that fetches remote book updates
	 * without a pull gesture.
	 */
	private boolean isFirst = true;

    /**
     * Fixed ad slots read from AdMgr, built once each time the view is created.
     */
    private TataNativeAdPositioning.TataClientPositioning youDaoNativeAdPositioning;  
	
    /**
     * Wraps mAdapter and is the adapter the grid actually uses, so grid positions are its
     * positions and not mAdapter's.
     */
    TataAdAdapter mAdAdapter;  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(ResourceIds.Layout.novelreader_myshelf,
				container, false);

		headBar = root.findViewById(ResourceIds.Id.headBar);
		editCloseBtn = root.findViewById(ResourceIds.Id.editCloseBtn);

		gridView = (GridView) root.findViewById(ResourceIds.Id.topicList);
		gridView.setEmptyView(root
				.findViewById(ResourceIds.Id.TextView_empty));

		editTitle = (TextView) root.findViewById(ResourceIds.Id.editTitle);

		setOverScrollMode();

		gridView.setEmptyView(root
				.findViewById(ResourceIds.Id.TextView_empty));

		mAdapter = new NovelBookIndexAdapter<NovelBook>(getActivity(), items);
		// The adapter keeps this view for refreshEditText, which writes the selection count into
		// it.
		mAdapter.setEditTitle(editTitle);
		
		youDaoNativeAdPositioning = getClientPosition();
		mAdAdapter = new TataAdAdapter(getActivity(), mAdapter, youDaoNativeAdPositioning);
		// Ad rows use their own row layout, with only a title view bound.
		IndexAdRender youdaoAdRender = new IndexAdRender( new ViewBinder.Builder(ResourceIds.Layout.novelreader_rbook_shelf_row_ad)  
			                            .titleId(ResourceIds.Id.title)  
			                            .build()); 
		
		mAdAdapter.registerAdRenderer(youdaoAdRender);  
		mAdAdapter.setNativeEventListener(new TataNative.TataNativeEventListener() {
            @Override
            public void onNativeImpression(View view, NativeResponse nativeResponse) {  
               // The creative id is made a string and sent to both the monitor and the stat
               // reporter under an event name built from the product name, so product "x" gives
               // "x-index-impress".
               String adId = "" + nativeResponse.getCreativeId();
               MonitorDataMan.getDataMan().transfer(adId, UserConfig.product + "-index-impress");
                StatReporter.report(getActivity(), UserConfig.product + "-index-impress", adId, new HashMap<String, String>());  
                
            }  

			@Override
			public void onNativeClick(View arg0, NativeResponse nativeResponse) {
				
				 String adId = "" + nativeResponse.getCreativeId();
	             // Same reporting as an impression, with the "-index-click" suffix.
	             MonitorDataMan.getDataMan().transfer(adId, UserConfig.product + "-index-click");
		         StatReporter.report(getActivity(), UserConfig.product + "-index-click", adId, new HashMap<String, String>());  
			}  
         });   
		
		gridView.setAdapter(mAdAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// mAdapter.isEditable always returns false, so a tap always opens the book.
				if (!mAdapter.isEditable()) {

					// Converts the grid position to an index in the book list before the lookup.
					NovelBook book = mAdapter.getItem(mAdAdapter.getOriginalPosition(position));
					if (book != null) {
						// Online books open by id in the online reader; local ones pass their
						// LocalBook to the local reader.
						if (book.isOnline()) {
							TxtBookBrowserActivity.openByBookId(book.getBook()
									.getId(), getActivity());
						} else {
							TxtLocalBookBrowserActivity.start(
									book.getLocalBook(), getActivity());
						}
					}
				}
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				
				NovelBook book = items.get(mAdAdapter.getOriginalPosition(position));
				if (book == null) {
					// Returning false leaves the long press unhandled, so no dialog appears.
					return false;
				} else {
					List<String> fmts = new ArrayList<String>();
				
					// The dialog has this single entry, so index 0 is the only choice that removes
					// a book.
					fmts.add("从书架移除");
					SwListDialog dialog = new SwListDialog(getActivity(), fmts);
					// Copied into a final local so the dialog listener can capture it.
					final NovelBook temp = book;
					dialog.setItemListener(new SwListDialog.ItemListener() {

						@Override
						public void click(int index, String item) {
							if (index == 0) {
							
								// Removal goes to the table the book came from: favorites for
								// online books and the local-book table otherwise. onLoad then
								// redraws the shelf from storage.
								if (temp.isOnline()) {
									BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(temp.getBook());
									onLoad();
								} else {
									HSQLDataMan.getDbDataManager().deleteLocalBook(temp.getLocalBook());
									onLoad();
								}
							}
						}

					});
					dialog.show();
				}
				
				// Returning true consumes the long press, so the normal click handler does not
				// also open the book.
				return true;
			}
		});
		View queryView = root.findViewById(ResourceIds.Id.queryBtn);
		queryView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BookForwardHelper.toQueryBookActivity(getActivity());

			}
		});

		View bookMallView = root.findViewById(ResourceIds.Id.bookMallBtn);
		bookMallView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		bookMallView.setVisibility(View.VISIBLE);
		queryView.setVisibility(View.VISIBLE);

		View woBtn = root.findViewById(ResourceIds.Id.woBtn);
		woBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu listener is a static field shared by all instances; taps are ignored
				// until one is set.
				if (bookHomeListener != null) {
					bookHomeListener.handleMenuClick();
				}

			}
		});

		View addBtn = root.findViewById(ResourceIds.Id.addBtn);
		addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoadLocalBookLauncher.launchLoadActivity(getActivity(),
						"MyLocalBookFragment");
			}
		});

		mSwipeLayout = (SwipeRefreshLayout) root.findViewById(ResourceIds.Id.swipe_container);
		// Pull gestures call onRefresh on this fragment.
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(ResourceIds.Color2.main_color,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_dark);
		
		// Requests ads once the ad adapter and renderer are set up; getAds skips the request when
		// no slot is configured.
		getAds();
		
		return root;
	}

	/**
	 * Turns each configured index into a fixed ad position, so [2, 7] gives fixed positions 2 and
	 * 7, and an empty list gives none.
	 */
	private TataNativeAdPositioning.TataClientPositioning getClientPosition() {
		
		 List<Integer> pos = AdMgr.getAdMgr().getTataIndexPos();
		 TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
		 for (Integer p : pos) {
			 builder.addFixedPosition(p);
		 }
		 
		 return builder.build();
	}  
	
	private void getAds() {    
	
		// Ads are requested only when at least one slot is configured.
		if (AdMgr.getAdMgr().getTataIndexPos().size() > 0) {
			mAdAdapter.loadAds("YOUR_AD_UNIT_ID");  
		}
	}  
	
	
	private void pullDefaultIndexBooks() {
		// Runs only while the data manager reports that the default shelf books have not been
		// imported.
		if(BookDataMan.getBookDataMan().isFirstDefaultBookIndex()) {
			BookDataMan.getBookDataMan().pullNovelReaderDefaultIndexBooks(new HttpModuleHandleListener() {
				@Override
				public void onComplete(Object s, Object m) {
					// The flag is set before the data is checked, so even a null result marks the
					// import as done. A failure leaves it unset, so the next onResume tries again.
					BookDataMan.getBookDataMan().setFirstDefaultBookIndex(1);
					// Each returned book is saved as a favorite, and the shelf is reloaded once
					// after all the saves.
					List<Book> data = (List<Book>) m;
					if(data!=null){
						for (Book b : data) {
							BookHSQLDataMan.getDbDataManager().saveFavoriteBook(b);
						}
						onLoad();
					}
				}
				@Override
				public void onFail(Object s, String m) {}
			});
		}
	}

	@SuppressLint("NewApi")
	public void setOverScrollMode() {
			// Disables the edge overscroll effect on the grid.
			gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The reload comes first so stored books show at once; the default-book import and the
		// remote update each reload again when they complete.
		onLoad();
		pullDefaultIndexBooks();
		if (isFirst) {
			isFirst = false;
			refreshLastestInfo();
		}
	}

	private void refreshLastestInfo() {
		// Builds a comma-separated id list: ids 12, 34 and 56 give "12,34,56".
		List<Book> samples = BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < samples.size(); i++) {
			Book b = samples.get(i);
			if (i != 0) {
				sb.append(",").append(b.getId());
			} else {
				sb.append(b.getId());
			}
		}
		// With no favorites, only the spinner is stopped and no request is made.
		if (samples.size() < 1) {
			mSwipeLayout.setRefreshing(false);
			return;
		}
		BookDataMan.getBookDataMan().pullMultiBookByIds(sb.toString(),
				new HttpModuleHandleListener() {
					@Override
					public void onComplete(Object s, Object m) {
						// Both callbacks stop the spinner; only success reloads the shelf and
						// shows the update toast.
						mSwipeLayout.setRefreshing(false);
						onLoad();
						ToastUtils.show("已更新书架信息");
					}

					@Override
					public void onFail(Object s, String m) {
						mSwipeLayout.setRefreshing(false);
					}
				});
	}

	public void toTop() {
		// Does nothing before onCreateView has set the grid.
		if (gridView != null) {
			gridView.setSelection(0);
			onLoad();
		}
	}

	/**
	 * The single reload path: it reads every shelf book through NovelReaderHelper and hands them
	 * to refreshData.
	 */
	final void onLoad() {
		List<NovelBook> books = NovelReaderHelper.listBooks();
		refreshData(books);
	}

	/**
	 * Static, so a listener set here is seen by every instance of this fragment and stays until it
	 * is replaced.
	 */
	public static BookHomeListener bookHomeListener;

	public static void setBookHomeListener(BookHomeListener bookHomeListener) {
		MyNovelReaderBookFragment.bookHomeListener = bookHomeListener;
	}

	public void refreshData(List<NovelBook> data) {
		// addBooks clears the adapter's list before adding, so data replaces the shelf instead of
		// appending to it, and a null list empties it.
		mAdapter.addBooks(data);
	}

	public interface DeleteBookListener {
		public void deleteBook();
	}

	public interface BookHomeListener {
		public void handleMenuClick();
	}

	@Override
	public void onRefresh() {
		// A pull refreshes remote book info and re-requests ads; refreshLastestInfo's callbacks
		// stop the spinner.
		refreshLastestInfo();  
		getAds();
	}

}
