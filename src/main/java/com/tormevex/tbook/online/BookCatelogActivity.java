/*
 * Lists the chapters of the book passed in the intent under the key book, with native ads placed
 * at positions from AdMgr. BookChapterAdapter holds the chapters and is wrapped by TataAdAdapter,
 * which is the adapter the list shows, so list positions must be mapped back before chapters are
 * looked up. Tapping a chapter records it for the book and opens the text reader. A timer redraws
 * the chapter rows every second until the activity is destroyed, and the first resume fetches
 * fresh book details from the server.
 */
package com.tormevex.tbook.online;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.AdMgr;
import com.tormevex.base.ETActivity;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.MonitorDataMan;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.TataNativeAdRenderer;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.tormevex.stat.report.StatReporter;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.BookChapter;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookData;
import com.tormevex.tbook.online.data.BookDataMan;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BookCatelogActivity extends ETActivity {
    private ListView mListView;
    Book book;
    private TextView titleText;
    BookChapterAdapter mAdapter;
    TataAdAdapter mAdAdapter;
    private Timer timer;
    /**
     * Created while the activity is built on the main thread, so Runnables posted to it run there
     * and may touch views.
     */
    Handler handler = new Handler();

    /**
     * Limits the detail fetch to the first onResume.
     */
    private boolean isFirst = true;
    private View detailContainer;
    private ImageView mainImage;
    private TextView readBtn;
    private TextView sizeText;
    private TextView chapterText;
    private TataNativeAdPositioning.TataClientPositioning ttNativeAdPositioning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout.rbook_catalog);

        // The book extra must be present, since its id, title and chapters are read below without
        // a null check.
        book = (Book) getIntent().getSerializableExtra("book");
        titleText = (TextView) findViewById(ResourceIds.Id.titleText);
        mListView = (ListView) findViewById(ResourceIds.Id.xListView);

        mAdapter = new BookChapterAdapter(this, new ArrayList<BookChapter>());

        // The positioning is built first because the ad adapter takes it at construction.
        ttNativeAdPositioning = getClientPosition();

        // The ad adapter wraps mAdapter, and the list is given the wrapper, so list rows include
        // ad rows.
        mAdAdapter = new TataAdAdapter(this, mAdapter, ttNativeAdPositioning);
        TataNativeAdRenderer adRenderer = new TataNativeAdRenderer(new ViewBinder.Builder(ResourceIds.Layout.rbook_tata_menu_catalog_item_ad)
                .titleId(ResourceIds.Id.title)
                .textId(ResourceIds.Id.subtitle)
                .build());
        mAdAdapter.registerAdRenderer(adRenderer);
        mAdAdapter.setNativeEventListener(new TataNative.TataNativeEventListener() {
            @Override
            public void onNativeImpression(View v, final NativeResponse nativeResponse) {
                // Appending an empty string turns the creative id into text; the impression tag is
                // the product name plus -catalog-impress, sent both to the monitor and to the stat
                // report.
                String id = nativeResponse.getCreativeId() + "";
                MonitorDataMan.getDataMan().transfer(id, UserConfig.product + "-catalog-impress");
                StatReporter.report(BookCatelogActivity.this, UserConfig.product + "-catalog-impress", id, getStatMap());
            }

            @Override
            public void onNativeClick(View v, final NativeResponse nativeResponse) {
                String id = nativeResponse.getCreativeId() + "";
                // The click path sends the click tag to MonitorDataMan and to StatReporter.
                MonitorDataMan.getDataMan().transfer(id, UserConfig.product + "-catalog-click");
                StatReporter.report(BookCatelogActivity.this, UserConfig.product + "-catalog-click", id, getStatMap());
            }
        });
        // The chapter adapter gets the book id before the list is attached and any row is drawn.
        mAdapter.bookId = book.getId();
        mListView.setAdapter(mAdAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // map the list position past inserted ads back to the chapter index
                int pos = mAdAdapter.getOriginalPosition(position);
                BookChapter bean = mAdapter.getItem(pos);
                if (bean != null) {
                    String ss = String.valueOf(book.getId());
                    // Stores the chapter index pos, with 0 as the third argument, for this book id
                    // just before the reader is opened with the same id.
                    BookDataMan.getBookDataMan().markBookPosition(ss, pos, 0);
                    TxtBookBrowserActivity.openByBookId(book.getId(), BookCatelogActivity.this);
                }
            }
        });

        findViewById(ResourceIds.Id.downloadBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show("正在下载，请稍等");
            }
        });

        if (!TextUtils.isEmpty(book.getTitle())) {
            titleText.setText(book.getTitle());
        }


        // Timer tasks run on the timer's own thread, so the refresh is posted to the main-thread
        // handler; the first run is immediate, then one every 1 * 1000 = 1000 ms.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, 0, 1 * 1000);


        loadData();
        loadAds();
    }

    private void loadAds() {
        // Ads are requested only when AdMgr has positions, the same list that built the
        // positioning, so an empty list means no ad rows.
        if (AdMgr.getAdMgr().getRadioListPos().size() > 0) {
            mAdAdapter.loadAds("YOUR_AD_UNIT_ID");
        }
    }

    /**
     * Adds each AdMgr position as a fixed ad slot; an empty list gives a positioning with no fixed
     * slots.
     */
    private TataNativeAdPositioning.TataClientPositioning getClientPosition() {
        List<Integer> radioPos = AdMgr.getAdMgr().getRadioListPos();
        final TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
        if (radioPos.size() > 0) {
            for (Integer pos : radioPos) {
                builder.addFixedPosition(pos);
            }
        }
        return builder.build();
    }

    /**
     * Replaces the chapter rows with the chapters carried by the current book object.
     */
    public void loadData() {
        mListView.setVisibility(View.VISIBLE);

        mAdapter.clear();
        mAdapter.updateTailNews(book.getChapters());
    }

    public void clearData() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing without a book or its id. When detailContainer exists, a spinner is shown over
     * it that a tap dismisses, and the spinner is removed on both success and failure.
     */
    public void getAndRefreshBookDetailInfo() {
        if (book == null || book.getId() == null) {
            return;
        }
        final SpinningProgressView view = new SpinningProgressView(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.removeFromRoot();
            }
        });
        if (detailContainer != null) {
            view.addToRoot(detailContainer);
        }
        BookDataMan.getBookDataMan().pullBookByBookId(book.getId(), new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String fail) {
                if (view != null) {
                    view.removeFromRoot();
                }
            }

            @Override
            public void onComplete(Object tag, Object data) {
                BookData bookData = (BookData) data;
                if (bookData != null && bookData.getDatas() != null) {
                    // The book field is replaced only when the reply carries book data; otherwise
                    // the book from the intent stays.
                    book = bookData.getDatas();
                }
                if (view != null) {
                    view.removeFromRoot();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        if (isFirst) {
            isFirst = false;
            getAndRefreshBookDetailInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the one-second timer thread, so no further refresh is posted after the
        // activity is gone.
        timer.cancel();
        super.onDestroy();
    }


}
