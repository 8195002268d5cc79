/*
 * Runs a paged, full-screen reader for an online book, plus static helpers that fetch a book or
 * chapter from the BookDataMan cache or the network before starting TxtBookBrowserActivity. Three
 * stacked BookWebView instances hold the previous, current and next chapter, and only the current
 * one is visible. Taps in the left or right third of the screen scroll that view by one screen
 * width per page, and taps in the middle third show or hide the toolbars. Crossing a chapter edge
 * rotates the three views and preloads the new neighbour. The shared position is curHtmlPage
 * (chapter index) plus curPage (page inside it), and every counter, bookmark and drawer selection
 * is derived from that pair.
 */
package com.tormevex.tbook.online;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.tormevex.base.ETNoCloseActivity;
import com.tormevex.base.view.tuya.Doodle;
import com.tormevex.base.view.tuya.MyDrawerLayout;
import com.tormevex.base.view.tuya.MyRelativeLayout;
import com.tormevex.base.view.tuya.ScreenShotUtils;
import com.tormevex.base.view.tuya.SuspendButtonLayout;
import com.tormevex.base.view.tuya.TuYaController;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookChapter;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookMark;
import com.tormevex.tbook.online.data.SystemDataMan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen state is set up by onCreate in a fixed order: the popup, drawer and header views must
 * exist before the refresh methods paint or check them. A drawer lists the chapters and bookmarks,
 * and a doodle layer lets the reader draw over the page.
 */
public class BookBrowserActivity extends ETNoCloseActivity {



	private TextView bannerTitle;

	private View titleContainer;
	View bottomContainer;
	private View webviewContainer;

	private RadioGroup wordSizeGroup;
	/**
	 * touchFling compares the current time against this value and ignores any call made less than
	 * 150 ms after it.
	 */
	private long lastPageFlingTime = 0;
	private ImageView addBookMarkBtn;
	private TextView pageInfo;
	private TextView chapterInfo;
	private View pageBtn;
	View wordSizeBtn;
	private AnimationDrawable readAnimation;
	private AnimationDrawable readUKAnimation;

	/**
	 * Marks the start of the current visible stretch. onCreate, onResume and adjustHoverTime reset
	 * it.
	 */
	long startTime=0L;
	long finishLoadInterval=0L;
	long activeTime=0L;
	/**
	 * Running total, in milliseconds, of the time spent between resume and pause, added to by
	 * adjustHoverTime.
	 */
	long hoverTime=0L;

	/**
	 * Always points at the visible web view. changePage reassigns it, and refreshPageInfo reads
	 * the page total from it.
	 */
	BookWebView mWebView;


	private ToggleButton TB_little;
	private ToggleButton TB_meduim;
	private ToggleButton TB_big;
	private ToggleButton TB_bigger;
	/**
	 * Time of the previous ACTION_UP. It is used to spot two drag gestures that end within 500 ms
	 * of each other.
	 */
	private Long lastTouchTime = 0l;
	/**
	 * Set by every ACTION_MOVE and cleared at the end of ACTION_UP, so on UP it tells a drag apart
	 * from a tap.
	 */
	private boolean isToucheMove = false;
	private View yejianmoshi;
	ImageView yejianmoshiicon;
	TextView moshiText;
	/**
	 * The adapters are built over these two lists, so the lists are cleared and refilled in place
	 * rather than replaced; otherwise the adapters would keep showing stale rows.
	 */
	private List<BookChapter> navigationItems = new ArrayList<BookChapter>();
	private List<BookMark> bookMarksItems = new ArrayList<BookMark>();
	/**
	 * Cleared when the drawer closes.
	 */
	boolean isDrawLayout=false;
	boolean isFirstPlay;

	Book book;
	

	MyDrawerLayout drawer_layout;
	private RelativeLayout pageSettings;
	TextView mulu;
	TextView shuqian;
	
	/**
	 * Mode 0 shows this label in moshiText, and mode 1 shows bookbrowser_day_model.
	 */
	String bookbrowser_night_model = "夜间";
	String bookbrowser_day_model = "日间";
	
	BookChapterNavigationAdapter<BookChapter> navigationAdapter;
	BookMarksAdapter<BookMark> bookMarksAdapter;
	ListView bookMarksList;
	ListView navigationList;
	/**
	 * changePage rotates the previous/current/next roles of these three views. initAndRefreshData
	 * binds them back to the layout's webview, webviewprev and webviewnext ids.
	 */
	BookWebView mCurEpubWebView=null;
	private BookWebView mPreEpubWebview=null;
	private BookWebView mNextEpubWebview=null;
	private int scrollWidth = 0;
	/**
	 * Page count of the current chapter, refreshed from mCurEpubWebView on each touchFling.
	 */
	int mTotalPage=0;
	/**
	 * Zero-based index into book.getChapters(). It stays within 0..htmlSize-1 while paging with
	 * touchFling.
	 */
	int curHtmlPage=0;
	/**
	 * Number of chapters in the book, set in initAndRefreshData.
	 */
	int htmlSize=0;




	int mDirection = MOVE_NO_RESULT;
	static final int MODE_NONE = 0;
	static final int MODE_MOVE = 1;
	int mMode = MODE_NONE;
	int startX = 0;
	int distance = 0;


	int scorllFinalX = 0;


	private VelocityTracker mVelocityTracker = null;

	private RelativeLayout headTitleRL;
	/**
	 * Despite its name, this is compared with the horizontal travel on ACTION_UP. Less than 20 px
	 * with no MOVE events counts as a tap.
	 */
	private int verticalMinDistance = 20;

	private int minVelocity = 0;

	private GestureDetector gd;

	private float touchY;

	private SpannableString msp = null;

	private View closeBtn;

	NewsPopupWindow wordSizePopupWindow;


	private View tuya;
	


	/**
	 * Of these values, initWebView only ever assigns MOVE_NO_RESULT to its local direction.
	 */
	public final static int MOVE_TO_LEFT = 0;
	public final static int MOVE_TO_RIGHT = 1;
	public final static int MOVE_NO_RESULT = 4;

	/**
	 * Horizontal scroll offset in pixels, equal to curPage times the screen width.
	 */
	double mCurX = 0;

	/**
	 * Zero-based page within the current chapter. It is kept as a double and cast to int for
	 * display, bookmarks and file names.
	 */
	double curPage = 0;


	/**
	 * Direction codes passed to changePage.
	 */
	private static final int NEXT_PAGE = 0;
	private static final int PRE_PAGE = 1;


	/**
	 * Reports fail() to onLoadListener when book is null, so the listener must not be null in that
	 * case.
	 */
	public static void open(final Book book, final Activity activity, final WaitListener onLoadListener) {
	
		if (book == null) { 
			onLoadListener.fail();
		}
	}

	/**
	 * A null id returns without telling the listener. A cached book is opened and success() is
	 * reported at once. Otherwise the book is pulled asynchronously, and the callback reports
	 * fail() for a null result or opens the book.
	 */
	public static void openByBookId(final Long bookId, final Activity activity, View view,
			final WaitListener onLoadListener) {
		if (bookId == null) {
			return;
		}

		Book book = BookDataMan.getBookDataMan().getCacheBook(String.valueOf(bookId));
		if (book != null) {
			open(book, activity, onLoadListener);
			onLoadListener.success();
			return;
		}

		
		BookDataMan.getBookDataMan().pullBookByBookId(bookId, new Listener<Book>() {

			@Override
			public void handle(Book book) {
				if (book == null) {
					onLoadListener.fail();
				} else {
					open(book, activity, onLoadListener);
				}
			}
		});


	}
	/**
	 * The book and chapter travel as intent extras; this class reads its own "book" extra back
	 * with getSerializableExtra. FLAG_ACTIVITY_NEW_TASK is added, and the result request code is
	 * 0.
	 */
	public static void openBookChapterActivity(Book book, BookChapter chapter, Activity activity) {
		Intent intent = new Intent(activity, TxtBookBrowserActivity.class);
		intent.putExtra("book", book);
		intent.putExtra("chapter", chapter);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivityForResult(intent, 0);
		
		activity.overridePendingTransition(ResourceIds.AnimResIds.rbook_activity_open_in_anim,
				ResourceIds.AnimResIds.rbook_activity_open_out_anim);

	}

	/**
	 * Loads one chapter into the given web view: cached text is loaded straight away, otherwise
	 * the body is fetched, stored on the chapter with setContent, and then loaded. Null book or
	 * chapter does nothing.
	 */
	public void openBynNextBookChapterId( final Book book, final BookChapter chapter,final BookWebView webview) {
		if (book == null || chapter == null) { 
			return;
		}

		String content = BookDataMan.getBookDataMan().getCacheChapterContent(String.valueOf(book.getId()), chapter);
		if (!TextUtils.isEmpty(content)) {
			webview.loadBookData(content);
			return;
		}

		// The callback loads into the web view captured at call time, even if changePage has
		// rotated that view into another role by the time the body arrives.
		BookDataMan.getBookDataMan().pullBookChapterByUrl(book.getId(), chapter.getChapter(),
				new Listener<String>() {

					@Override
					public void handle(String body) {
						chapter.setContent(body);
						webview.loadBookData(body);
					}
				});
	}

	/**
	 * fail() is reported only when book and chapter are both null. The cached path opens the
	 * chapter screen without calling the listener, and the fetched path calls success() after
	 * opening it, if a listener was given.
	 */
	public static void openByBookChapterId(final Book book, final BookChapter chapter, final Activity activity,
			final WaitListener onLoadListener) {
		if (book == null && chapter == null) { 
			onLoadListener.fail();
			return;
		}

		// The cache is checked first. A hit copies the text onto the chapter so the launched
		// screen receives it inside the "chapter" extra.
		String content = BookDataMan.getBookDataMan().getCacheChapterContent(String.valueOf(book.getId()), chapter);
		if (!TextUtils.isEmpty(content)) {
			chapter.setContent(content);
			openBookChapterActivity(book, chapter, activity);
			return;
		}

		BookDataMan.getBookDataMan().pullBookChapterByUrl(book.getId(), chapter.getChapter(),
				new Listener<String>() {
					@Override
					public void handle(String body) {
						chapter.setContent(body);
						openBookChapterActivity(book, chapter, activity);
						if (onLoadListener != null) {
							onLoadListener.success();
						}
					}
				});

	}


	/**
	 * Works like openByBookChapterId, but also finishes the calling activity right after the
	 * chapter screen starts. The listener, when given, hears fail() on the cached path and
	 * success() on the fetched one.
	 */
	public static void openByBookChapterIdWithClose(final Book book, final BookChapter chapter, final Activity activity,
			final WaitListener onLoadListener) {
		if (book == null && chapter == null) { 
			return;
		} 

		String content = BookDataMan.getBookDataMan().getCacheChapterContent(String.valueOf(book.getId()), chapter);
		if (!TextUtils.isEmpty(content)) {
			chapter.setContent(content);
			openBookChapterActivity(book, chapter, activity);
			activity.finish();
			if (onLoadListener != null) {
				onLoadListener.fail();
			}
			return;
		}

		BookDataMan.getBookDataMan().pullBookChapterByUrl(book.getId(), chapter.getChapter(),
				new Listener<String>() {
					@Override
					public void handle(String body) {
						chapter.setContent(body);
						openBookChapterActivity(book, chapter, activity);
						activity.finish();
						if (onLoadListener != null) {
							onLoadListener.success();
						}
					}
				});


	}

	SuspendButtonLayout suspendButtonLayout;
	Doodle mDoodle;
	MyRelativeLayout myRelativeLayout;
	private LinearLayout mEpubLinearLayout;
	
	
	/**
	 * Set when the doodle button is pressed.
	 */
	private boolean isTuYa;
	private boolean isShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Time measured by adjustHoverTime begins here for the first visible stretch.
		startTime = System.currentTimeMillis();
		
		
		
		// Full-screen is requested before the content view is set, and onDestroy clears the flag
		// again.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResourceIds.Layout.rbook_browser);


		titleContainer = findViewById(ResourceIds.Id.titleContainer);
		bottomContainer = findViewById(ResourceIds.Id.bottomContainer);
		bannerTitle = (TextView) findViewById(ResourceIds.Id.bannerTitle);
		pageBtn = findViewById(ResourceIds.Id.pageBtn);

		webviewContainer = findViewById(ResourceIds.Id.webviewContainer);
		
	    
	    yejianmoshi = findViewById(ResourceIds.Id.yejianmoshi);
	    yejianmoshiicon = (ImageView) findViewById(ResourceIds.Id.yejianmoshiicon);
	    moshiText = (TextView) findViewById(ResourceIds.Id.moshiText);
	    // The day/night control flips the stored mode between 0 and 1, reapplies the current
	    // configuration and display metrics to the resources, and then recolours the screen.
	    yejianmoshi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (SystemDataMan.getSystemDataMan().getDayNight() == 0) {
					SystemDataMan.getSystemDataMan().setDayNight(1);
				} else {
					SystemDataMan.getSystemDataMan().setDayNight(0);
				}

				DisplayMetrics metrics = BookBrowserActivity.this.getResources().getDisplayMetrics();
				Configuration config = BookBrowserActivity.this.getResources().getConfiguration();
				BookBrowserActivity.this.getResources().updateConfiguration(config, metrics);
				
				refreshDayOrNight();

			}
		});
	    // The popup must be built here, before refreshChangeSize runs, because the four size
	    // toggles are found inside its layout.
	    initwordSizePopWindow();
	    wordSizeBtn = findViewById(ResourceIds.Id.wordSizeBtn);
	    // Shows the size popup 80 px left of and 10 px above the button's drop-down anchor, or
	    // dismisses it if it is already showing.
	    wordSizeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (wordSizePopupWindow.isShowing()) {
					wordSizePopupWindow.dismiss();
						return;
				} else {
					wordSizePopupWindow.showAsDropDown(wordSizeBtn, -80, -10);
					return;
				}
			}
		});

		// Much of the rest of onCreate dereferences book, so the launching intent must carry a
		// "book" extra.
		book = (Book) getIntent().getSerializableExtra("book");
		DushuDataMan.getDataMan().saveLastReadNetBook(book);
		 // getHistoryViewPage returns 0, so reading always opens at the first chapter.
		 curHtmlPage = getHistoryViewPage();

		closeBtn = findViewById(ResourceIds.Id.closeBtn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(ResourceIds.AnimResIds.rbook_activity_close_in_anim,
						ResourceIds.AnimResIds.rbook_activity_close_out_anim);
			}
		});
		addBookMarkBtn = (ImageView) findViewById(ResourceIds.Id.addBookMarkBtn);
		// createBookMark returns null for a position that already has a bookmark, and a toast is
		// shown. Otherwise the saved BookMark is appended to the drawer list, and refreshPageInfo
		// swaps the button icon.
		addBookMarkBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String bookmarkJson = book.createBookMark(curHtmlPage, (int) curPage);
				if (bookmarkJson == null) {
					showShortMsg(BookBrowserActivity.this, "书签已存在");
					return;
				}

				BookMark bookMark = BookDataMan.getBookDataMan()
						.saveBookMarks(String.valueOf(book.getId()), bookmarkJson);
				bookMarksItems.add(bookMark);
				bookMarksAdapter.notifyDataSetChanged();
				refreshPageInfo();
				showShortMsg(BookBrowserActivity.this, "书签已保存");

			}
		});
		findViewById(ResourceIds.Id.pageBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleToolbar();
			}
		});

		tuya = findViewById(ResourceIds.Id.tuya);
		// Entering doodle mode hides both toolbars and shows the floating buttons that initTuYa
		// wires up.
		tuya.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isTuYa = true;
				hideToolbar();
				suspendButtonLayout.setVisibility(View.VISIBLE);
			}
		});
		enableCookies();

		// Order matters. initChaptertDrawer creates the adapters and headTitleRL that the refresh
		// calls use. initLeftDrawLayout finds pageSettings, mulu and shuqian, which
		// refreshDayOrNight then paints.
		initChaptertDrawer();
		refreshDrawerData();
		initAndRefreshData();
		refreshChangeSize();
		
		
		initLeftDrawLayout();
		refreshDayOrNight();
		initTuYa();
		// Saves the book as last read again, this time 100 ms after onCreate.
		updateHistoryRead();

	}

	private void updateHistoryRead() {
		// new Handler() binds to the looper of the calling thread, which is the main thread here,
		// so the save runs on the UI thread.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				DushuDataMan.getDataMan().saveLastReadNetBook(book);
			}
		}, 100);
	}

	/**
	 * Sets a 5 dp brush on the doodle surface and hands it to myRelativeLayout. The floating
	 * buttons work like this: left switches to paint mode and center to rectangle mode; both set
	 * the doodle's visibility from getSuspend() and flip whether myRelativeLayout dispatches
	 * touches to it. Right sends a bitmap of myRelativeLayout and then leaves doodle mode.
	 */
	private void initTuYa() {
		myRelativeLayout = (MyRelativeLayout) findViewById(ResourceIds.Id.myRelativeLayout);
		
		mDoodle = (Doodle) findViewById(ResourceIds.Id.doodle_surfaceview);
		mDoodle.setSize(UIHelper.dip2px(this, 5));
		myRelativeLayout.setDoodle(mDoodle);
		final TuYaController tuYaController = new TuYaController(this, mDoodle);
		suspendButtonLayout = (SuspendButtonLayout) findViewById(ResourceIds.Id.layout);
		suspendButtonLayout.setOnSuspendListener(new SuspendButtonLayout.onSuspendListener() {
			@Override
			public void onLeft() {
				tuYaController.paintMode();
				// getSuspend() is read after paintMode() has run, so visibility follows the state
				// the controller just set.
				if (!mDoodle.getSuspend()) {
					mDoodle.setVisibility(View.VISIBLE);
				} else {
					mDoodle.setVisibility(View.GONE);
				}
				if (myRelativeLayout.getDispatch()) {
					myRelativeLayout.setDispatch(false);
				} else {
					myRelativeLayout.setDispatch(true);
				}
			}

			@Override
			public void onRight() {
				tuYaController.sendBitmap(myRelativeLayout);
				cancleTuYaShare();
			}

			@Override
			public void onCenter() {
				tuYaController.rectangleMode();
				if (!mDoodle.getSuspend()) {
					mDoodle.setVisibility(View.VISIBLE);
				} else {
					mDoodle.setVisibility(View.GONE);
				}
				if (myRelativeLayout.getDispatch()) {
					myRelativeLayout.setDispatch(false);
				} else {
					myRelativeLayout.setDispatch(true);
				}
			}
		});
		
	}

	/**
	 * Draws the doodle bitmap at the origin over a screenshot of the activity. Canvas needs a
	 * mutable bitmap, so takeScreenShot must return one.
	 */
	private Bitmap getTuYaBitMap() {
		Bitmap bitmap = ScreenShotUtils.takeScreenShot(BookBrowserActivity.this);

		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(mDoodle.getBitmap(), 0, 0, new Paint());
		return bitmap;
	}

	/**
	 * Recolours the bars and containers for the stored day/night mode, the two dividers
	 * included.
	 */
	private void refreshDayOrNight() {
		// The dividers are looked up on each call instead of being cached in fields.
		View divider_drawLayout = findViewById(ResourceIds.Id.divider_drawLayout);
		View divider_titleContainer = findViewById(ResourceIds.Id.divider_titleContainer);

		// Mode 0 uses the light colours, and any other value paints every background 0xff2b2b2b.
		if (SystemDataMan.getSystemDataMan().getDayNight() == 0) {
		    yejianmoshiicon.setImageResource(ResourceIds.DrawableResIds.rbook_yejian);
		    moshiText.setText(bookbrowser_night_model);
		    titleContainer.setBackgroundColor(Color.WHITE);
		    bottomContainer.setBackgroundColor(Color.WHITE);
		    webviewContainer.setBackgroundColor(0xfff0ebe5);
		    pageSettings.setBackgroundColor(Color.WHITE);
		    headTitleRL.setBackgroundColor(Color.WHITE);
		    divider_drawLayout.setBackgroundColor(0xfff1f1f1);
		    divider_titleContainer.setBackgroundColor(0xfff1f1f1);


		    mulu.setTextColor(Color.parseColor("#ff757a"));
		    shuqian.setTextColor(Color.parseColor("#ff333333"));

		} else {
			
			yejianmoshiicon.setImageResource(ResourceIds.DrawableResIds.rbook_rijian);
		    moshiText.setText(bookbrowser_day_model);
		    titleContainer.setBackgroundColor(0xff2b2b2b);
		    bottomContainer.setBackgroundColor(0xff2b2b2b);
			webviewContainer.setBackgroundColor(0xff2b2b2b);
			pageSettings.setBackgroundColor(0xff2b2b2b);
			headTitleRL.setBackgroundColor(0xff2b2b2b);
			
			divider_drawLayout.setBackgroundColor(0xff2b2b2b);
			divider_titleContainer.setBackgroundColor(0xff2b2b2b);

		    mulu.setTextColor(Color.parseColor("#ff757a"));
		    shuqian.setTextColor(Color.parseColor("#4d4d4d"));
		}
	}
	
	/**
	 * Reopens the current chapter through openByBookChapterIdWithClose, which starts
	 * TxtBookBrowserActivity and finishes this screen, so a changed font size takes effect on a
	 * new screen.
	 */
	final void reLoad(){
		jumpToChapter(book, book.chapterByIndex(curHtmlPage), navigationList);
	}
	
	/**
	 * The view argument is not read, and both listener callbacks do nothing.
	 */
	public void jumpToChapter(Book book, BookChapter chapter, View view) {
		openByBookChapterIdWithClose(book, chapter, this,new WaitListener(){

			@Override
			public void fail() {
			}

			@Override
			public void success() {
			}

		});

	}
	

	/**
	 * The two tabs switch between navigationList and bookMarksList and swap their highlight
	 * colours. Closing the drawer hides suspendButtonLayout, which initTuYa has set by the time
	 * any close can happen.
	 */
	private void initLeftDrawLayout() {
		drawer_layout = (MyDrawerLayout) this.findViewById(ResourceIds.Id.drawer_layout);
		
		pageSettings = (RelativeLayout) this.findViewById(ResourceIds.Id.pageSettings);
		mulu = (TextView) this.findViewById(ResourceIds.Id.mulu);
		shuqian = (TextView) this.findViewById(ResourceIds.Id.shuqian);
		mulu.setTextColor(Color.parseColor("#ff757a"));
		mulu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shuqian.setTextColor(Color.parseColor("#4d4d4d"));
				mulu.setTextColor(Color.parseColor("#ff757a"));
				navigationList.setVisibility(View.VISIBLE);
				bookMarksList.setVisibility(View.GONE);
				
			}
		});
		shuqian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shuqian.setTextColor(Color.parseColor("#ff757a"));
				mulu.setTextColor(Color.parseColor("#4d4d4d"));
				navigationList.setVisibility(View.GONE);
				bookMarksList.setVisibility(View.VISIBLE);
			}
		});
		
		
		
		drawer_layout.setDrawerListener(new MyDrawerLayout.DrawerListener(){


			@Override
			public void onDrawerClosed(View drawerView) {
				isDrawLayout=false;
				suspendButtonLayout.setVisibility(View.GONE);
			}

		});


		
	}


	private int getHistoryViewPage() {
		return 0;
	}


	/**
	 * Shows the popup at absolute coordinates; size is not read. Focus and outside touch are set
	 * after showing, and update() applies them to the window that is already on screen.
	 */
	public void showWordSizeWindow(View view, int x, int y, int size) {
		wordSizePopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);

		wordSizePopupWindow.setFocusable(true);
		wordSizePopupWindow.setOutsideTouchable(true);
		wordSizePopupWindow.update();

	}



	/**
	 * Builds a full-screen popup with a transparent background; tapping anywhere on its root view
	 * dismisses it. The four toggles store size codes 0, 1, 2 and 3, and each choice goes through
	 * changeFontSize, which reloads the chapter on a new screen.
	 */
	private void initwordSizePopWindow() {

		View view = LayoutInflater.from(this).inflate(ResourceIds.Layout.rbook_word_size_pop, null);
		wordSizePopupWindow = new NewsPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		wordSizePopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));


		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wordSizePopupWindow.dismiss();
				
			}
		});

		TB_little = (ToggleButton) view.findViewById(ResourceIds.Id.TB_little);
		TB_little.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeFontSize(0);
				refreshChangeSize();
			}
		});
		TB_meduim = (ToggleButton) view.findViewById(ResourceIds.Id.TB_meduim);
		TB_meduim.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeFontSize(1);
				refreshChangeSize();
			}
		});
		TB_big = (ToggleButton) view.findViewById(ResourceIds.Id.TB_big);
		
		TB_big.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeFontSize(2);
				refreshChangeSize();
			}
		});

		TB_bigger = (ToggleButton) view.findViewById(ResourceIds.Id.TB_bigger);
		TB_bigger.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeFontSize(3);
				refreshChangeSize();
			}
		});
	}
	
	/**
	 * Checks the toggle that matches the stored size code. An unknown code falls back to medium;
	 * for example, a stored 7 checks TB_meduim.
	 */
	private void refreshChangeSize() {
		switch (SystemDataMan.getSystemDataMan().getBookFontSize()) {
		case 0:
			TB_little.setChecked(true);
			TB_little.setTextColor(Color.parseColor("#333333"));
			break;

		case 1:
			TB_meduim.setChecked(true);
			TB_meduim.setTextColor(Color.parseColor("#333333"));
			break;

		case 2:
			TB_big.setChecked(true);
			TB_big.setTextColor(Color.parseColor("#999999"));
			break;

		case 3:
			TB_bigger.setChecked(true);
			TB_bigger.setTextColor(Color.parseColor("#999999"));
			break;

		default:
			TB_meduim.setChecked(true);
			TB_meduim.setTextColor(Color.parseColor("#333333"));
			break;
		}
	}

	/**
	 * The size is persisted before reLoad, so the screen started by reLoad reads the new value.
	 */
	final void changeFontSize(int whichOne) {
		
		SystemDataMan.getSystemDataMan().setBookFontSize(whichOne);
		reLoad();
	}

	/**
	 * Splits the screen into thirds. For example, on a 1080 px screen wigth is 360: a press at x
	 * 500 goes to touchFling on DOWN and toggles the toolbars, while a tap at x 900 turns the page
	 * forward on UP.
	 */
	private void initWebView(final BookWebView webview) {
		final int screenWidth = UIHelper.getScreenWidth(this);
		final int wigth =screenWidth/3;
		webview.setBackgroundColor(0);
		webview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					addVelocityTrackerEvent(event);
					startX = (int) event.getX();

					// Only a fresh press in the middle third goes to touchFling here; taps in the
					// outer thirds turn the page on UP.
					if ((event.getEventTime() - event.getDownTime()) < 900
							&& startX >= wigth
							&& startX <= screenWidth -wigth) {
						touchFling(startX);
					}

					// Returning true on DOWN keeps this listener receiving the rest of the
					// gesture.
					return true;
				}
				// Consuming every move keeps the web view's own drag scrolling from running, so
				// pages move only through smoothScrollTo in touchFling.
				case MotionEvent.ACTION_MOVE: {
					addVelocityTrackerEvent(event);
					isToucheMove = true;
					return true;
				}
				case MotionEvent.ACTION_UP: {
					addVelocityTrackerEvent(event);
					// Pixels per second, made absolute by getTouchVelocityX.
					final int velocityX = getTouchVelocityX();


					int direction = MOVE_NO_RESULT;
					distance = (int) (event.getX() - startX);

					int absDistanceX = Math.abs(distance);
					int xVelocity = (int) velocityX;

					// A gesture with no MOVE events and less than verticalMinDistance (20 px) of
					// horizontal travel counts as a plain tap, with no direction; a tap in an outer
					// third turns the page.
					if ((!isToucheMove) && (absDistanceX < verticalMinDistance)) {
						direction = MOVE_NO_RESULT;
						if (startX < wigth || startX > screenWidth - wigth) {
							touchFling(startX);
						}
						startX = 0;
						}




					// When two drag gestures end within 500 ms, the second one returns here,
					// before isToucheMove is reset.
					if (isToucheMove && direction == MOVE_NO_RESULT) {
						long currentTime = System.currentTimeMillis();
						long spend = currentTime - lastTouchTime;
						lastTouchTime = currentTime;
						if (spend <= 500) {
							Log.w("xxxx", "==double====");
							return false;
						}
					}
					lastTouchTime = System.currentTimeMillis();


					isToucheMove = false;



					return false;
				}
				}

				return false;
			}
		});
	}

	/**
	 * The tracker is created lazily on the first event and then reused for every later gesture.
	 */
	final void addVelocityTrackerEvent(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * Returns 0 when no event has been tracked yet. Otherwise it returns the absolute horizontal
	 * velocity, in pixels per second.
	 */
	final int getTouchVelocityX() {
		int velocityX = 0;
		if (mVelocityTracker == null) {
			velocityX = 0;
		} else {
			mVelocityTracker.computeCurrentVelocity(1000);
			velocityX = Math.abs((int) mVelocityTracker.getXVelocity());
		}
		return velocityX;
	}

	/**
	 * Turns one page per tap. For example, with a 1080 px screen, curPage 2 of 5 and a tap at x
	 * 900, curPage becomes 3 and the view scrolls to 3240 + 20. At page 4 of 5 in a chapter that
	 * is not the last, curPage goes to 5, is reset to 0, and changePage(NEXT_PAGE) runs before the
	 * scroll.
	 */
	final void touchFling(final float x ) {

		if (System.currentTimeMillis() - lastPageFlingTime < 150) {
			return;
		}

		// The total is taken from the view that is current before any rotation; the overflow test
		// below relies on it.
		mTotalPage = mCurEpubWebView.getTotalPage();
		int screenWidth = UIHelper.getScreenWidth(this);
		int wigth =screenWidth/3;
		int left = wigth;
		int right =screenWidth * 2 / 3;
		Log.w("33333", "============");
		if (x>= right){
			if (curPage >= mTotalPage - 1) {
				if(curHtmlPage == htmlSize - 1){
					Toast.makeText(BookBrowserActivity.this, "已经是最后一页了", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			curPage++;

			if (curPage > mTotalPage - 1 && curHtmlPage < htmlSize - 1) {
				curPage = 0d;
				changePage(NEXT_PAGE);

			}
			mCurX =  curPage * UIHelper.getScreenWidth(this);
			mCurEpubWebView.smoothScrollTo((int) mCurX + 20, 0);
			hideToolbar();
		}
		else if(x<=left){
			if (curPage <= 0 ) {
				if (curHtmlPage <= 0 ) {
					Toast.makeText(this, "已经是第一页", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			curPage--;
			// Going back from page 0 rotates to the previous chapter first, so the page index is
			// read from that chapter's view and lands on its last page.
			if (curPage < 0 && curHtmlPage > 0) {
				changePage(PRE_PAGE);
				curPage = mCurEpubWebView.getTotalPage() - 1;
			}

			mCurX = curPage * UIHelper.getScreenWidth(this);
			mCurEpubWebView.smoothScrollTo((int) mCurX + 20, 0);
			hideToolbar();
		}
		else {
			Log.w("33333", "============toggle");
			toggleToolbar();
		}

		refreshPageInfo();
	}

	/**
	 * Called from onCreate and from jumpToChapter(int). It rebinds the three layout web views,
	 * loads the current chapter from the book or through openBynNextBookChapterId, preloads the
	 * neighbours that exist, colours the page background for the stored mode, and syncs the
	 * counters and drawer selection.
	 */
	private void initAndRefreshData() {

		bannerTitle.setText(book.getTitle());
		htmlSize = book.getChapters().size();
		pageInfo = (TextView) findViewById(ResourceIds.Id.pageInfo);
		chapterInfo = (TextView) findViewById(ResourceIds.Id.chapterInfo);


		String content = book.chaptorContentByIndex(curHtmlPage);
		mCurEpubWebView = (BookWebView) findViewById(ResourceIds.Id.webview);
		mCurEpubWebView.setAct(BookBrowserActivity.this);
		mWebView = mCurEpubWebView;
		// When the web view reports that loading is done, the page counter and size toggles are
		// refreshed so the new page total shows.
		mCurEpubWebView.setSuccessListener(new WebViewRefreshPageListener() {
			
			@Override
			public void refreshPage() {
				refreshPageInfo();
				refreshChangeSize();
			}
		});

		mCurEpubWebView.setVisibility(View.VISIBLE);


		mPreEpubWebview = (BookWebView) findViewById(ResourceIds.Id.webviewprev);
		mPreEpubWebview.setVisibility(View.GONE);

		mPreEpubWebview.setAct(BookBrowserActivity.this);
		mNextEpubWebview = (BookWebView) findViewById(ResourceIds.Id.webviewnext);
		mNextEpubWebview.setAct(BookBrowserActivity.this);
		mNextEpubWebview.setVisibility(View.GONE);

		
		initWebView(mPreEpubWebview);
		initWebView(mCurEpubWebView);
		initWebView(mNextEpubWebview);


		// A chapter whose text the book does not carry yet is read from the cache or the network.
		if (TextUtils.isEmpty(content)) {
			openBynNextBookChapterId(book, book.chapterByIndex(curHtmlPage), mCurEpubWebView);
		} else {
			mCurEpubWebView.loadBookData(content);
		}

		// Neighbours are preloaded only inside 0..htmlSize-1, so the first and last chapters skip
		// one side.
		if (curHtmlPage + 1 < htmlSize) {
			preLoadNextHtml(mNextEpubWebview, curHtmlPage + 1);
		}
		if ((curHtmlPage - 1) >= 0) {
			preLoadNextHtml(mPreEpubWebview, curHtmlPage - 1);
		}
		
		if (SystemDataMan.getSystemDataMan().getDayNight() == 0) {
		    yejianmoshiicon.setImageResource(ResourceIds.DrawableResIds.rbook_yejian);
		    moshiText.setText(bookbrowser_night_model);
		    webviewContainer.setBackgroundColor(0xfff0ebe5);
		} else {
			
			yejianmoshiicon.setImageResource(ResourceIds.DrawableResIds.rbook_rijian);
		    moshiText.setText(bookbrowser_day_model);
			webviewContainer.setBackgroundColor(0xff2b2b2b);

		}

		refreshPageInfo();
		selectBookItem(book.chapterByIndex(curHtmlPage));
	}

	/**
	 * Builds the page counter from mWebView, for example curPage 2 with 9 pages gives "3/9". The
	 * bookmark icon shows whether BookDataMan already holds a mark for this chapter and page.
	 */
	void refreshPageInfo() {
		String lryPageInfo = ((int) (curPage + 1)) + "/" + mWebView.getTotalPage();

		pageInfo.setText(lryPageInfo);

		String browserTitle = "第" + (curHtmlPage + 1) + "/" + htmlSize + "章";
		// A null title is passed to setText as is, and any other title is trimmed first.
		String chapterTitle = book.chapterTitle(curHtmlPage);
		if (chapterTitle != null) {
			chapterTitle = chapterTitle.trim();
		}
		chapterInfo.setText(chapterTitle);

		if (BookDataMan.getBookDataMan().containBookMarks(String.valueOf(book.getId()), curHtmlPage, (int) curPage)) {
			addBookMarkBtn.setImageResource(ResourceIds.DrawableResIds.rbook_savebig);
		} else {
			addBookMarkBtn.setImageResource(ResourceIds.DrawableResIds.rbook_save2);
		}
	}










	// Rotates the three web views so the neighbouring chapter becomes the visible one
	final void changePage(int direction) {
		// Example with pre A, current B, next C: NEXT_PAGE makes C current, B previous and A next,
		// then reloads A with chapter curHtmlPage+1 when one exists. PRE_PAGE makes A current, C
		// previous and B next, then reloads C with chapter curHtmlPage-1. The caller is
		// responsible for setting curPage.
		BookWebView second = mCurEpubWebView;
		BookWebView third = mNextEpubWebview;
		BookWebView first = mPreEpubWebview;
		if (direction == NEXT_PAGE) {
			mCurEpubWebView = third;
			mPreEpubWebview = second;
			mNextEpubWebview = first;
			third.setVisibility(View.VISIBLE);
			mWebView = third;

			second.setVisibility(View.GONE);
			first.setVisibility(View.GONE);

			curHtmlPage++;
			if (curHtmlPage + 1 <= htmlSize - 1) {
				preLoadNextHtml(mNextEpubWebview, curHtmlPage + 1);
			}
		} else if (direction == PRE_PAGE) {
			mCurEpubWebView = first;
			mPreEpubWebview = third;
			mNextEpubWebview = second;
			first.setVisibility(View.VISIBLE);
			mWebView = first;


			second.setVisibility(View.GONE);
			third.setVisibility(View.GONE);
			curHtmlPage--;

			if (curHtmlPage - 1 >= 0) {
				preLoadNextHtml(mPreEpubWebview, curHtmlPage - 1);
			}
		}

		refreshPageInfo();
		selectBookItem(book.chapterByIndex(curHtmlPage));
	}

	/**
	 * The shown callers keep htmlIndex within 0..htmlSize-1. The chapter is requested through
	 * openBynNextBookChapterId, and the book's own copy of the text, when present, is loaded
	 * straight away as well.
	 */
	private void preLoadNextHtml(BookWebView webview, int htmlIndex) {
		if (book == null) {
			return;
		} else if (htmlIndex >= book.getChapters().size() && htmlIndex < 0) {
			return;
		}
		BookChapter chapter = book.getChapters().get(htmlIndex);
		openBynNextBookChapterId(book, chapter, webview);
		String content = book.chaptorContentByIndex(htmlIndex);
		if (!TextUtils.isEmpty(content)) {
			webview.loadBookData(content);
		}
	}

	/**
	 * The header is inflated against navigationList without being attached, so it gets list layout
	 * params. Each call overwrites headTitleRL, so after initChaptertDrawer that field holds the
	 * bookmark list's header.
	 */
	public View getHeadView() {
		View headerView = LayoutInflater.from(this).inflate(ResourceIds.Layout.rbook_chapter_header, navigationList,
				false);
		
		headTitleRL = (RelativeLayout) headerView.findViewById(ResourceIds.Id.headTitleRL);
		if (SystemDataMan.getSystemDataMan().getDayNight() == 0) {
			headTitleRL.setBackgroundColor(Color.WHITE);
		} else {
			headTitleRL.setBackgroundColor(0xff2b2b2b);
		}
		
		return headerView;
	}

	/**
	 * Each list has a header at position 0, so item positions are shifted down by one. A tap on
	 * the header itself maps to index 0.
	 */
	private void initChaptertDrawer() {
		navigationList = (ListView) findViewById(ResourceIds.Id.navigationList); 
		navigationList.addHeaderView(getHeadView()); 
		navigationAdapter = new BookChapterNavigationAdapter<BookChapter>(this, navigationItems);
		navigationList.setAdapter(navigationAdapter);

		navigationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				if (position > 0) {
					position = position - 1;
				}
				jumpToChapter(position);
			}
		});

		bookMarksList = (ListView) findViewById(ResourceIds.Id.bookMarksList); 
		View headerView = getHeadView();
		bookMarksList.addHeaderView(headerView); 
		TextView titleTxt = (TextView) headerView.findViewById(ResourceIds.Id.title);
		titleTxt.setText("书签");
		bookMarksAdapter = new BookMarksAdapter<BookMark>(this, bookMarksItems);
		bookMarksAdapter.setBookId(String.valueOf(book.getId()));
		bookMarksList.setAdapter(bookMarksAdapter);
		bookMarksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				if (position > 0) {
					position = position - 1;
				}
				// Positions past the bookmark list are ignored. A valid bookmark jumps to its
				// chapter, and jumpToChapter(int) starts that chapter at page 0.
				if (position >= bookMarksItems.size()) {
					return;
				}
				BookMark bookmark = bookMarksAdapter.getItem(position);
				int chapter = bookmark.getChapterIndex();

				jumpToChapter(chapter);
			}
		});
	}



	/**
	 * No range check is done here; the drawer callers pass indices derived from their own lists.
	 */
	public void jumpToChapter(int jumpToRow) {
		curHtmlPage = jumpToRow;
		curPage = 0;
		initAndRefreshData();
	}



	/**
	 * Matches with equals. If the chapter is not in the list, every item is deselected and indexOf
	 * hands -1 to the adapter.
	 */
	public void selectBookItem(BookChapter bookChapter) {
		if (bookChapter != null) {
			for (BookChapter item : navigationItems) {
				if (item.equals(bookChapter)) {
					item.setSelected(true);
				} else {
					item.setSelected(false);
				}
			}
			navigationAdapter.setSelectIndex(navigationItems.indexOf(bookChapter));
			navigationAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * An id outside the list deselects every item.
	 */
	public void selectBookItem(int id) { 
		for (int i = 0; i < navigationItems.size(); i++) {
			if (i == id) {
				navigationItems.get(i).setSelected(true);
			} else {
				navigationItems.get(i).setSelected(false);
			}
		}
		navigationAdapter.notifyDataSetChanged();
	}

	public void selectMarkItem(int id) {
		for (int i = 0; i < bookMarksItems.size(); i++) {
			if (i == id) {
				bookMarksItems.get(i).setSelected(true);
			} else {
				bookMarksItems.get(i).setSelected(false);
			}
		}
		bookMarksAdapter.notifyDataSetChanged();
	}

	/**
	 * Refills the chapter list from the book, then reloads the bookmarks, notifying each adapter
	 * after its list changes.
	 */
	public void refreshDrawerData() {
		navigationItems.clear();

		navigationItems.addAll(book.getChapters());
		navigationAdapter.notifyDataSetChanged();

		loadBookMarks();
	}

	final void loadBookMarks() {

		// The stored bookmarks for this book id replace the list contents in place.
		List<BookMark> bookMarks = BookDataMan.getBookDataMan().getBookMarks(String.valueOf(book.getId()));
		bookMarksItems.clear();
		bookMarksItems.addAll(bookMarks);
		bookMarksAdapter.notifyDataSetChanged();
	}




	@Override
	protected void onDestroy() {

		// Undoes the FLAG_FULLSCREEN added in onCreate. Each web view has its children removed
		// before destroy() and is then dropped from its field.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (mCurEpubWebView != null) {
			mCurEpubWebView.removeAllViews();
			mCurEpubWebView.destroy();
			mCurEpubWebView = null;
		}
		if (mPreEpubWebview != null) {
			mPreEpubWebview.removeAllViews();
			mPreEpubWebview.destroy();
			mPreEpubWebview = null;
		}
		if (mNextEpubWebview != null) {
			mNextEpubWebview.removeAllViews();
			mNextEpubWebview.destroy();
			mNextEpubWebview = null;
		}
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}

		super.onDestroy();
	}



	/**
	 * While the toolbars are showing, back only hides them (toggleToolbar sees them visible) and
	 * the super call is skipped. Otherwise the key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && this.titleContainer.getVisibility() == View.VISIBLE) {
			toggleToolbar();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}


	/**
	 * Only titleContainer's visibility is checked, since both bars are always shown or hidden
	 * together.
	 */
	private void toggleToolbar() {
		if (titleContainer.getVisibility() == View.GONE) {
			showToolbar();
		} else {
			hideToolbar();
		}
	}

	final void hideToolbar() {
		titleContainer.setVisibility(View.GONE);
		bottomContainer.setVisibility(View.GONE);
	}

	private void showToolbar() {
		titleContainer.setVisibility(View.VISIBLE);
		bottomContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * createInstance must run before any getInstance call; onPause and onResume stop and restart
	 * the sync started here.
	 */
	private void enableCookies() {
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();

	}

	@Override
	protected void onPause() {
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
		adjustHoverTime();
	}

	/**
	 * Example: resumed at 10,000 ms and paused at 25,000 ms adds 15,000 ms to hoverTime and moves
	 * startTime to 25,000.
	 */
	private void adjustHoverTime() {
		long endTime = System.currentTimeMillis();
		long spend = endTime-startTime;
		startTime = endTime;
		hoverTime += spend;
	}

	@Override
	protected void onResume() {
		super.onResume();
		startTime = System.currentTimeMillis();
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		return super.onTouchEvent(event);
	}

	/**
	 * A true result from mDoodle.back() means the doodle used the key. Any exception is swallowed,
	 * which leaves the screen open.
	 */
	@Override
	public void onBackPressed() {
		try {
		    if (!mDoodle.back()) {
		        super.onBackPressed();
		    }
		} catch (Exception e) {
		}
	}

	interface WaitListener {

		void success();

		void fail();

	}


	/**
	 * The floating buttons are hidden during the capture and shown again afterwards. The file goes
	 * under a tatatuya folder on external storage, named from the title, chapter curHtmlPage+1 and
	 * page curPage+1. mkdir creates only that last folder level.
	 */
	final void shareTuYaImage(){
		
		suspendButtonLayout.setVisibility(View.GONE);
		Bitmap bitmap = getTuYaBitMap();
		String bitMapPath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/tatatuya/" + book.getTitle() + "_" + "第" + (curHtmlPage + 1) + "章"+ "_"+ "第"+((int) curPage + 1) + "页" +".png";
		if(!new File(bitMapPath).exists()) {
			new File(bitMapPath).getParentFile().mkdir();
		}
		ScreenShotUtils.shotBitmap(BookBrowserActivity.this, mDoodle.getBitmap(), bitMapPath);
		suspendButtonLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * Leaves doodle mode: hides the surface and buttons and stops myRelativeLayout from
	 * dispatching touches to the doodle.
	 */
	final void cancleTuYaShare(){
		
		mDoodle.setVisibility(View.GONE);
		suspendButtonLayout.setVisibility(View.GONE);
		myRelativeLayout.setDispatch(false);
	}
}
