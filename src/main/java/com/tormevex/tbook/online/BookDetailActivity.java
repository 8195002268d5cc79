/*
 * Shows one online book's details and lets the user read it, open its catalog, add it to or remove
 * it from the shelf, cache it for offline use and browse related books. Callers launch it through
 * toBookDetailActivity, which either hands the book to a static openListener or starts this
 * activity with book, bookId and bookTitle extras. onCreate builds a list header holding every
 * detail view and starts a one-second timer that polls the cached chapter count. The first
 * onResume and every swipe refresh run the same pair of loads: book details, cache first and then
 * network, and related books. initData and refreshBookDetailInfo draw whatever is in the book
 * field into the header views, so getHeaderView must have run before them.
 */
package com.tormevex.tbook.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.AdMgr;
import com.tormevex.base.ETActivity;
import com.tormevex.base.ETApplication;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.EListView;
import com.tormevex.stat.report.StatReporter;
import com.tormevex.tbook.ResourceIds.AnimResIds;
import com.tormevex.tbook.ResourceIds.Color;
import com.tormevex.tbook.ResourceIds.DrawableResIds;
import com.tormevex.tbook.ResourceIds.Id;
import com.tormevex.tbook.ResourceIds.Layout;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookChapter;
import com.tormevex.tbook.online.data.BookData;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookInfo;
import com.tormevex.tbook.online.data.BookCacheDataMan;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnRefreshListener so that the swipe gesture on mSwipeLayout calls onRefresh.
 */
public class BookDetailActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView mainImage;
    private TextView titleText;
    private TextView authorText;

    private TextView sizeText;
    private TextView mainCatagoryText;
    private TextView lastChapterText;
    private TextView readBtn;
    TextView saveBtn;
    TextView downloadBtn;
    SwipeRefreshLayout mSwipeLayout;

    private TextView userShareLabel;
    private ImageView userIcon;
    private TextView descText;
    private TextView chapterNumText;
    private ImageView shareBtn;

    private EListView mListView;
    private View commentHeader;
    private View detailContainer;
    private View emptyTip;

    private BookDetailMsgAdapter mAdapter;

    private static int LOAD_SIZE = 10;
    /**
     * Makes onResume run the initial load only once per instance, not on every return to the
     * screen.
     */
    private boolean isFirst = true;

    /**
     * Backing list shared with mAdapter; it is cleared in place on refresh so the adapter sees the
     * change.
     */
    private List<BookMsg> list = new ArrayList<BookMsg>();
    /**
     * Current book, replaced by the cached or fetched copy; click handlers read it when clicked,
     * so they always act on the latest copy.
     */
    Book book;
    /**
     * Taken from the intent with a default of 0 and never updated when book is replaced; the
     * download poll and the stat value use it.
     */
    private Long bookId;
    private String bookTitle;
    private String channel = "index";
    /**
     * When set, every open goes through it, including taps on related books, and only the Book
     * object is passed on.
     */
    public static BookDetailOpenListener openListener;

    private int from = 0;
    private int page = -1;

    private GridView relevantBookGrid;
    private View relevantRL;
    RelevantBookAdapter<Book> relevantBookAdapter;
    /**
     * Shared with relevantBookAdapter; refreshRelevant replaces its contents in place instead of
     * creating a new list.
     */
    private List<Book> relevantBooksList = new ArrayList<Book>();

    private Timer timer = new Timer();
    /**
     * Created during construction on the main thread, so posting to it runs work on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * With no openListener it starts the activity itself; bookid and bookTitle reach the activity
     * only on this path.
     */
    public static void toBookDetailActivity(Context context, Long bookid,
                                            String bookTitle, Book book) {
        if (openListener != null) {
            openListener.open(context, book);
        } else {
            Intent it = new Intent(context, BookDetailActivity.class);
            it.putExtra("book", book);
            it.putExtra("bookId", bookid);
            it.putExtra("bookTitle", bookTitle);
            // NEW_TASK lets a non-Activity context such as the application start this activity.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
            // Only an Activity can override its transition, so other contexts get the default
            // animation.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(
                        AnimResIds.rbook_activity_open_in_anim,
                        AnimResIds.rbook_activity_open_out_anim);
            }
        }
    }
    
    /**
     * Inflates against parent with attachToRoot false so the list can add the view as a header,
     * and stores every header view in a field for later filling.
     */
    private View getHeaderView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View headerView = inflater.inflate(Layout.rbook_detail_head, parent, false);
        mainImage = (ImageView) headerView.findViewById(Id.mainImage);
        titleText = (TextView) headerView.findViewById(Id.titleText);
        authorText = (TextView) headerView.findViewById(Id.authorText);
        sizeText = (TextView) headerView.findViewById(Id.sizeText);
        mainCatagoryText = (TextView) headerView.findViewById(Id.mainCatagoryText);
        lastChapterText = (TextView) headerView.findViewById(Id.lastChapterText);

        userShareLabel = (TextView) headerView.findViewById(Id.userShareLabel);
        userIcon = (ImageView) headerView.findViewById(Id.userImage);
        chapterNumText = (TextView) headerView.findViewById(Id.chapterNumText);

        readBtn = (TextView) headerView.findViewById(Id.readBtn);
        saveBtn = (TextView) headerView.findViewById(Id.saveBtn);
        downloadBtn = (TextView) headerView.findViewById(Id.downloadBtn);
        detailContainer = headerView.findViewById(Id.detailContainer);
        commentHeader = headerView.findViewById(Id.commentHeader);
        relevantBookGrid = (GridView) headerView.findViewById(Id.relevantBookList);
        relevantRL = headerView.findViewById(Id.relevantRL);
        emptyTip = headerView.findViewById(Id.emptyTip);

        readBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TxtBookBrowserActivity.openByBookId(book.getId(), BookDetailActivity.this);
            }
        });

        downloadBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks the network before caching so that offline taps only show a toast.
                if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
                    ToastUtils.show("请检查网络连接，再重试");
                    return;
                }
                ToastUtils.show("正在缓存，请稍等");

                BookCacheDataMan.getBookDataMan().cacheBook(book);
            }
        });

        // Hidden by default and shown only when AdMgr's getTataFamily list has at least one entry.
        downloadBtn.setVisibility(View.GONE);
        if (AdMgr.getAdMgr().getTataFamily().size() > 0) {
            downloadBtn.setVisibility(View.VISIBLE);
        }
        View catalogBtn = headerView.findViewById(Id.catalogBtn);
        catalogBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BookForwardHelper.toBookCatalogActivity(BookDetailActivity.this, book);
            }
        });

        saveBtn = (TextView) headerView.findViewById(Id.saveBtn);

        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Decides from the database at click time, not from the button's current label,
                // then sets background, text colour, label and stat event to match the new state.
                if (BookHSQLDataMan.getDbDataManager().isExistBook(book.getId())) {
                    BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(book);
                    saveBtn.setBackgroundResource(DrawableResIds.rbook_btn_round_bg_unpressed);

                    saveBtn.setTextColor(getResources().getColor(Color.main_color));
                    ToastUtils.show("已从书架中移除");
                    saveBtn.setText("加入书架");
                    StatReporter.logEvent(BookDetailActivity.this, UserConfig.product + "_dushu_unfavor_book", book.getId() + "-" + book.getTitle(), new HashMap<String, Object>());
                } else {
                    BookHSQLDataMan.getDbDataManager().saveFavoriteBook(book);
                    saveBtn.setBackgroundResource(DrawableResIds.rbook_btn_round_bg_tushu);

                    saveBtn.setTextColor(getResources().getColor(Color.white));
                    ToastUtils.show("已添加到书架");
                    saveBtn.setText("从书架移除");
                    StatReporter.logEvent(BookDetailActivity.this, UserConfig.product + "_dushu_favor_book", book.getId() + "-" + book.getTitle(), new HashMap<String, Object>());
                }
            }
        });

        relevantBookAdapter = new RelevantBookAdapter<Book>(BookDetailActivity.this, relevantBooksList);
        relevantBookGrid.setAdapter(relevantBookAdapter);
        // The empty tip shows while relevantBooksList is empty, and tapping it retries the load.
        relevantBookGrid.setEmptyView(emptyTip);
        relevantBookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Book b = (Book) relevantBookAdapter.getItem(arg2);
                if (b != null) {
                    // Goes through the same static entry, so a new detail screen opens on top, or
                    // openListener handles it.
                    toBookDetailActivity(BookDetailActivity.this, b.getId(),
                            b.getTitle(), b);
                }
            }

        });

        emptyTip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadRelevantBook();
            }
        });
        return headerView;
    }

    /**
     * A null or empty result leaves the current items, so a failed or empty reload does not blank
     * the grid.
     */
    final void refreshRelevant(List<Book> dlist) {
        if (dlist != null) {
            if (!dlist.isEmpty()) {
                relevantBooksList.clear();
                relevantBooksList.addAll(dlist);
                relevantBookAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(Layout.rbook_detail);
        // The book extra may be absent; then book stays null and bookId falls back to 0.
        book = (Book) this.getIntent().getSerializableExtra("book");
        bookId = this.getIntent().getLongExtra("bookId", 0);
        bookTitle = this.getIntent().getStringExtra("bookTitle");
        mListView = (EListView) findViewById(Id.xListView);
        mAdapter = new BookDetailMsgAdapter(this, list);
        // The header is built and added before setAdapter, because older ListView versions reject
        // headers added after the adapter is set.
        View headerView = getHeaderView(mListView);
        mListView.addHeaderView(headerView);
        // The list's own pull-to-refresh and load-more are off; refreshing goes through
        // mSwipeLayout instead.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setAdapter(mAdapter);

        mSwipeLayout = (SwipeRefreshLayout) findViewById(Id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(Color.main_color, Color.main_color, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);

        descText = (TextView) findViewById(Id.descText);
        findViewById(Id.addCommentBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        shareBtn = (ImageView) findViewById(Id.shareBtn);
        shareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        // Poll the cached chapter count once per second
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                checkDownload();
            }
        }, 1000, 1000);
        // Without a book in the intent the header stays empty, and the later loads also return
        // early.
        if (book != null) {
            initData();
        }
    }

    /**
     * Written on the timer thread by checkDownload and read in the runnable it posts to the main
     * thread.
     */
    int cachedChapterCount;

    /**
     * Runs on the timer thread: the database query happens there and the label update is posted to
     * the UI thread. A count of 0 leaves the label unchanged. With 12 of 30 chapters cached the
     * label ends in "(12/30)"; with 30 of 30 it shows only the cached text.
     */
    final void checkDownload() {
        cachedChapterCount = BookHSQLDataMan.getDbDataManager().getBookDownloadCount(bookId);
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (cachedChapterCount != 0) {
                    // Compares an int with the book's chapter number through unboxing, so a null
                    // chapter number is checked first and falls through to the progress text.
                    if (book.getChapterNum() != null && cachedChapterCount == book.getChapterNum()) {
                        downloadBtn.setText("已缓存");
                    } else {
                        downloadBtn.setText("已缓存\n(" + cachedChapterCount + "/" + book.getChapterNum() + ")");
                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops future polls, so no more runnables are posted after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Empties the comment adapter and redraws the list.
     */
    public void clearData() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void refreshPullDataAtHead(List<BookMsg> pullList) {
        if (pullList != null) {
            if (pullList.size() < 1) {
            }
        }
    }

    /**
     * Needs book and its id to be non-null. The category line joins category, type and bookType,
     * each followed by two spaces and skipped when empty or equal to "null" in any letter case.
     * For example, category Fiction, type null and bookType Serial give "Fiction  Serial  ".
     */
    public void refreshBookDetailInfo() {
        if (book != null) {
            if (book.getId() != null) {

                String tmpType;
                if (!TextUtils.isEmpty(book.getTitle())) {
                    titleText.setText(book.getTitle());
                }
                sizeText.setText("大小：" + book.toBookSizeStr());
                authorText.setText("作者：" + book.getAuthor());
                mainCatagoryText.setText(book.getCategory());

                tmpType = "";
                if (!TextUtils.isEmpty(book.getCategory()) && !"null".equalsIgnoreCase(book.getCategory())) {
                    tmpType += book.getCategory() + "  ";
                }
                if (!TextUtils.isEmpty(book.getType()) && !"null".equalsIgnoreCase(book.getType())) {
                    tmpType += book.getType() + "  ";
                }

                if (!TextUtils.isEmpty(book.getBookType()) && !"null".equalsIgnoreCase(book.getBookType())) {
                    tmpType += book.getBookType() + "  ";
                }

                mainCatagoryText.setText("分类：" + tmpType);
                mainCatagoryText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BookForwardHelper.toQueryCategoryBookActivity(BookDetailActivity.this,
                                book.getCategoryCode(), book.getCategory());
                    }
                });
                // The category row hides when the category is empty or "null", because its click
                // would search by that category.
                if (TextUtils.isEmpty(book.getCategory()) || "null".equalsIgnoreCase(book.getCategory())) {
                    mainCatagoryText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(book.getUserName())) {
                    userShareLabel.setText(book.getUserName());
                }

                if (!TextUtils.isEmpty(book.getPhotoUrl())) {
                    ImageManager.bindCircleImage(userIcon, book.getPhotoUrl(),
                            DensityUtil.dip2px(BookDetailActivity.this, 36));
                }

                if (!TextUtils.isEmpty(book.getSubtitle()) && !"null".equalsIgnoreCase(book.getSubtitle())) {
                    // Strips tabs and full-width spaces, then trims the ends before showing the
                    // description.
                    String d = book.getSubtitle().replace("\t", "").replace("　", "").trim();
                    descText.setText(d);
                }

                if (book.getChapterNum() != null) {
                    chapterNumText.setText(book.getChapterNum() + "个章节");
                } else {
                    chapterNumText.setText("0个章节");
                }

                if (book.getChapters() != null && book.getChapters().size() > 0) {
                    // The newest chapter is taken to be the last entry in the chapters list.
                    lastChapterText.setText("最新 " + ((BookChapter) book.getChapters().get(book.getChapters().size() - 1)).getName());
                }
                findViewById(Id.lastChapterBtn).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (book.getChapters() != null && book.getChapters().size() > 0) {
                            String key = String.valueOf(book.getId());
                            // Saves the last chapter index with offset 0 under the book id string,
                            // then opens the reader for that book.
                            BookDataMan.getBookDataMan().markBookPosition(key, book.getChapters().size() - 1, 0);
                            TxtBookBrowserActivity.openByBookId(book.getId(), BookDetailActivity.this);
                        }
                    }
                });
            }
        }

    }

    /**
     * Two stages: a cached copy is drawn at once if present, then a network pull replaces book and
     * redraws. The swipe spinner is stopped on failure, on completion, and at once when there is
     * no book to load.
     */
    public void getAndRefreshBookDetailInfo() {
        if (book != null && book.getId() != null) {
            Book b = BookDataMan.getBookDataMan().getCacheBook(String.valueOf(book.getId()));
            if (b != null) {
                book = b;
                initData();

            }
            BookDataMan.getBookDataMan().pullBookByBookId(book.getId(), new HttpModuleHandleListener() {

                @Override
                public void onFail(Object arg0, String arg1) {
                    mSwipeLayout.setRefreshing(false);;
                }

                @Override
                public void onComplete(Object arg0, Object arg1) {
                    BookData obj = (BookData) arg1;
                    // A null result or null datas keeps the current book and view.
                    if (obj != null) {
                        if (obj.getDatas() != null) {
                            book = obj.getDatas();
                            initData();

                        }
                    }
                    mSwipeLayout.setRefreshing(false);;
                }
            });
        } else {
            mSwipeLayout.setRefreshing(false);;
        }

    }

    /**
     * Sets the shelf button from the database, fills the detail views, and then switches the read
     * label to the continue text when local progress shows a nonzero begin offset or chapter
     * index.
     */
    public void initData() {
        if (book != null) {

            titleText.setText(book.getTitle());
            ImageManager.bindImage(mainImage, book.getMainImage());

            if (BookHSQLDataMan.getDbDataManager().isExistBook(book.getId())) {
                saveBtn.setBackgroundResource(DrawableResIds.rbook_btn_round_bg_tushu);

                saveBtn.setTextColor(getResources().getColor(Color.white));
                saveBtn.setText("从书架移除");
            } else {
                saveBtn.setBackgroundResource(DrawableResIds.rbook_btn_round_bg_unpressed);

                saveBtn.setTextColor(getResources().getColor(Color.main_color));
                saveBtn.setText("加入书架");
            }
            refreshBookDetailInfo();
            BookInfo bookinfo = BookDataMan.getBookDataMan().getlocalBookInfo(String.valueOf(book.getId()));
            if (bookinfo != null) {
                if (bookinfo.getBegin() != 0 || bookinfo.getChapterIndex() != 0) {

                    ((TextView) readBtn).setText("继续阅读");
                }
            }
        }
    }

    final void loadRelevantBook() {
        // Needs the book to be set; with no book nothing is loaded.
        if (book == null) {
            return;
        }
        // Failure shows a toast and leaves the grid as it is; a null list on success is ignored.
        BookDataMan.getBookDataMan().pullRelevantBookByBookId(book.getId(), new HttpModuleHandleListener() {

            @Override
            public void onFail(Object arg0, String arg1) {
                ToastUtils.show("加载图书失败");
            }

            @Override
            public void onComplete(Object arg0, Object arg1) {
                List<Book> dlist = (List<Book>) arg1;
                if (dlist != null) {
                    refreshRelevant(dlist);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on every return to the screen; the flag limits the initial load to the
        // first time.
        if (isFirst) {
            isFirst = false;

            getAndRefreshBookDetailInfo();

            page = -1;
            list.clear();
            loadRelevantBook();

        }
    }

    /**
     * Lets a host replace the default launch in toBookDetailActivity with its own handling of the
     * Book.
     */
    public static interface BookDetailOpenListener {
        public void open(Context c, Book book);
    }

    @Override
    public Map<String, Object> getStatMap() {
        return new HashMap<String, Object>();
    }

    @Override
    public String getStatType() {
        // Constant type under which stat events for this screen are reported.
        return "ytata_book_detail";
    }

    @Override
    public String getStatValue() {
        // Built from the intent values, so bookId 42 with title Foo gives "42-Foo", and with no
        // extras it gives "0-null".
        return bookId + "-" + bookTitle;
    }

	@Override
	public void onRefresh() {
        page = -1;
        list.clear();
        getAndRefreshBookDetailInfo();
        loadRelevantBook();
	}

}
