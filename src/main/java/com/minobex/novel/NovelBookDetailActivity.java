/*
 * Book detail screen. launch packs a Book, its id and its title into the intent, and onCreate
 * reads them back and builds a list whose header holds the book fields and a grid of related
 * books. Buttons are wired to listener classes that receive this activity. On the first resume and
 * on each pull-to-refresh, refreshBook shows any cached copy and then asks for a fresh one by id,
 * while loadRelevantBooks asks for related books. The loaded data comes back through listeners
 * built with this activity, and the stat getters label the screen by id and title.
 */
package com.minobex.novel;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.view.EListView;
import com.tormevex.tbook.online.BookDetailMsgAdapter;
import com.tormevex.tbook.online.BookMsg;
import com.tormevex.tbook.online.RelevantBookAdapter;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookChapter;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookInfo;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelBookDetailActivity extends ETActivity implements
        SwipeRefreshLayout.OnRefreshListener {
    private int currentPage;
    private EListView listView;
    private View detailContainer;
    private TextView titleText;
    private TextView categoryText;
    private ImageView mainImage;
    private TextView authorText;
    private TextView sizeText;
    private TextView chapterNumText;
    private TextView lastChapterText;
    private GridView relevantBookList;
    private View relevantLayout;
    private View emptyTipView;
    private TextView readBtn;
    TextView saveBtn;
    private TextView descText;
    private BookDetailMsgAdapter msgAdapter;
    private ImageView shareBtn;

    Book book;
    SwipeRefreshLayout swipeContainer;
    private Long bookId;
    private String bookTitle;
    private boolean needsLoad = true;
    private List<BookMsg> msgList = new ArrayList<BookMsg>();
    RelevantBookAdapter relevantAdapter;
    private String sourceTag = "index";
    private static int pageSize = 10;
    private int tabIndex = 0;
    private int loadedPage = -1;
    private List<Book> relevantBooks = new ArrayList<Book>();
    private Handler handler = new Handler();

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as a service or the
     * application. The custom transition is applied only when the caller is an Activity, because
     * overridePendingTransition belongs to Activity.
     */
    public static void launch(Context context, Long bookId, String title,
                              Book book) {
        Intent intent = new Intent(context, NovelBookDetailActivity.class);
        intent.putExtra("book", book);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookTitle", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(
                    R.anim.rbook_activity_open_in_anim,
                    R.anim.rbook_activity_open_out_anim);
        }
    }

    private View createHeaderView(ViewGroup parent) {
        // The header is inflated against the list only to get its layout params. attachToRoot is
        // false because addHeaderView attaches it later.
        View view = LayoutInflater.from(this).inflate(
                R.layout.novel_rbook_detail_head, parent, false);
        mainImage = (ImageView) view.findViewById(R.id.mainImage);
        titleText = (TextView) view.findViewById(R.id.titleText);
        authorText = (TextView) view.findViewById(R.id.authorText);
        sizeText = (TextView) view.findViewById(R.id.sizeText);
        categoryText = (TextView) view.findViewById(R.id.mainCatagoryText);
        lastChapterText = (TextView) view.findViewById(R.id.lastChapterText);
        chapterNumText = (TextView) view.findViewById(R.id.chapterNumText);
        detailContainer = view.findViewById(R.id.detailContainer);
        relevantBookList = (GridView) view.findViewById(R.id.relevantBookList);
        relevantLayout = view.findViewById(R.id.relevantRL);
        emptyTipView = view.findViewById(R.id.emptyTip);
        view.findViewById(R.id.catalogBtn).setOnClickListener(
                new ToCatalogClickListener(this));
        // The grid adapter wraps the same relevantBooks list that updateRelevantBooks refills, so
        // that list has to be changed in place and never reassigned.
        relevantAdapter = new RelevantBookAdapter<Book>(NovelBookDetailActivity.this, relevantBooks);
        relevantBookList.setAdapter(relevantAdapter);
        // While relevantBooks is empty the grid shows emptyTipView instead, and a tap on that view
        // goes to ReloadClickListener.
        relevantBookList.setEmptyView(emptyTipView);
        relevantBookList.setOnItemClickListener(new BookItemClickListener(this));
        emptyTipView.setOnClickListener(new ReloadClickListener(this));
        return view;
    }

    /**
     * Only a non-null, non-empty result replaces the grid contents. If four books are shown and a
     * reload returns an empty list, the same four books stay on screen.
     */
    final void updateRelevantBooks(List<Book> books) {
        if (books != null && !books.isEmpty()) {
                relevantBooks.clear();
                relevantBooks.addAll(books);
                relevantAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_rbook_detail);
        book = (Book) getIntent().getSerializableExtra("book");
        // A missing bookId extra becomes 0, and a missing title stays null. getStatValue then
        // reports "0-null".
        bookId = getIntent().getLongExtra("bookId", 0);
        bookTitle = getIntent().getStringExtra("bookTitle");
        listView = (EListView) findViewById(R.id.xListView);

        msgAdapter = new BookDetailMsgAdapter(this, msgList);
        View headerView = createHeaderView(listView);
        listView.addHeaderView(headerView);
        // The list's own pull gestures are off, so refreshing comes only from the
        // SwipeRefreshLayout.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAdapter(msgAdapter);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(R.color.main_color,
                R.color.main_color, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);

        readBtn = (TextView) findViewById(R.id.readBtn);
        saveBtn = (TextView) findViewById(R.id.saveBtn);
        saveBtn = (TextView) findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(new FavoriteClickListener(this));
        readBtn.setOnClickListener(new ReadClickListener(this));
        descText = (TextView) findViewById(R.id.descText);
        findViewById(R.id.addCommentBtn).setOnClickListener(
                new IdleClickListener(this));
        shareBtn = (ImageView) findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(new BlankClickListener(this));
        // Views are filled right away only when a Book object came with the intent. Otherwise they
        // stay at their layout defaults until refreshBook runs in onResume.
        if (book != null) {
            updateBookViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void clearMessages() {
        msgAdapter.clear();
        msgAdapter.notifyDataSetChanged();
    }

    public void showMessages(List<BookMsg> list) {
        if (list != null && list.size() < 1) {

        }
    }

    /**
     * Returns without touching any view when there is no book or it has no id. Other fields print
     * as they are, so a null author shows up as the text "null".
     */
    public void bindBookInfo() {
        if (book == null || book.getId() == null) {
            return;
        }
        if (!TextUtils.isEmpty(book.getTitle())) {
            titleText.setText(book.getTitle());
        }
        sizeText.setText("大小：" + book.toBookSizeStr());
        authorText.setText("作者：" + book.getAuthor());
        categoryText.setText(book.getCategory());
        // Builds the category line from category, type and book type. A part is skipped when it is
        // empty or the literal text "null" (any case), and each kept part is followed by two
        // spaces. For example, category "A", type "null" and book type "B" give "分类：A  B  ".
        String s = "";
        if (!TextUtils.isEmpty(book.getCategory())
                && !"null".equalsIgnoreCase(book.getCategory())) {
            s += book.getCategory() + "  ";
        }
        if (!TextUtils.isEmpty(book.getType())
                && !"null".equalsIgnoreCase(book.getType())) {
            s += book.getType() + "  ";
        }
        if (!TextUtils.isEmpty(book.getBookType())
                && !"null".equalsIgnoreCase(book.getBookType())) {
            s += book.getBookType() + "  ";
        }

        categoryText.setText("分类：" + s);

        categoryText.setOnClickListener(new CategoryClickListener(this));
        // The whole category line is hidden when the category itself is missing, even if a type or
        // book type was found.
        if (TextUtils.isEmpty(book.getCategory())
                || "null".equalsIgnoreCase(book.getCategory())) {
            categoryText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(book.getSubtitle())
                && !"null".equalsIgnoreCase(book.getSubtitle())) {
            descText.setText(book.getSubtitle());
        }
        if (book.getChapterNum() != null) {
            chapterNumText.setText(book.getChapterNum() + "个章节");
        } else {
            chapterNumText.setText("0个章节");
        }
        // The latest chapter is the last element of the chapter list. When the list is null or
        // empty, the text keeps whatever it showed before.
        if (book.getChapters() != null && book.getChapters().size() > 0) {
            lastChapterText.setText("最新 "
                    + ((BookChapter) book.getChapters().get(book.getChapters().size() - 1))
                    .getName());
        }
        findViewById(R.id.lastChapterBtn).setOnClickListener(
                new LastChapterClickListener(this));
    }

    /**
     * With no book id there is nothing to fetch, so the refresh spinner is stopped here.
     */
    public void refreshBook() {
        if (book == null || book.getId() == null) {
            swipeContainer.setRefreshing(false);
            return;
        }
        Book cacheBook = BookDataMan.getBookDataMan().getCacheBook(
                String.valueOf(book.getId()));
        // A cached copy replaces book and is drawn at once. The network pull below then uses that
        // book's id.
        if (cacheBook != null) {
            book = cacheBook;
            updateBookViews();
        }
        BookDataMan.getBookDataMan().pullBookByBookId(book.getId(),
                new BookDetailLoadListener(this));
    }

    public void updateBookViews() {
        if (book == null)
            return;
        titleText.setText(book.getTitle());
        ImageManager.bindImage(mainImage, book.getMainImage());
        // The save button's style and text depend on whether the book's id is already in the local
        // shelf database, and they are rebuilt on each call.
        if (BookHSQLDataMan.getDbDataManager().isExistBook(book.getId())) {
            saveBtn.setBackgroundResource(R.drawable.rbook_btn_round_bg_tushu);
            saveBtn.setTextColor(this.getResources()
                    .getColor(R.color.white));
            saveBtn.setText("从书架移除");
        } else {
            saveBtn.setBackgroundResource(R.drawable.rbook_btn_round_bg_unpressed);
            saveBtn.setTextColor(this.getResources().getColor(
                    R.color.main_color));
            saveBtn.setText("加入书架");
        }
        bindBookInfo();
        BookInfo binfo = BookDataMan.getBookDataMan().getlocalBookInfo(
                String.valueOf(book.getId()));

        // The read button switches to "继续阅读" only when saved progress exists with a non-zero begin
        // or chapter index. Nothing here switches it back.
        if (binfo != null && (binfo.getBegin() != 0 || binfo.getChapterIndex() != 0)) {
            readBtn.setText("继续阅读");
        }
    }

    final void loadRelevantBooks() {
        if (book == null)
            return;
        BookDataMan.getBookDataMan().pullRelevantBookByBookId(book.getId(),
                new BookListLoadListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needsLoad makes this load run only on the first resume, so coming back from another
        // screen does not reload. The page marker is reset to -1 and the message list cleared
        // before loading.
        if (needsLoad) {
            needsLoad = false;
            refreshBook();
            loadedPage = -1;
            msgList.clear();
            loadRelevantBooks();
        }
    }

    /**
     * A pull-to-refresh resets the same state and runs the same two requests as the first resume.
     */
    @Override
    public void onRefresh() {
        loadedPage = -1;
        msgList.clear();
        refreshBook();
        loadRelevantBooks();
    }

    /**
     * No extra stat fields: each call returns a new empty map.
     */
    @Override
    public Map<String, Object> getStatMap() {
        return new HashMap<String, Object>();
    }

    @Override
    public String getStatType() {
        return "ytata_book_detail";
    }

    @Override
    public String getStatValue() {
        return bookId + "-" + bookTitle;
    }
}
