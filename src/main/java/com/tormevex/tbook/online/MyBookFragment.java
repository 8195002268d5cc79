/*
 * Shows the user's bookshelf as a grid of books with native ads placed at fixed positions.
 * onCreateView wraps the book adapter in an ad adapter and wires the tap, long-press and button
 * handlers. onResume reloads the list each time, fetches default books from the server while
 * BookDataMan says the default index is still first, and asks for ads once per instance. onLoad
 * merges the cached index list with the favourite books in the database and hands the result to
 * the adapter. Removing a book or receiving default books writes to the database and then calls
 * onLoad again.
 */
package com.tormevex.tbook.online;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.tormevex.base.view.SwListDialog;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.tormevex.stat.core.StatReporter;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BooksList;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyBookFragment extends Fragment {
    private GridView gridView;
    /**
     * Backing list given to the book adapter; the long-press handler indexes into it directly.
     */
    ArrayList<Book> items = new ArrayList<Book>();
    BookIndexAdapter<Book> mAdapter;

    private TextView editTitle;
    /**
     * True until the first onResume, so getAds runs once per fragment instance.
     */
    private boolean isFirst = true;


    /**
     * Static, so every instance shares one listener; the menu button checks it for null before
     * use.
     */
    public static BookHomeListener bookHomeListener;

    public interface BookHomeListener {
        void handleMenuClick();
    }


    private TataNativeAdPositioning.TataClientPositioning youDaoNativeAdPositioning;
    TataAdAdapter mAdAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIds.Layout.rbook_index, container, false);

        gridView = (GridView) rootView.findViewById(ResourceIds.Id.topicList);
        gridView.setEmptyView(rootView.findViewById(ResourceIds.Id.TextView_empty));
        editTitle = (TextView) rootView.findViewById(ResourceIds.Id.editTitle);

        setOverScrollMode();
        gridView.setEmptyView(rootView.findViewById(ResourceIds.Id.TextView_empty));


        // The book adapter is never set on the grid directly; it is wrapped by the ad adapter,
        // which inserts ad rows among the books.
        mAdapter = new BookIndexAdapter(getActivity(), items);
        mAdapter.setEditTitle(editTitle);


        // Ad slots come from AdMgr; for example a list of [2, 5] adds both as fixed positions.
        youDaoNativeAdPositioning = getClientPosition();
        mAdAdapter = new TataAdAdapter(getActivity(), mAdapter, youDaoNativeAdPositioning);
        ViewBinder viewBinder = new ViewBinder.Builder(ResourceIds.Layout.rbook_bookitem_row_ad).titleId(ResourceIds.Id.title).build();
        IndexAdRender render = new IndexAdRender(viewBinder);
        mAdAdapter.registerAdRenderer(render);
        // Each impression or click is sent both to MonitorDataMan and to StatReporter, keyed by
        // the product name plus "-index-impress" or "-index-click".
        mAdAdapter.setNativeEventListener(new TataNative.TataNativeEventListener() {
            @Override
            public void onNativeImpression(View view, NativeResponse response) {
                String creativeId = "" + response.getCreativeId();
                MonitorDataMan.getDataMan().transfer(creativeId, UserConfig.product + "-index-impress");
                StatReporter.report(getActivity(), UserConfig.product + "-index-impress", creativeId, new HashMap<>());
            }

            @Override
            public void onNativeClick(View view, NativeResponse response) {
                String creativeId = "" + response.getCreativeId();
                MonitorDataMan.getDataMan().transfer(creativeId, UserConfig.product + "-index-click");
                StatReporter.report(getActivity(), UserConfig.product + "-index-click", creativeId, new HashMap<>());
            }
        });
        gridView.setAdapter(mAdAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg3) {

                // Taps are ignored while the adapter is in edit mode; otherwise the grid index is
                // mapped back past any ad rows to the book's own position.
                if (!mAdapter.isEditable()) {
                    Book item = mAdapter.getItem(mAdAdapter.getOriginalPosition(index));
                    if (item != null) {
                        TxtBookBrowserActivity.openByBookId(item.getId(), getActivity());
                    }
                }


            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A position outside the book list is rejected with false, so the long press is
                // not consumed and nothing is offered.
                int pos = mAdAdapter.getOriginalPosition(i);
                if (pos < 0 || pos >= items.size()) return false;
                final Book book = items.get(pos);
                if (book == null) return false;

                List<String> titles = new ArrayList<String>();
                titles.add("从书架移除");
                SwListDialog dialog = new SwListDialog(getActivity(), titles);
                // The dialog has one entry, so index 0 is the removal; after deleting from the
                // database the list is rebuilt.
                dialog.setItemListener(new SwListDialog.ItemListener() {
                    @Override
                    public void click(int index, String title) {
                        // 删除
                        if (index == 0) {
                            BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(book);
                            onLoad();
                        }
                    }
                });
                dialog.show();

                return true;
            }
        });

        View queryBtn = rootView.findViewById(ResourceIds.Id.queryBtn);
        queryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookForwardHelper.toQueryBookActivity(getActivity());
            }
        });

        View woBtn = rootView.findViewById(ResourceIds.Id.woBtn);
        woBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookHomeListener != null) {
                    bookHomeListener.handleMenuClick();
                }
            }
        });


        return rootView;
    }

    /**
     * Adds every position AdMgr returns as a fixed ad slot; an empty list gives a positioning with
     * no ads.
     */
    private TataNativeAdPositioning.TataClientPositioning getClientPosition() {
        List<Integer> integers = AdMgr.getAdMgr().getTataIndexPos();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
        for (Integer key : integers) {
            builder.addFixedPosition(key);
        }

        return builder.build();
    }

    /**
     * Reads the positions from AdMgr again and skips the ad request when there are none, matching
     * a positioning with no slots.
     */
    private void getAds() {
        List<Integer> bottomAdPos = AdMgr.getAdMgr().getTataIndexPos();
        if (bottomAdPos.size() > 0) {
            mAdAdapter.loadAds("YOUR_AD_UNIT_ID");
        }
    }

    /**
     * Only runs while BookDataMan reports the default index as not yet pulled.
     */
    private void pullDefaultIndexBooks() {
        if (BookDataMan.getBookDataMan().isFirstDefaultBookIndex()) {
            BookDataMan.getBookDataMan().pullDefaultIndexBooks(new HttpModuleHandleListener() {
                @Override
                public void onComplete(Object who, Object data) {
                    // The flag is set before the null check, so even a null result marks the
                    // default books as pulled.
                    BookDataMan.getBookDataMan().setFirstDefaultBookIndex(1);
                    List<Book> books = (List<Book>) data;
                    if (books != null) {
                        // Each returned book is saved as a favourite, then the grid is rebuilt
                        // once after the loop.
                        for (Book item : books) {
                            BookHSQLDataMan.getDbDataManager().saveFavoriteBook(item);
                        }
                        onLoad();
                    }
                }

                @Override
                public void onFail(Object who, String error) {

                }
            });
        }
    }


    @SuppressLint("NewApi")
    public void setOverScrollMode() {
        // Turns off the grid's overscroll effect; the lint check on this call is suppressed on the
        // method.
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on every resume so changes made on other screens show up.
        onLoad();
        pullDefaultIndexBooks();

        if (isFirst) {
            isFirst = false;

            getAds();

        }
    }

    /**
     * gridView is only set in onCreateView, so calls before the view exists do nothing.
     */
    public void toTop() {
        if (gridView != null) {
            gridView.setSelection(0);
            onLoad();
        }
    }

    /**
     * The cached index part is skipped when the cache or its data is null; the database favourites
     * are always added.
     */
    final void onLoad() {
        BooksList lastIndexBook = BookDataMan.getBookDataMan().getCacheLastIndexBook();
        // The cached index list comes first and the database favourites after it, in one list.
        List<Book> books = new ArrayList<Book>();
        if (lastIndexBook != null && lastIndexBook.getDatas() != null) {
            books.addAll(lastIndexBook.getDatas());
        }
        books.addAll(BookHSQLDataMan.getDbDataManager().listFavoriteSimpleBook());
        refreshData(books);
    }

    public static void setBookHomeListener(BookHomeListener bookHomeListener) {
        MyBookFragment.bookHomeListener = bookHomeListener;
    }

    public void refreshData(List<Book> book) {
        mAdapter.addBooks(book);

    }


    public static interface DeleteBookListener {
        void deleteBook();
    }
}
