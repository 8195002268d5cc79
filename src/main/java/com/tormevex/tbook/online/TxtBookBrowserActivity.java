/*
 * Reads an online book full-screen: openByBookId or open start it with the Book as a serialized
 * extra, and onCreate builds the views, a TxtBookController bound to the PageWidget, the dialogs
 * and the drawer lists before restoreReadProgress opens the first page. Page taps reach the
 * controller through the widget's touch listener, and page turns, chapter buttons and jumps copy
 * the controller's chapter index into the chapter list's selection. The drawer lists mirror
 * book.getChapters() and the stored bookmarks and are refilled whenever the drawer opens.
 * Day/night mode is kept in SystemDataMan and read back each time colours are set.
 */
package com.tormevex.tbook.online;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.tuya.MyDrawerLayout;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.PageModeDialog;
import com.tormevex.tbook.local.PageWidget;
import com.tormevex.tbook.local.ReadSettingDialog;
import com.tormevex.tbook.local.data.Config;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookChapter;
import com.tormevex.tbook.online.data.BookData;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookInfo;
import com.tormevex.tbook.online.data.BookMark;
import com.tormevex.tbook.online.data.SystemDataMan;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The online TXT chapter reader. It pages a book's chapters on a PageWidget through
 * TxtBookController, opening at the position saved for the book, with a drawer of chapters and
 * bookmarks, a top bar with the bookmark button and a bottom bar for chapters, day/night, page
 * mode, font and background settings and the in-chapter progress.
 */
public class TxtBookBrowserActivity extends Activity {

    private static final String TAG = "TxtBookBrowserActivity";

    /**
     * Read from the "book" extra; its id, as a string, keys the reading history, the saved
     * position and the bookmarks, and its chapters fill the drawer.
     */
    Book book;
    /**
     * Made in onCreate by createPageController; onDestroy compares it with
     * TxtBookController.getInstance() before clearing it.
     */
    TxtBookController controller;
    PageWidget pageWidget;
    MyDrawerLayout drawerLayout;
    RelativeLayout pageSettings;
    TextView mulu;
    TextView shuqian;
    ListView navigationList;
    ListView bookMarksList;
    TextView chapterHeaderTitle;
    TextView bookMarkHeaderTitle;
    BookChapterNavigationAdapter<BookChapter> navigationAdapter;
    BookMarksAdapter<BookMark> bookMarksAdapter;
    /**
     * Final because the chapter adapter was built on this list; refreshDrawerData clears and
     * refills this same instance and then notifies the adapter.
     */
    private final List<BookChapter> navigationItems = new ArrayList<BookChapter>();
    /**
     * Same arrangement as navigationItems for the bookmark adapter; loadBookMarks refills it in
     * place.
     */
    private final List<BookMark> bookMarksItems = new ArrayList<BookMark>();
    ImageView addBookMarkBtn;
    RelativeLayout topLayout;
    RelativeLayout bottomLayout;
    RelativeLayout progressLayout;
    TextView progressText;
    SeekBar progressSeekBar;
    TextView dayNightButton;
    ReadSettingDialog settingDialog;
    PageModeDialog pageModeDialog;
    /**
     * True while the top and bottom bars show; while set, a page tap only hides them, and back
     * hides them before anything else.
     */
    boolean menuVisible = false;
    /**
     * Kept by hand from the drawer listener, jumpTo and the delayed open, because onKeyDown reads
     * it to decide whether back closes the drawer.
     */
    boolean drawerOpen = false;
    /**
     * Main-looper handler for the delayed drawer open; onDestroy removes its pending callbacks.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Opens the reader on a book by id: the book cached by the detail screen when there is one,
     * else the book pulled from the server. The reader starts at the position that
     * BookDataMan.markBookPosition stored for the book.
     */
    public static void openByBookId(final Long bookId, final Activity activity) {
        // A cached book opens at once with no request; the key is the id as a decimal string, e.g.
        // 42L gives "42".
        Book book = BookDataMan.getBookDataMan().getCacheBook(String.valueOf(bookId));
        if (book != null) {
            open(book, activity);
            return;
        }
        // Otherwise the book is fetched, and the reader is started from the same activity when the
        // reply arrives.
        BookDataMan.getBookDataMan().pullBookByBookId(bookId, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object key, Object result) {
                // The result is cast to BookData without a check; a reply whose datas is null gets
                // the same failure toast as onFail.
                BookData data = (BookData) result;
                if (data.getDatas() == null) {
                    ToastUtils.show("打开书本失败！");
                } else {
                    open(data.getDatas(), activity);
                }
            }

            @Override
            public void onFail(Object key, String url) {
                ToastUtils.show("打开书本失败！");
            }
        });
    }

    /**
     * Starts the reader with the book as the extra "book", the way
     * BookBrowserActivity.openBookChapterActivity does.
     */
    static void open(Book book, Activity activity) {
        Intent intent = new Intent(activity, TxtBookBrowserActivity.class);
        // The Book travels as a Serializable extra, which onCreate reads back with
        // getSerializableExtra.
        intent.putExtra("book", book);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, 0);
        // Open animations; onKeyDown uses the matching close pair when the reader finishes.
        activity.overridePendingTransition(ResourceIds.AnimResIds.rbook_activity_open_in_anim,
                ResourceIds.AnimResIds.rbook_activity_open_out_anim);
    }

    /**
     * Passes the clock and battery broadcasts on to the controller, which redraws the status bar.
     */
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // TIME_TICK arrives once a minute, so the clock in the status bar is redrawn at minute
            // steps.
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                controller.updateTime();
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // BATTERY_CHANGED is a sticky broadcast, so the current level is delivered soon
                // after registering; a missing level extra gives 0.
                controller.updateBattery(intent.getIntExtra("level", 0));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout.txt_activity_read_browser);
        // Cast without a check: the reader expects to be started through open, which puts this
        // extra.
        book = (Book) getIntent().getSerializableExtra("book");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Config has to exist before Config.getInstance() is read for the page mode below.
        Config.createConfig(this);
        findViews();
        // findViews runs first so pageWidget and addBookMarkBtn are non-null when they are handed
        // to the controller.
        controller = TxtBookController.createPageController(this, book);
        controller.setPageWidget(pageWidget);
        controller.setBookMarkBtn(addBookMarkBtn);
        controller.setPageEvent(new TxtBookController.PageEvent() {
            @Override
            public void changeProgress(float progress) {
                // The controller reports progress as a fraction 0..1 and the seek bar works in
                // ten-thousandths: 0.4567 becomes 4567.
                progressSeekBar.setProgress((int) (progress * 10000));
            }
        });
        pageWidget.setPageMode(Config.getInstance().getPageMode());
        // Order matters: initListViews creates navigationAdapter, which refreshDrawerData uses,
        // and the header titles, which updateDayNightTheme colours.
        initDialogs();
        initListViews();
        initDrawer();
        refreshDrawerData();
        updateDayNightTheme();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        // Registered only after controller is set, since onReceive calls it without a null check.
        registerReceiver(timeReceiver, filter);

        // The book goes into reading history each time the reader is created, before the first
        // page opens.
        BookHSQLDataMan.getDbDataManager().saveHistoryRead(book);
        restoreReadProgress();
    }

    /**
     * Opens the chapter handed over as the extra "chapter" at its start, else the chapter and
     * offset saved for the book ((0, 0) when nothing is saved).
     */
    private void restoreReadProgress() {
        // Defaults: chapter 0 at offset 0 when neither an extra nor a saved position exists.
        int chapterIndex = 0;
        int begin = 0;
        BookChapter chapter = (BookChapter) getIntent().getSerializableExtra("chapter");
        // The handed-over chapter is matched by chapter id; when the book has no such chapter
        // (index -1) the saved position is used instead.
        int index = chapter == null ? -1 : indexOfChapter(chapter);
        if (index >= 0) {
            chapterIndex = index;
            // Content carried with the extra is copied onto the book's own chapter at that index;
            // null content leaves the book's chapter as it was.
            if (chapter.getContent() != null) {
                book.getChapters().get(index).setContent(chapter.getContent());
            }
        } else {
            // E.g. a saved chapterIndex 3 and begin 1200 reopen chapter 3 at offset 1200.
            BookInfo bookInfo = BookDataMan.getBookDataMan().getlocalBookInfo(String.valueOf(book.getId()));
            if (bookInfo != null) {
                chapterIndex = bookInfo.getChapterIndex();
                begin = bookInfo.getBegin();
            }
        }
        // The selection is set before openBook so the drawer highlights the chapter the controller
        // opens.
        navigationAdapter.setSelectIndex(chapterIndex);
        controller.openBook(chapterIndex, begin);
    }

    /**
     * Finds a chapter of the book by its chapter id; -1 when the book has no such chapter.
     */
    private int indexOfChapter(BookChapter chapter) {
        List<BookChapter> chapters = book.getChapters();
        // A null chapter list yields -1, and chapters whose id is null are skipped.
        for (int i = 0; chapters != null && i < chapters.size(); i++) {
            Long id = chapters.get(i).getChapter();
            // Long.equals compares values, so equal ids in different boxes still match; a null id
            // on the sought chapter never matches.
            if (id != null && id.equals(chapter.getChapter())) {
                return i;
            }
        }
        return -1;
    }

    private void findViews() {
        pageWidget = (PageWidget) findViewById(ResourceIds.Id.bookpage);
        addBookMarkBtn = (ImageView) findViewById(ResourceIds.Id.addBookMarkBtn);
        topLayout = (RelativeLayout) findViewById(ResourceIds.Id.rl_read_top);
        bottomLayout = (RelativeLayout) findViewById(ResourceIds.Id.rl_bottom);
        progressLayout = (RelativeLayout) findViewById(ResourceIds.Id.rl_progress);
        progressText = (TextView) findViewById(ResourceIds.Id.tv_progress);
        progressSeekBar = (SeekBar) findViewById(ResourceIds.Id.sb_progress);
        dayNightButton = (TextView) findViewById(ResourceIds.Id.tv_dayornight);

        // The widget asks through isOpen whether TxtBookController's class-wide status is OPENING;
        // this reads a static status, not this controller alone.
        pageWidget.setStatusListener(new PageWidget.StatusListener() {
            @Override
            public boolean isOpen() {
                return TxtBookController.getStatus() == TxtBookController.Status.OPENING;
            }
        });
        // The Boolean from prePage and nextPage goes back to the widget: false when the tap only
        // hid the menu, or when after the turn the controller reports the first page (last page
        // for nextPage) or a page not in its cache.
        pageWidget.setTouchListener(new PageWidget.TouchListener() {
            @Override
            public Boolean prePage() {
                if (menuVisible) {
                    hideMenu();
                    return false;
                }
                controller.prePage();
                // The selection is re-read after each turn so it follows any chapter change the
                // turn made.
                navigationAdapter.setSelectIndex(controller.getCurrentChapterIndex());
                return !(controller.isfirstPage() || controller.isNoCachePage());
            }

            @Override
            public Boolean nextPage() {
                if (menuVisible) {
                    hideMenu();
                    return false;
                }
                controller.nextPage();
                navigationAdapter.setSelectIndex(controller.getCurrentChapterIndex());
                return !(controller.islastPage() || controller.isNoCachePage());
            }

            @Override
            public void center() {
                if (menuVisible) {
                    hideMenu();
                } else {
                    showMenu();
                }
            }

            @Override
            public void cancel() {
                controller.cancelPage();
            }
        });

        addBookMarkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No bookmark can be made before a page is laid out; after marking, the list is
                // reloaded so the drawer shows the new mark.
                if (controller.getCurrentPage() == null) {
                    return;
                }
                controller.markBook();
                loadBookMarks();
            }
        });
        // One shared listener sends the six bottom-bar buttons to onBarClick, which tells them
        // apart by view id.
        View.OnClickListener barListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarClick(v);
            }
        };
        findViewById(ResourceIds.Id.tv_pre).setOnClickListener(barListener);
        findViewById(ResourceIds.Id.tv_next).setOnClickListener(barListener);
        findViewById(ResourceIds.Id.tv_directory).setOnClickListener(barListener);
        findViewById(ResourceIds.Id.tv_dayornight).setOnClickListener(barListener);
        findViewById(ResourceIds.Id.tv_pagemode).setOnClickListener(barListener);
        findViewById(ResourceIds.Id.tv_setting).setOnClickListener(barListener);

        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // The fraction 0..1 the user last chose; it is applied to the controller only when the
            // drag ends, not while the thumb moves.
            float progress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                if (fromUser) {
                    // Ten-thousandths to a fraction and a percent text: 500 gives 0.05, shown as
                    // "05.00%"; 4567 gives "45.67%".
                    progress = (float) (i / 10000.0);
                    progressLayout.setVisibility(View.VISIBLE);
                    progressText.setText(new DecimalFormat("00.00").format(progress * 100.0) + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Seeded from the current thumb so a touch without movement reapplies the present
                // position rather than a stale one.
                progress = (float) (seekBar.getProgress() / 10000.0);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                progressLayout.setVisibility(View.GONE);
                // Without a current page there is nothing to move within, so the drag only hides
                // the readout.
                if (controller.getCurrentPage() != null) {
                    controller.changeProgress(progress);
                }
            }
        });
    }

    /**
     * The settings dialog changes the font size (the chapter is paged again) and the page
     * background; the page-mode dialog picks the page-turn animation.
     */
    private void initDialogs() {
        settingDialog = new ReadSettingDialog(this);
        settingDialog.setListener(new ReadSettingDialog.ReadSettingCallback() {
            @Override
            public void changeFontSize(int newSize) {
                // A new size is applied only once a page exists.
                if (controller.getCurrentPage() != null) {
                    controller.changeFontSize(newSize);
                }
            }

            @Override
            public void changeSystemBright(Boolean sysLight, float light) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // BRIGHTNESS_OVERRIDE_NONE returns the window to the system brightness; otherwise
                // light becomes the window's screenBrightness, which Android reads as 0..1.
                lp.screenBrightness = sysLight ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : light;
                getWindow().setAttributes(lp);
            }

            @Override
            public void changeBookBg(int bg) {
                // In night mode (stored 1) a background pick is ignored, so the night colours
                // stay.
                if (SystemDataMan.getSystemDataMan().getDayNight() == 1) {
                    return;
                }
                // With a page shown the controller gets changeBookBg; before any page exists
                // setBookBg is called instead.
                if (controller.getCurrentPage() != null) {
                    controller.changeBookBg(bg);
                } else {
                    controller.setBookBg(bg);
                }
            }
        });
        pageModeDialog = new PageModeDialog(this);
        pageModeDialog.setPageModeListener(new PageModeDialog.PageModeListener() {
            @Override
            public void changePageMode(int pageMode) {
                pageWidget.setPageMode(pageMode);
            }
        });
    }

    /**
     * Builds the chapter and bookmark lists of the drawer, each with its header row.
     */
    private void initListViews() {
        navigationList = (ListView) findViewById(ResourceIds.Id.navigationList);
        View chapterHeader = LayoutInflater.from(this).inflate(ResourceIds.Layout.rbook_chapter_header, navigationList, false);
        chapterHeaderTitle = (TextView) chapterHeader.findViewById(ResourceIds.Id.title);
        navigationList.addHeaderView(chapterHeader);
        navigationAdapter = new BookChapterNavigationAdapter<BookChapter>(this, navigationItems);
        navigationList.setAdapter(navigationAdapter);
        navigationAdapter.setListView(navigationList);
        navigationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header row, so positions run one ahead of chapter indices:
                // position 5 opens chapter 4 at offset 0.
                if (position < 1) {
                    return;
                }
                jumpTo(position - 1, 0);
            }
        });

        bookMarksList = (ListView) findViewById(ResourceIds.Id.bookMarksList);
        View markHeader = LayoutInflater.from(this).inflate(ResourceIds.Layout.rbook_chapter_header, bookMarksList, false);
        bookMarkHeaderTitle = (TextView) markHeader.findViewById(ResourceIds.Id.title);
        bookMarkHeaderTitle.setText("书签");
        bookMarksList.addHeaderView(markHeader);
        bookMarksAdapter = new BookMarksAdapter<BookMark>(this, bookMarksItems);
        // The same string form of the book id that loadBookMarks uses to fetch the marks.
        bookMarksAdapter.setBookId(String.valueOf(book.getId()));
        bookMarksList.setAdapter(bookMarksAdapter);
        bookMarksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 steps past the header row; a null mark is ignored.
                BookMark mark = bookMarksAdapter.getItem(position - 1);
                if (mark == null) {
                    return;
                }
                jumpTo(mark.getChapterIndex(), mark.getBegin());
            }
        });
    }

    /**
     * Closes the drawer and opens the given chapter at the given offset.
     */
    void jumpTo(int chapterIndex, int begin) {
        drawerLayout.closeDrawers();
        // Cleared at once rather than left to onDrawerClosed, so onKeyDown sees the drawer as
        // closed straight away.
        drawerOpen = false;
        navigationAdapter.setSelectIndex(chapterIndex);
        // Reopens through the controller at the exact offset, the same call restoreReadProgress
        // makes.
        controller.openBook(chapterIndex, begin);
    }

    private void initDrawer() {
        drawerLayout = (MyDrawerLayout) findViewById(ResourceIds.Id.drawer_layout);
        pageSettings = (RelativeLayout) findViewById(ResourceIds.Id.pageSettings);
        mulu = (TextView) findViewById(ResourceIds.Id.mulu);
        shuqian = (TextView) findViewById(ResourceIds.Id.shuqian);
        mulu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDrawerTab(false);
            }
        });
        shuqian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDrawerTab(true);
            }
        });
        // Opening the drawer by swipe refreshes the lists the same way the directory button does.
        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                drawerOpen = true;
                refreshDrawerData();
                navigationAdapter.refreshTop();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerOpen = false;
            }
        });
    }

    /**
     * Shows the bookmark list (true) or the chapter list (false) in the drawer.
     */
    void selectDrawerTab(boolean marks) {
        // #ff757a marks the active tab and #666666 the other one.
        mulu.setTextColor(Color.parseColor(marks ? "#666666" : "#ff757a"));
        shuqian.setTextColor(Color.parseColor(marks ? "#ff757a" : "#666666"));
        navigationList.setVisibility(marks ? View.GONE : View.VISIBLE);
        bookMarksList.setVisibility(marks ? View.VISIBLE : View.GONE);
    }

    /**
     * Copies the book's chapters into the drawer and reloads the bookmarks.
     */
    void refreshDrawerData() {
        navigationItems.clear();
        // A book with no chapter list leaves the drawer's chapter list empty.
        if (book.getChapters() != null) {
            navigationItems.addAll(book.getChapters());
        }
        // Reads the controller's chapter index, so controller must already exist when this runs.
        navigationAdapter.setSelectIndex(controller.getCurrentChapterIndex());
        navigationAdapter.notifyDataSetChanged();
        loadBookMarks();
    }

    /**
     * Reloads the stored bookmarks of this book, newest first.
     */
    void loadBookMarks() {
        // marks is used without a null check, so getBookMarks has to return a list, possibly
        // empty.
        List<BookMark> marks = BookDataMan.getBookDataMan().getBookMarks(String.valueOf(book.getId()));
        bookMarksItems.clear();
        // Copied in reverse: stored order A, B, C is listed as C, B, A.
        for (int i = marks.size() - 1; i >= 0; i--) {
            bookMarksItems.add(marks.get(i));
        }
        bookMarksAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the bottom bar: previous/next chapter, the drawer, day/night, page mode and the
     * settings dialog.
     */
    void onBarClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.Id.tv_pre) {
            controller.prevChapter();
            navigationAdapter.setSelectIndex(controller.getCurrentChapterIndex());
        } else if (id == ResourceIds.Id.tv_next) {
            controller.nextChapter();
            navigationAdapter.setSelectIndex(controller.getCurrentChapterIndex());
        } else if (id == ResourceIds.Id.tv_directory) {
            hideMenu();
            // The drawer is opened 400 ms after hideMenu through the main handler; onDestroy drops
            // a run still pending.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (drawerLayout != null) {
                        drawerLayout.openDrawer(Gravity.START);
                        // Sets the same state as onDrawerOpened, so drawerOpen and the lists are
                        // right even before that callback arrives.
                        drawerOpen = true;
                        refreshDrawerData();
                        navigationAdapter.refreshTop();
                    }
                }
            }, 400);
        } else if (id == ResourceIds.Id.tv_dayornight) {
            toggleDayNight();
        } else if (id == ResourceIds.Id.tv_pagemode) {
            hideMenu();
            pageModeDialog.show();
        } else if (id == ResourceIds.Id.tv_setting) {
            hideMenu();
            settingDialog.show();
        }
    }

    /**
     * Flips the stored day/night mode, repaints the page and recolours the drawer and button.
     */
    void toggleDayNight() {
        // Stored 1 means night and any other value day, so the new mode is night unless night is
        // stored now: 0 becomes 1 and 1 becomes 0.
        boolean night = SystemDataMan.getSystemDataMan().getDayNight() != 1;
        SystemDataMan.getSystemDataMan().saveDayNight(night ? 1 : 0);
        // With no page yet only the stored mode and the drawer colours change.
        if (controller.getCurrentPage() != null) {
            controller.setDayOrNight(night);
        }
        updateDayNightTheme();
    }

    /**
     * Colours the drawer and the day/night button for the stored mode (1 = night).
     */
    void updateDayNightTheme() {
        boolean night = SystemDataMan.getSystemDataMan().getDayNight() == 1;
        int panel = night ? 0xff2b2b2b : 0xffffffff;
        pageSettings.setBackgroundColor(panel);
        chapterHeaderTitle.setBackgroundColor(panel);
        bookMarkHeaderTitle.setBackgroundColor(panel);
        // The divider is optional in the layout, so a missing one is skipped.
        View divider = findViewById(ResourceIds.Id.divider_drawLayout);
        if (divider != null) {
            divider.setBackgroundColor(night ? 0xff2b2b2b : 0xfff1f1f1);
        }
        // The label names the mode a tap switches to: in night mode it reads 日间 (day), in day mode
        // 夜间 (night).
        dayNightButton.setText(night ? "日间" : "夜间");
        Drawable icon = getResources().getDrawable(night ? ResourceIds.DrawableResIds.txtbook_rijian
                : ResourceIds.DrawableResIds.txtbook_yejian);
        dayNightButton.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        // Both lists are notified so their rows are redrawn after the switch.
        navigationAdapter.notifyDataSetChanged();
        bookMarksAdapter.notifyDataSetChanged();
    }

    void showMenu() {
        menuVisible = true;
        // The seek readout is hidden whenever the bars appear, so a leftover percent text never
        // shows with them.
        progressLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    void hideMenu() {
        // Unlike showMenu, the seek readout is left as it is.
        menuVisible = false;
        topLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Back closes the menu, a dialog or the drawer first; it finishes the reader only when none
     * is open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes one layer per press in this order: menu, settings dialog, page-mode dialog,
        // drawer; only when none is open does the reader finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (menuVisible) {
                hideMenu();
                return true;
            } else if (settingDialog.isShowing()) {
                settingDialog.dismiss();
                return true;
            } else if (pageModeDialog.isShowing()) {
                pageModeDialog.dismiss();
                return true;
            } else if (drawerOpen) {
                drawerLayout.closeDrawers();
                drawerOpen = false;
                return true;
            }
            // Finishes with the close animation pair that mirrors the open pair used in open.
            finish();
            overridePendingTransition(ResourceIds.AnimResIds.rbook_activity_close_in_anim,
                    ResourceIds.AnimResIds.rbook_activity_close_out_anim);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Drops the controller's book state and the widget, and stops the clock and battery updates.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(timeReceiver);
        handler.removeCallbacksAndMessages(null);
        // The controller is a shared instance; it is cleared only while it is still this reader's
        // controller bound to this widget, so state set up by another reader is left alone.
        if (TxtBookController.getInstance() == controller && controller.mBookPageWidget == pageWidget) {
            controller.clear();
        }
        // Dropped so the destroyed reader holds no reference to the widget.
        pageWidget = null;
    }
}
