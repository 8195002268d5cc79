/*
 * Runs the reader screen for a local text book. It takes a LocalBook from the launching intent,
 * opens it through the shared TxtLocalBookController, and gives that controller the PageWidget
 * that draws the pages. initData builds everything in a fixed order: views, controller, broadcast
 * receiver, dialogs, buttons, lists, drawer and theme. It ends by reopening the chapter and offset
 * saved under the book's id. A drawer holds a chapter list and a bookmark list, each backed by a
 * field list that is cleared and refilled before its adapter is notified. The menuVisible and
 * drawerOpen flags link the top and bottom menu bars, immersive mode and the back key.
 */
package com.tormevex.tbook.local.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormevex.base.view.tuya.MyDrawerLayout;
import com.tormevex.tbook.local.BaseActivity;
import com.tormevex.tbook.local.BookMarkAdapter;
import com.tormevex.tbook.local.PageWidget;
import com.tormevex.tbook.local.PageModeDialog;
import com.tormevex.tbook.local.ReadSettingDialog;
import com.tormevex.tbook.local.data.Config;
import com.tormevex.tbook.local.data.LocalBook;
import com.tormevex.tbook.local.data.LocalBookChapter;
import com.tormevex.tbook.local.util.BrightnessUtil;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookInfo;
import com.tormevex.tbook.online.data.BookMark;
import com.tormevex.tbook.online.data.SystemDataMan;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TxtLocalBookBrowserActivity extends BaseActivity {

    private static final String TAG = "TxtBookBrowserActivity";
    private final static String BOOK_LIST_KEY = "bookList";
    private static final int REQUEST_CODE = 1;

     ChapterAdapter<LocalBookChapter> chapterAdapter;
     ListView chapterListView;
     BookMarkAdapter<BookMark> bookMarkAdapter;
     ListView bookMarkListView;
    private ImageView addBookMarkButton;
    private GestureDetector gestureDetector;
     MyDrawerLayout drawerLayout;
     TextView catalogTab;
     TextView bookMarkTab;
    private RelativeLayout pageSettingsLayout;
    private TextView chapterHeaderTitle;
    private TextView bookMarkHeaderTitle;
     PageWidget pageWidget;
     TextView progressText;
     RelativeLayout progressLayout;
     TextView previousButton;
     SeekBar progressSeekBar;
     TextView nextButton;
     TextView directoryButton;
     TextView dayNightButton;
     TextView pageModeButton;
     TextView settingButton;
     LinearLayout bottomPopLayout;
     RelativeLayout bottomLayout;
     RelativeLayout topLayout;
    private Config config;
    private WindowManager.LayoutParams layoutParams;
     LocalBook book;
     TxtLocalBookController controller;
    private int screenWidth;
    private int screenHeight;
    private ReadSettingDialog settingDialog;
    private PageModeDialog pageModeDialog;
     /**
      * True from showMenu until hideMenu or hideMenuForDrawer runs. onResume reads it to decide
      * whether to restore immersive mode, and onKeyDown reads it to close the menu instead of
      * leaving the screen.
      */
     Boolean menuVisible = false;
    /**
     * Backing list for the chapter adapter. refreshChapters clears and refills this same instance
     * rather than assigning a new list, because the adapter was built with this reference.
     */
    private List<LocalBookChapter> chapters = new ArrayList<LocalBookChapter>();
    /**
     * Backing list for the bookmark adapter. It holds the stored bookmarks in the reverse of the
     * order BookDataMan returns them.
     */
    private List<BookMark> bookMarks = new ArrayList<BookMark>();

     /**
      * Used only by onClick to delay the drawer-opening task by 400 ms after the directory button
      * hides the menu.
      */
     Handler handler = new Handler();

    /**
     * Cleared when the back key closes the drawer. onKeyDown checks it only after the menu and
     * both dialogs.
     */
    boolean drawerOpen = false;

    /**
     * Passes the book as the serializable extra "book", which initData reads back with the same
     * key. It then replaces the launching activity's transition with the open animation pair.
     */
    public static void start(LocalBook book, Activity activity) {
        Intent intent = new Intent(activity, TxtLocalBookBrowserActivity.class);
        intent.putExtra("book", book);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(com.tormevex.tbook.ResourceIds.AnimResIds.rbook_activity_open_in_anim,
                com.tormevex.tbook.ResourceIds.AnimResIds.rbook_activity_open_out_anim);
    }

    /**
     * Registered in initData for battery-changed and time-tick broadcasts and unregistered in
     * onDestroy, so each registration is matched by one unregister.
     */
    private BroadcastReceiver timeReceiver = new TimeReceiver(this);

    Handler uiHandler = new UiHandler(this);

    @Override
    public void setStatusColor() {
    }

    /**
     * 章节列表头部
     */
    public View createChapterHeader() {
        // Inflates with the list as parent but attachToRoot false, so the header gets list layout
        // params while addHeaderView does the attaching. The title view is kept in a field so
        // updateDayNightTheme can recolor it.
        View view = LayoutInflater.from(this).inflate(
                com.tormevex.tbook.ResourceIds.Layout.rbook_chapter_header, chapterListView, false);
        chapterHeaderTitle = (TextView) view.findViewById(com.tormevex.tbook.ResourceIds.Id.title);
        return view;
    }

    /**
     * 书签列表头部
     */
    public View createBookMarkHeader() {
        // Uses the same layout as the chapter header. Its title text is set afterwards in
        // initListViews, which finds this same title view again.
        View view = LayoutInflater.from(this).inflate(
                com.tormevex.tbook.ResourceIds.Layout.rbook_chapter_header,
                bookMarkListView,
                false);
        bookMarkHeaderTitle = (TextView) view.findViewById(com.tormevex.tbook.ResourceIds.Id.title);
        return view;
    }

    /**
     * Must run after the controller and book are set, because it uses book.id() as the bookmark
     * adapter keyword and gives the add-bookmark icon to the controller. Each header is added
     * before setAdapter, which ListView requires on API levels below 19.
     */
    private void initListViews() {
        chapterListView = (ListView) findViewById(com.tormevex.tbook.ResourceIds.Id.navigationList);
        chapterListView.addHeaderView(createChapterHeader());
        chapterAdapter = new ChapterAdapter<LocalBookChapter>(this, chapters);
        chapterListView.setAdapter(chapterAdapter);
        chapterListView.setOnItemClickListener(new ChapterItemClickListener(this));
        chapterAdapter.setListView(chapterListView);
        bookMarkListView = (ListView) findViewById(com.tormevex.tbook.ResourceIds.Id.bookMarksList);
        View bookMarkHeader = createBookMarkHeader();
        bookMarkListView.addHeaderView(bookMarkHeader);
        TextView titleTxt = (TextView) bookMarkHeader.findViewById(com.tormevex.tbook.ResourceIds.Id.title);
        titleTxt.setText("书签");
        bookMarkAdapter = new BookMarkAdapter<BookMark>(this, bookMarks);
        bookMarkAdapter.setKeyword(String.valueOf(book.id()));
        bookMarkListView.setAdapter(bookMarkAdapter);
        bookMarkListView.setOnItemClickListener(new BookmarkItemClickListener(this));
        addBookMarkButton = (ImageView) findViewById(com.tormevex.tbook.ResourceIds.Id.addBookMarkBtn);
        controller.setBookmarkIcon(addBookMarkButton);
        addBookMarkButton.setOnClickListener(new PageRefreshClickListener(this));
    }


    /**
     * Copies the book's current chapters into the backing list and then reloads bookmarks as well,
     * so one call refreshes both drawer lists.
     */
    public void refreshChapters() {
        chapters.clear();
        chapters.addAll(book.getChapters());
        chapterAdapter.notifyDataSetChanged();
        refreshBookMarks();
    }

    /**
     * Looks bookmarks up by the book id as a string, the same key used for the adapter keyword and
     * the saved progress. The loop reverses the order: stored [m1, m2, m3] is shown as [m3, m2,
     * m1]. An empty result simply leaves the list empty.
     */
    final void refreshBookMarks() {
        BookDataMan bookDataMan = BookDataMan.getBookDataMan();
        List<BookMark> foundBookMarks = bookDataMan.getBookMarks(String.valueOf(book.id()));
        bookMarks.clear();
        for (int i = foundBookMarks.size() - 1; i >= 0; i--) {
            bookMarks.add(foundBookMarks.get(i));
        }
        bookMarkAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutRes() {
        return com.tormevex.tbook.ResourceIds.Layout.txt_activity_read_browser;
    }

    private void findViews() {
        progressText = (TextView) findViewById(com.tormevex.tbook.ResourceIds.Id.tv_progress);
        progressLayout = (RelativeLayout) findViewById(com.tormevex.tbook.ResourceIds.Id.rl_progress);
        previousButton = (TextView) findViewById(com.tormevex.tbook.ResourceIds.Id.tv_pre);
        progressSeekBar = (SeekBar) findViewById(com.tormevex.tbook.ResourceIds.Id.sb_progress);
        nextButton = (TextView) findViewById(com.tormevex.tbook.ResourceIds.Id.tv_next);
        directoryButton = (TextView) findViewById(com.tormevex.tbook.ResourceIds.Id.tv_directory);
        dayNightButton = (TextView) findViewById(com.tormevex.tbook.ResourceIds.Id.tv_dayornight);
        pageModeButton = (TextView) findViewById(com.tormevex.tbook.ResourceIds.Id.tv_pagemode);
        settingButton = (TextView) findViewById(com.tormevex.tbook.ResourceIds.Id.tv_setting);
        bottomPopLayout = (LinearLayout) findViewById(com.tormevex.tbook.ResourceIds.Id.bookpop_bottom);
        bottomLayout = (RelativeLayout) findViewById(com.tormevex.tbook.ResourceIds.Id.rl_bottom);
        topLayout = (RelativeLayout) findViewById(com.tormevex.tbook.ResourceIds.Id.rl_read_top);
        pageWidget = (PageWidget) findViewById(com.tormevex.tbook.ResourceIds.Id.bookpage);
        pageWidget.setStatusListener(new OpeningStateChecker(this));
    }

    @Override
    @SuppressLint("NewApi")
    protected void initData() {
        // The book must be read first, because TxtLocalBookController.open and initListViews both
        // use it.
        book = (LocalBook) getIntent().getSerializableExtra("book");
        findViews();
        // Only API levels 14 through 18 force the page widget onto a software layer. Level 19 and
        // above keep the default layer type.
        if (Build.VERSION.SDK_INT >= 14) {
            if (Build.VERSION.SDK_INT < 19) {
                pageWidget.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }

        // Config.createConfig and TxtLocalBookController.open are called before the getInstance
        // calls that fill config and controller below.
        Config.createConfig(this);
        TxtLocalBookController.open(this, book);
        config = Config.getInstance();
        controller = TxtLocalBookController.getInstance();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeReceiver, filter);
        settingDialog = new ReadSettingDialog(this);
        pageModeDialog = new PageModeDialog(this);
        Display display = getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        // Stores the full display size in pixels, taken once when the screen is built.
        screenWidth = displaySize.x;
        screenHeight = displaySize.y;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        enterImmersiveMode();
        // Applies the saved brightness only when the config says not to follow the system
        // brightness.
        if (!config.isSystemLight()) {
            BrightnessUtil.setBrightness(this, config.getLight());
        }
        pageWidget.setPageMode(config.getPageMode());
        controller.setPageWidget(pageWidget);
        // Buttons, lists and drawer must exist before refreshChapters (which needs chapterAdapter)
        // and updateDayNightTheme (which needs the header titles, tabs and pageSettingsLayout).
        // restoreReadProgress runs last so the chapter opens into a fully wired screen.
        bindPageButtons();
        initListViews();
        initDrawer();
        refreshChapters();
        updateDayNightTheme();
        restoreReadProgress();
    }

    private void restoreReadProgress() {
        // Defaults to chapter 0 at offset 0 when no BookInfo is stored for this book id, such as
        // on a first open.
        int chapterIndex = 0;
        int begin = 0;
        BookDataMan bookDataMan = BookDataMan.getBookDataMan();
        BookInfo bookInfo = bookDataMan.getlocalBookInfo(String.valueOf(book.id()));
        if (bookInfo != null) {
            chapterIndex = bookInfo.getChapterIndex();
            begin = bookInfo.getBegin();
        }
        controller.openChapter(chapterIndex, begin);
    }

    private void initDrawer() {
        drawerLayout = (MyDrawerLayout) findViewById(com.tormevex.tbook.ResourceIds.Id.drawer_layout);
        pageSettingsLayout = (RelativeLayout) findViewById(com.tormevex.tbook.ResourceIds.Id.pageSettings);
        catalogTab = (TextView) findViewById(com.tormevex.tbook.ResourceIds.Id.mulu);
        bookMarkTab = (TextView) findViewById(com.tormevex.tbook.ResourceIds.Id.shuqian);
        catalogTab.setTextColor(Color.parseColor("#ff757a"));
        catalogTab.setOnClickListener(new ChapterTabClickListener(this));
        bookMarkTab.setOnClickListener(new BookmarkTabClickListener(this));
        drawerLayout.setDrawerListener(new DrawerStateListener(this));
    }

    @Override
    protected void initListener() {
        progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        pageModeDialog.setOnCancelListener(new CancelDialogListener(this));
        pageModeDialog.setPageModeListener(new PageModeChanger(this));
        settingDialog.setOnCancelListener(new ProgressCancelListener(this));
        settingDialog.setListener(new ReaderSettingsAdapter(this));
        controller.setProgressListener(new ControllerProgressReceiver(this));
        pageWidget.setTouchListener(new PageTurnListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // showMenu leaves immersive mode while the bars are shown, so on resume the system bars
        // are hidden again only when the menu is closed.
        if (!menuVisible) {
            enterImmersiveMode();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the controller opened in initData and unregisters the receiver registered
        // there.
        controller.release();
        pageWidget = null;
        unregisterReceiver(timeReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        // The back key closes one layer per press, in this order: menu, settings dialog, page-mode
        // dialog, drawer. Each of these consumes the event. Only when none is open does it call
        // finish and then fall through to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (menuVisible) {
                hideMenu();
                return true;
            } else if (settingDialog.isShowing()) {
                settingDialog.hide();
                return true;
            } else if (pageModeDialog.isShowing()) {
                pageModeDialog.hide();
                return true;
            } else if (drawerOpen) {
                drawerLayout.closeDrawers();
                drawerOpen = false;
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, keyevent);
    }

    final void enterImmersiveMode() {
        // Hides both the status and navigation bars, with sticky immersive behaviour.
        // LAYOUT_STABLE and the layout flags keep content laid out as if the bars were absent, so
        // the page does not shift when they appear.
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void exitImmersiveMode() {
        // Drops HIDE_NAVIGATION and FULLSCREEN and clears the window's fullscreen flag so the
        // system bars show while the menu is open. It keeps the layout flags, so the page
        // underneath stays the same size.
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showProgress(float progress) {
        // Makes the progress panel visible only if it isn't already, then always updates the
        // percentage text.
        if (progressLayout.getVisibility() != View.VISIBLE) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        setProgressText(progress);
    }

    @Override
    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    public void updateDayNightTheme() {
        // Value 1 is the state that toggleDayNight pairs with changeDayNight(true); any other
        // value takes the second branch. Both branches reset the catalog tab to the accent text
        // color and the bookmark tab to grey. The adapters are notified so that visible rows
        // redraw. This method needs initListViews and initDrawer to have run first.
        int dayNight = SystemDataMan.getSystemDataMan().getDayNight();
        View divider = findViewById(com.tormevex.tbook.ResourceIds.Id.divider_drawLayout);
        if (dayNight == 1) {
            dayNightButton.setText("日间");
            pageSettingsLayout.setBackgroundColor(0xff2b2b2b);
            chapterHeaderTitle.setBackgroundColor(0xff2b2b2b);
            bookMarkHeaderTitle.setBackgroundColor(0xff2b2b2b);
            catalogTab.setTextColor(Color.parseColor("#ff757a"));
            bookMarkTab.setTextColor(Color.parseColor("#666666"));
            divider.setBackgroundColor(0xff2b2b2b);
            catalogTab.setBackgroundColor(0xff2b2b2b);
            Drawable drawableLeft = getResources().getDrawable(com.tormevex.tbook.ResourceIds.DrawableResIds.txtbook_rijian);
            dayNightButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableLeft, null, null);

        } else {
            dayNightButton.setText("夜间");
            pageSettingsLayout.setBackgroundColor(0xffffffff);
            chapterHeaderTitle.setBackgroundColor(0xffffffff);
            bookMarkHeaderTitle.setBackgroundColor(0xffffffff);
            catalogTab.setTextColor(Color.parseColor("#ff757a"));
            bookMarkTab.setTextColor(Color.parseColor("#666666"));
            divider.setBackgroundColor(0xfff1f1f1);
            catalogTab.setBackgroundColor(0xffffffff);
            Drawable drawableLeft = getResources().getDrawable(com.tormevex.tbook.ResourceIds.DrawableResIds.txtbook_yejian);
            dayNightButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableLeft, null, null);
        }
        chapterAdapter.notifyDataSetChanged();
        bookMarkAdapter.notifyDataSetChanged();
    }

    public void toggleDayNight() {
        // Flips the stored value between 0 and 1. Any value other than 0 is treated like 1 and
        // saved as 0. It then applies the matching theme to the drawer views.
        if (SystemDataMan.getSystemDataMan().getDayNight() == 0) {
            SystemDataMan.getSystemDataMan().saveDayNight(1);
            controller.changeDayNight(true);
        } else {
            SystemDataMan.getSystemDataMan().saveDayNight(0);
            controller.changeDayNight(false);
        }
        updateDayNightTheme();
    }

    private void setProgressText(float ratio) {
        // The "00.00" pattern keeps at least two integer digits. For example, 0.1234 becomes
        // "12.34%", 0.05 becomes "05.00%" and 1.0 becomes "100.00%".
        DecimalFormat decimalFormat = new DecimalFormat("00.00");
        String progress = (decimalFormat.format(ratio * 100.0));
        progressText.setText(progress + "%");
    }

    public void onClick(View view) {
        // Dispatches on the view id. After a previous or next chapter move, the chapter list's
        // selection is synced to the controller's new chapter index.
        if (view.getId() == com.tormevex.tbook.ResourceIds.Id.tv_pre) {
            controller.prevChapter();
            chapterAdapter.setSelectedIndex(controller.getChapterIndex());
        } else if (view.getId() == com.tormevex.tbook.ResourceIds.Id.tv_next) {
            controller.nextChapter();
            chapterAdapter.setSelectedIndex(controller.getChapterIndex());
        } else if (view.getId() == com.tormevex.tbook.ResourceIds.Id.tv_directory) {
            // Hides the bars without animation, then posts the drawer-opening task to run 400 ms
            // later.
            hideMenuForDrawer();
            Runnable runnable = new OpenDrawerTask(this);
            handler.postDelayed(runnable, 400);
        } else if (view.getId() == com.tormevex.tbook.ResourceIds.Id.tv_dayornight) {
            toggleDayNight();
        } else if (view.getId() == com.tormevex.tbook.ResourceIds.Id.tv_pagemode) {
            hideMenu();
            pageModeDialog.show();
        } else if (view.getId() == com.tormevex.tbook.ResourceIds.Id.tv_setting) {
            hideMenu();
            settingDialog.show();
        }
    }

    public void setSeekProgress(float ratio) {
        // Scales the ratio by 10000 and truncates: 0.12345 becomes 1234.
        progressSeekBar.setProgress((int) (ratio * 10000));
    }

    final void showMenu() {
        // Sets the flag first so onResume and the back key see the menu as open, and hides the
        // progress panel so it does not overlap the bars.
        menuVisible = true;
        progressLayout.setVisibility(View.GONE);
        exitImmersiveMode();
        Animation bottomAnim = AnimationUtils.loadAnimation(this,
                com.tormevex.tbook.ResourceIds.AnimResIds.txt_dialog_enter);
        Animation topAnim = AnimationUtils.loadAnimation(this,
                com.tormevex.tbook.ResourceIds.AnimResIds.txt_dialog_top_enter);
        bottomLayout.startAnimation(bottomAnim);
        topLayout.startAnimation(topAnim);
        // The animations start before the views become visible, so each bar slides in rather than
        // appearing at once.
        bottomLayout.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
    }

    final void hideMenu() {
        menuVisible = false;
        Animation bottomHideAnim = AnimationUtils.loadAnimation(this,
                com.tormevex.tbook.ResourceIds.AnimResIds.txt_dialog_exit);
        Animation topHideAnim = AnimationUtils.loadAnimation(this,
                com.tormevex.tbook.ResourceIds.AnimResIds.txt_dialog_top_exit);
        // Only a bar that is currently visible gets the exit animation, so an already hidden bar
        // is not animated again. Both bars are then set to GONE regardless of their state.
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.startAnimation(bottomHideAnim);
        }
        if (topLayout.getVisibility() == View.VISIBLE) {
            topLayout.startAnimation(topHideAnim);
        }
        bottomLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        enterImmersiveMode();
    }

    private void hideMenuForDrawer() {
        // Unlike hideMenu, this plays no exit animation, so the bars disappear at once before the
        // delayed drawer opens.
        menuVisible = false;
        bottomLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        enterImmersiveMode();
    }

    private void bindPageButtons() {
        // Gives each bottom-menu button its own listener, built with this activity and the button
        // view.
        View previousBtn = findViewById(com.tormevex.tbook.ResourceIds.Id.tv_pre);
        previousBtn.setOnClickListener(new BackClickListener(this, previousBtn));

        View nextBtn = findViewById(com.tormevex.tbook.ResourceIds.Id.tv_next);
        nextBtn.setOnClickListener(new MenuClickListener(this, nextBtn));

        View directoryBtn = findViewById(com.tormevex.tbook.ResourceIds.Id.tv_directory);
        directoryBtn.setOnClickListener(new ChapterClickListener(this, directoryBtn));

        View dayNightBtn = findViewById(com.tormevex.tbook.ResourceIds.Id.tv_dayornight);
        dayNightBtn.setOnClickListener(new BrightnessClickListener(this, dayNightBtn));

        View pageModeBtn = findViewById(com.tormevex.tbook.ResourceIds.Id.tv_pagemode);
        pageModeBtn.setOnClickListener(new FontClickListener(this, pageModeBtn));

        View setBtn = findViewById(com.tormevex.tbook.ResourceIds.Id.tv_setting);
        setBtn.setOnClickListener(new BgClickListener(this, setBtn));
    }
}
