/*
 * Android search screen for books: the user types a keyword or picks one from hot words, saved
 * history or related suggestions, and the matching books are listed with native ads placed among
 * them. Hot words are fetched from the server once, history is reread on every resume, and each
 * text change fetches related words. loadData captures the text into query, resets page to 0 and
 * requests the first page; loadQueryMore then appends later pages when the list asks for more. The
 * query, page and isLoading fields carry the state between these calls, and page only advances
 * after a non-empty page of results.
 */
package com.tormevex.tbook.online;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tormevex.base.AdMgr;
import com.tormevex.base.ETActivity;
import com.tormevex.base.ETMan;
import com.tormevex.base.UserConfig;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.MonitorDataMan;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ToastUtils;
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
import com.tormevex.tbook.online.data.HistoryDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered as the list's load-more listener; onRefresh has an empty body because pull-to-refresh
 * is switched off in onCreate.
 */
public class QueryBookActivity extends ETActivity implements SwipeRefreshLayout.OnRefreshListener, EListView.IXListViewListener {
    QueryBookAdapter mAdapter;
    EListView mListView;
    /**
     * Wraps mAdapter and is what the list view actually shows, so list positions must be converted
     * through it before indexing books.
     */
    private TataAdAdapter mAdAdapter;
    HistoryWordAdapter<String> historyAdapter;
    private GridView historyGridView;
    private View historyLabel;
    /**
     * Backs historyAdapter and is refilled in place by loadHistorywords, so the adapter keeps the
     * same list object; relativeList and hotwords are handled the same way.
     */
    private List<String> historys = new ArrayList<String>();

    /**
     * The text captured by the last accepted loadData; loadQueryMore pages with this value, not
     * the live edit text, so typing without submitting leaves paging on the old search.
     */
    String query;
    EditText queryEditText;
    RelativeWordAdapter<String> relativeWordAdapter;
    GridView relativeGridView;
    List<String> relativeList = new ArrayList<String>();

    View closeBtn;
    /**
     * Index of the next page to request: loadData resets it to 0 and each non-empty result adds
     * one, e.g. the first search asks for page 0 and leaves 1, and the next load-more asks for
     * page 1.
     */
    int page = 0;
    /**
     * Guards only loadQueryMore against overlapping requests; it is set before the request and
     * cleared in both callbacks.
     */
    boolean isLoading = false;

    private TataNativeAdPositioning.TataClientPositioning ttNativeAdPositioning;
    private InputMethodManager imm;
    private View clearBtn;

    List<BookCategoryItem> hotwords = new ArrayList<BookCategoryItem>();
    BookHotwordAdapter<BookCategoryItem> hotwordAdapter;
    GridView hotwordsGridView;
    View hotwordPanel;
    private boolean isFirst = true;

    /**
     * The handler is created with the activity on the main thread, so dismissLoadingView can post
     * to it from any callback thread.
     */
    ProgressDialog progressDialog = null;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIds.Layout.rbook_query_list);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);

        mListView = (EListView) findViewById(ResourceIds.Id.xListView);
        queryEditText = (EditText) findViewById(ResourceIds.Id.queryText);
        mAdapter = new QueryBookAdapter(this, new ArrayList<Book>());
        // Ad slots are fixed once at creation from the positions AdMgr reports at that moment.
        ttNativeAdPositioning = getClientPosition();
        mAdAdapter = new TataAdAdapter(this, mAdapter, ttNativeAdPositioning);
        // Maps the ad's image, title and body text onto the ad row layout; the body text goes into
        // the author view.
        ViewBinder viewBinder = new ViewBinder.Builder(ResourceIds.Layout.rbook_query_row_ad)
                .mainImageId(ResourceIds.Id.mainimage)
                .titleId(ResourceIds.Id.title)
                .textId(ResourceIds.Id.author)
                .build();

        TataNativeAdRenderer adRenderer = new TataNativeAdRenderer(viewBinder);
        mAdAdapter.registerAdRenderer(adRenderer);
        mAdAdapter.setNativeEventListener(new TataNative.TataNativeEventListener() {
            @Override
            public void onNativeImpression(View adview, NativeResponse nr) {
                // Concatenating with "" turns the creative id into a string, giving "null" when it
                // is null.
                String id = nr.getCreativeId() + "";
                // Each impression is sent both to the monitor and to the stat reporter under the
                // same event name.
                MonitorDataMan.getDataMan().transfer(id, UserConfig.product + "-query-impress");
                StatReporter.report(QueryBookActivity.this, UserConfig.product + "-query-impress", id, new HashMap());
            }

            @Override
            public void onNativeClick(View adview, NativeResponse nr) {
                String id = nr.getCreativeId() + "";
                MonitorDataMan.getDataMan().transfer(id, UserConfig.product + "-query-click");
                StatReporter.report(QueryBookActivity.this, UserConfig.product + "-query-click", id, new HashMap());
            }
        });

        // The list gets the ad adapter, not the book adapter, so ad rows are mixed into the book
        // rows.
        mListView.setAdapter(mAdAdapter);
        // Loading more stays off until loadData accepts a query and switches it on.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list view's position counts its header row, so list position 1 is adapter
                // item 0; the ad adapter inserts rows too, so the position is mapped back past the
                // ads, and an ad row maps to no book, which is why null is checked.
                Book obj = mAdapter.getItem(mAdAdapter.getOriginalPosition(i - 1));
                if (obj != null) {
                    BookDetailActivity.toBookDetailActivity(QueryBookActivity.this, obj.getId(), obj.getTitle(), obj);
                }
            }
        });

        hotwordsGridView = (GridView) findViewById(ResourceIds.Id.topicList);
        hotwordsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid's adapter is built on hotwords itself, so the clicked position indexes
                // that list directly.
                BookCategoryItem item = hotwords.get(i);
                if (item != null) {
                    // Setting the text fires afterTextChanged, which hides the result list and
                    // starts a related-word fetch; loadData's success callback later hides the
                    // suggestions and shows the list again.
                    queryEditText.setText(item.getCategory());
                    queryEditText.setSelection(item.getCategory().length());
                    hotwordPanel.setVisibility(View.GONE);
                    hotwordsGridView.setVisibility(View.GONE);
                    loadData();
                }
            }
        });
        hotwordAdapter = new BookHotwordAdapter<BookCategoryItem>(this, hotwords);
        hotwordsGridView.setAdapter(hotwordAdapter);
        hotwordsGridView.setVerticalScrollBarEnabled(false);

        findViewById(ResourceIds.Id.queryBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        queryEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // react only once per Enter press, not on both key down and key up
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    loadData();
                }
                // Returning false lets the edit text still process the key itself.
                return false;
            }
        });

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(queryEditText.getWindowToken(), 0);

        historyGridView = (GridView) findViewById(ResourceIds.Id.historyList);
        historyAdapter = new HistoryWordAdapter<String>(this, historys);
        historyGridView.setAdapter(historyAdapter);

        relativeGridView = (GridView) findViewById(ResourceIds.Id.relativeList);
        relativeWordAdapter = new RelativeWordAdapter<String>(this, relativeList);
        relativeGridView.setAdapter(relativeWordAdapter);
        relativeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String item = relativeWordAdapter.getItem(i);
                if (item != null) {
                    queryEditText.setText(item);
                    queryEditText.setSelection(item.length());
                    hotwordsGridView.setVisibility(View.GONE);
                    hotwordPanel.setVisibility(View.GONE);
                    hotwordsGridView.setVisibility(View.GONE);
                    loadData();
                }
            }
        });

        historyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String item = historyAdapter.getItem(i);
                if (item != null) {
                    queryEditText.setText(item);
                    queryEditText.setSelection(item.length());
                    hotwordsGridView.setVisibility(View.GONE);
                    hotwordPanel.setVisibility(View.GONE);
                    loadData();
                }
            }
        });

        // The click listeners above read hotwordPanel only when they fire, which is after this
        // assignment; the same holds for closeBtn, which the text watcher uses and which is
        // assigned further down.
        hotwordPanel = findViewById(ResourceIds.Id.hotwordpanel);

        queryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit hides the results: non-empty text shows related words for it, while
                // empty text brings back history and hot words.
                mListView.setVisibility(View.GONE);
                if (editable.length() != 0) {
                    hotwordPanel.setVisibility(View.GONE);
                    closeBtn.setVisibility(View.VISIBLE);
                    hotwordsGridView.setVisibility(View.GONE);
                    QueryBookActivity.this.loadRelativeWord(String.valueOf(editable));
                    relativeGridView.setVisibility(View.VISIBLE);
                } else {
                    closeBtn.setVisibility(View.GONE);
                    relativeGridView.setVisibility(View.GONE);
                    QueryBookActivity.this.loadHistorywords();
                    hotwordPanel.setVisibility(View.VISIBLE);
                    hotwordsGridView.setVisibility(View.VISIBLE);
                }
            }
        });
        clearBtn = findViewById(ResourceIds.Id.clearBtn);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the stored keywords are cleared, the reload hides the history label and
                // this clear button.
                HistoryDataMan.getHistoryDataMan().clearHistoryBookQueryKeyword();
                QueryBookActivity.this.loadHistorywords();
            }
        });

        closeBtn = findViewById(ResourceIds.Id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text runs the watcher's empty branch, which restores the history
                // and hot word view.
                queryEditText.setText("");
            }
        });
        historyLabel = findViewById(ResourceIds.Id.historyLabel);
    }

    /**
     * Adds every position from AdMgr as a fixed ad slot, e.g. a list [3, 10] adds 3 and 10; an
     * empty list builds a positioning with no fixed slots.
     */
    private TataNativeAdPositioning.TataClientPositioning getClientPosition() {
        List<Integer> ints = AdMgr.getAdMgr().getRadioIndexPos();
        TataNativeAdPositioning.Builder i = TataNativeAdPositioning.newBuilder();
        if (ints.size() > 0) {
            for (Integer j : ints) {
                i.addFixedPosition(j);
            }
        }

        return i.build();
    }

    /**
     * Requests ads only when at least one slot is configured; it is called at the end of each
     * loadData, at the same time as the book request.
     */
    private void loadAds() {
        if (AdMgr.getAdMgr().getRadioIndexPos().size() > 0)
            mAdAdapter.loadAds("YOUR_AD_UNIT_ID");

    }

    /**
     * On success the raw result is cached as JSON under "book_hotwords" and then replaces the
     * grid's contents; on failure the grid keeps what it had.
     */
    private void loadBookHotwords() {
        BookDataMan.getBookDataMan().listHotwords(new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String reason) {

            }

            @Override
            public void onComplete(Object tag, Object data) {
                List<BookCategoryItem> rngs = (List<BookCategoryItem>) data;
                SuperDataMan.savePref("book_hotwords", ETMan.getMananger().getGson().toJson(data));
                QueryBookActivity.this.hotwords.clear();
                QueryBookActivity.this.hotwords.addAll(rngs);
                hotwordAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The list's load-more gesture pages through the current query.
        loadQueryMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // History is reread on each resume, so keywords saved while away appear; hot words are
        // fetched only on the first resume.
        loadHistorywords();
        if (isFirst) {
            isFirst = false;
            loadBookHotwords();
        }
    }

    /**
     * On success the typed keyword itself goes first, followed by the server's suggestions, e.g.
     * "abc" with ["abcd", "abce"] gives ["abc", "abcd", "abce"]; failures leave the previous list.
     */
    final void loadRelativeWord(final String keyWord) {
        final String keyword = keyWord;
        BookDataMan.getBookDataMan().pullQueryRelativeWord(keyword, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String reason) {

            }

            @Override
            public void onComplete(Object tag, Object data) {
                RelativeKeywords rngs = (RelativeKeywords) data;
                relativeList.clear();
                relativeList.add(keyword);
                relativeList.addAll(rngs.getDatas());
                relativeWordAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * An empty history hides both the label and the clear button; otherwise both are shown.
     */
    public void loadHistorywords() {
        historys.clear();
        historys.addAll(HistoryDataMan.getHistoryDataMan().getHistoryBookQueryKeywords());
        if (historys.size() < 1) {
            clearBtn.setVisibility(View.GONE);
            historyLabel.setVisibility(View.GONE);
        } else {
            clearBtn.setVisibility(View.VISIBLE);
            historyLabel.setVisibility(View.VISIBLE);
        }
        historyAdapter.notifyDataSetChanged();
    }

    public void loadQueryMore() {
        // A blank or whitespace-only query must still stop the load-more spinner, or the list
        // footer would stay in its loading state.
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            mListView.stopLoadMore();
            return;
        }
        // Returns without stopping the spinner because the request in flight will stop it.
        if (isLoading)
            return;

        isLoading = true;
        BookDataMan.getBookDataMan().queryBook(query, page, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String reason) {
                ToastUtils.show("搜索无结果");
                mListView.stopLoadMore();
                isLoading = false;
            }

            @Override
            public void onComplete(Object tag, Object data) {
                // The cast assumes the data layer delivers a BooksList for this call.
                List<Book> rngs = ((BooksList) data).getDatas();
                if (rngs != null && rngs.size() != 0) {
                    mAdapter.updateTailNews(rngs);
                    page++;
                } else {
                    ToastUtils.show("搜索无结果");
                    // An empty page means no more results, so further load-more is disabled until
                    // the next loadData.
                    mListView.setPullLoadEnable(false);
                }

                isLoading = false;
                mListView.stopLoadMore();
            }
        });
    }

    /**
     * Reads the box, rejects blank input with a toast, then resets paging and requests page 0; the
     * first page replaces the list, unlike loadQueryMore, which appends.
     */
    public void loadData() {
        query = queryEditText.getText().toString();
        if (TextUtils.isEmpty(query) || query.trim().length() < 1) {
            ToastUtils.show("请输入搜索关键值");
            return;
        }

        // Shown before the request and dismissed in both callbacks.
        showLoadingViewOnMainThread("正在加载，请稍等");

        // Turns load-more back on, since an earlier empty or failed search may have turned it off.
        mListView.setPullLoadEnable(true);
        imm.hideSoftInputFromWindow(queryEditText.getWindowToken(), 0);
        page = 0;
        hotwordPanel.setVisibility(View.GONE);
        // The keyword is saved to history before any result arrives, so failed searches are kept
        // too.
        HistoryDataMan.getHistoryDataMan().addHistoryBookQueryKeyword(query);
        BookDataMan.getBookDataMan().queryBook(query, page, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String reason) {
                dismissLoadingView();

                ToastUtils.show("搜索无结果");
                mListView.setPullLoadEnable(false);
                StatReporter.report(QueryBookActivity.this, UserConfig.product + "query_dushu_book_bad", query, new HashMap());
            }

            @Override
            public void onComplete(Object tag, Object data) {
                List<Book> rngs = ((BooksList) data).getDatas();
                // Old results are removed only when the new answer arrives, in both the empty and
                // non-empty case.
                mAdapter.clear();
                dismissLoadingView();

                if (rngs == null || rngs.size() == 0) {
                    ToastUtils.show("搜索无结果");
                    mListView.setPullLoadEnable(false);
                    mAdapter.notifyDataSetChanged();
                    StatReporter.report(QueryBookActivity.this, UserConfig.product + "query_dushu_book_empty", query, new HashMap());
                } else {

                    hotwordPanel.setVisibility(View.GONE);
                    hotwordsGridView.setVisibility(View.GONE);
                    relativeGridView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter.updateTailNews(rngs);
                    page++;
                    // The report value joins the query and the page count after the increment,
                    // e.g. "abc-1" after the first page.
                    StatReporter.report(QueryBookActivity.this, UserConfig.product + "query_dushu_book_ok", query + "-" + page, new HashMap());
                }
                // Scrolls back to the top so a new search starts at its first row.
                mListView.setSelection(0);
            }
        });

        loadAds();
    }

    /**
     * Shows the dialog directly, relying on the caller being on the main thread; if it is already
     * showing, the message is left unchanged.
     */
    private void showLoadingViewOnMainThread(String message) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    /**
     * Posting to the handler runs the dismissal on the main thread whatever thread the HTTP
     * callback uses.
     */
    final void dismissLoadingView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void clearData() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();

        //清空数据...
    }

    /**
     * Passes 0 as the layout resource and overrides getCount, getItem and getView so that rows
     * come from its own items list rather than ArrayAdapter's storage.
     */
    static class TipAdapter extends ArrayAdapter {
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
            // Out-of-range positions give null instead of throwing.
            if (position >= 0 && position < getCount())
                return items.get(position);
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String book = getItem(position);
            // New rows get a ViewHolder stored as the tag, so recycled rows reuse the title lookup
            // instead of searching the view again.
            if (convertView == null) {
                convertView = createView(position, parent);
                ViewHolder holder = new ViewHolder();
                if (convertView != null) {
                    holder.title = (TextView) convertView.findViewById(ResourceIds.Id.title);
                    convertView.setTag(holder);
                }
            }

            if (convertView != null) {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                if (holder.title != null) {
                    // The item string is written into the row's title view, and a null item sets
                    // null text.
                    holder.title.setText(book);
                }
            }

            return convertView;
        }

        public View createView(int position, ViewGroup parent) {
            LayoutInflater lif = LayoutInflater.from(getContext());
            View contentView = null;
            contentView = lif.inflate(ResourceIds.Layout.rbook_news_query_keyword_row, parent, false);
            return contentView;
        }

        class ViewHolder {
            TextView title;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen; the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

}
