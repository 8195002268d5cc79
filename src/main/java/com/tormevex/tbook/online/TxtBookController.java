/*
 * Drives paged reading of an online text book. A single shared controller holds screen geometry,
 * paints, colours and the current TxtPage, and draws each page with a header and status bar into
 * the two bitmaps owned by a PageWidget. A TxtBookPageParser, replaced on each
 * createPageController call, splits chapters into pages. The controller asks it for neighbouring
 * pages on flips, and for the page at a character offset on jumps, font changes and progress
 * seeks. Opening a chapter first paints a status message, then loads the chapter through
 * BookCacheDataMan and draws the page in the callback. Callers must create the controller and set
 * the page widget and bookmark button before opening or flipping, and call clear to drop per-book
 * state.
 */
package com.tormevex.tbook.online;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.tbook.ResourceIds.Color2;
import com.tormevex.tbook.ResourceIds.DimenResIds;
import com.tormevex.tbook.ResourceIds.DrawableResIds;
import com.tormevex.tbook.local.PageWidget;
import com.tormevex.tbook.local.util.BitmapLoader;
import com.tormevex.tbook.local.util.TextLayoutUtils;
import com.tormevex.tbook.local.data.Config;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookCacheDataMan;
import com.tormevex.tbook.online.data.BookChapter;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.SystemDataMan;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("WrongCall")
public class TxtBookController {
    private final static String TAG = "TxtBookController";

    public enum Status {
        OPENING, FINISH, FAIL
    }
    /**
     * Static, so getStatus can report it without an instance. openBook sets it to OPENING, and its
     * load callback sets it to FINISH or FAIL; drawStatus picks its message from it.
     */
    static Status mStatus = Status.OPENING;
    
    /**
     * Created on the first createPageController call and never reset, not even by clear;
     * getInstance returns null before that call.
     */
    private static TxtBookController pageFactory;//静态单例模式
    
    private Config config;

    /**
     * The page being read. Its lines, begin offset and progress feed onDraw, bookmarks and seeks.
     * It is null until an openBook load succeeds, and again after clear.
     */
    TxtPage currentPage;    //当前页
    /**
     * Page that was current before the last successful flip, kept so cancelPage can restore it.
     */
    private TxtPage cancelPage;
    private TxtPage prePage;
    private int m_backColor = 0xffff9e85; // 背景颜色
    private int m_textColor = Color.rgb(50, 65, 78);// 字体颜色
    /**
     * Full-screen background, drawn first into every page bitmap; initBg and setBookBg replace it.
     */
    private Bitmap m_book_bg = null;


    // 当前页的状态
    private boolean m_isfirstPage, m_islastPage, m_isNoCachePage;
    /**
     * Reused by every onDraw for the battery icon. rect1 is the outer case, and rect2 is reshaped
     * in turn into the hollow, the charge fill and the terminal, so its value between draws means
     * nothing.
     */
    private RectF rect1 = new RectF();
    private RectF rect2 = new RectF();

    /**
     * Screen size minus the margin on each side. The parser breaks lines against this width, and
     * calculateLineCount divides this height.
     */
    private float mVisibleWidth; // 可显示的宽
    private float mVisibleHeight; // 可显示的高
    private int mLineCount; // 每页可以显示的行数
    private int mWidth; // 屏幕的宽
    private int mHeight; // 屏幕的高
    /**
     * Raw battery level, divided by the intent's scale in onDraw; updateBattery replaces it when
     * it changes.
     */
    private int level = 0;// 当前电量
    private float mBatteryPercentage;
    private SimpleDateFormat sdf;
    private DecimalFormat df;
    /**
     * Clock text in HH:mm form; updateTime refreshes it and triggers a redraw only when the text
     * differs.
     */
    private String date;//当前时间
    private float marginWidth = 0; // 左右与边缘的距离
    private float marginHeight; // 上下与边缘的距离

    /**
     * Left x of every body line: marginWidth plus half the width left over after fitting whole
     * full-width spaces (see measureMarginWidth).
     */
    private float measureMarginWidth;//测量后的左右与边缘的距离

    // 状态栏边缘边距
    private float statusMarginBottom;
    private float lineSpace; // 行间距
    private float paragraphSpace;// 段落间距
    private float fontHeight;
    private float m_fontSize;
    /**
     * Chapter index recorded by openBook, and by onDraw when asked to refresh chapter info.
     */
    private int currentCharter = 0;
    private float currentProgress;

    Paint mPaint;
    private Paint waitPaint;
    private float mBorderWidth;
    private Paint mBatterryPaint;
    private float mBatterryFontSize;
    private Intent batteryInfoIntent;
    PageWidget mBookPageWidget;
    Context mContext;
    TxtBookPageParser txtBookParser;
    ContentValues values = new ContentValues();
    private ImageView addBookMarkBtn;
    private PageEvent mPageEvent;

    /**
     * Reads the screen size and dimension resources into the layout fields, builds the body,
     * status-message and status-bar paints, and reads the first battery level. calculateLineCount
     * needs m_fontSize and the visible height, and measureMarginWidth needs mPaint's text size, so
     * both run after those are set. No page widget exists yet, so initBg only prepares the
     * background bitmap and text colour; openBook runs initBg again once a widget may be present.
     */
    private TxtBookController(Context context) {

        // The application context is kept, so the long-lived singleton does not hold the context
        // passed in.
        this.mContext = context.getApplicationContext();
        config = Config.getInstance();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
        sdf = new SimpleDateFormat("HH:mm");
        date = sdf.format(new Date());
        df = new DecimalFormat("#0.0");
        marginWidth = mContext.getResources().getDimension(DimenResIds.readingMarginWidth);
        marginHeight = mContext.getResources().getDimension(DimenResIds.readingMarginHeight);
        statusMarginBottom = mContext.getResources().getDimension(DimenResIds.reading_status_margin_bottom);
        lineSpace = context.getResources().getDimension(DimenResIds.reading_line_spacing);
        paragraphSpace = context.getResources().getDimension(DimenResIds.reading_paragraph_spacing);
        // For example, 1080 px wide with 48 px margins leaves 984 px for text.
        mVisibleWidth = mWidth - marginWidth * 2;
        mVisibleHeight = mHeight - marginHeight * 2;
        m_fontSize = config.getFontSize();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setTextSize(m_fontSize);
        mPaint.setColor(m_textColor);
        mPaint.setSubpixelText(true);

        waitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        waitPaint.setTextAlign(Paint.Align.LEFT);
        waitPaint.setTextSize(mContext.getResources().getDimension(DimenResIds.reading_max_text_size));
        waitPaint.setColor(m_textColor);
        waitPaint.setSubpixelText(true);

        calculateLineCount();

        //电池边框的宽度
        mBorderWidth = mContext.getResources().getDimension(DimenResIds.reading_board_battery_border_width);
        mBatterryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBatterryFontSize = TextLayoutUtils.sp2px(context, 12.0F);
        mBatterryPaint.setTextSize(mBatterryFontSize);
        mBatterryPaint.setTextAlign(Paint.Align.LEFT);
        mBatterryPaint.setColor(m_textColor);
        // Registering a null receiver just returns the last sticky battery broadcast. That intent
        // is a snapshot taken once: it gives the first level, later levels come from updateBattery.
        batteryInfoIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        level = batteryInfoIntent.getIntExtra("level", 0);
        // A day/night value of 1 selects the black night background; any other value uses the
        // background type saved in Config.
        if (SystemDataMan.getSystemDataMan().getDayNight() == 1) {
            initBg(true);
        } else {
            initBg(false);
        }

        measureMarginWidth();//测量左右与边缘的距离
    }

    /**
     * 单例
     */
    public static synchronized TxtBookController getInstance() {
        // Returns the shared controller, or null if createPageController has never run.
        return pageFactory;
    }

    /**
     * The instance is built only on the first call, so the context given to later calls is
     * ignored. Every call still installs a new parser for the given book.
     */
    public static synchronized TxtBookController createPageController(Context context, Book book) {
        if (pageFactory == null) {
            pageFactory = new TxtBookController(context);
        }
        pageFactory.setBook(book);
        return pageFactory;
    }

    /**
     * The parser receives the current line width and lines per page, which it needs before it can
     * split text into pages.
     */
    private void setBook(Book book) {
        txtBookParser = new TxtBookPageParser(book, this);
        txtBookParser.setVisibleWidth(mVisibleWidth);
        txtBookParser.setLineCount(mLineCount);
    }

    /**
     * Toggles a bookmark keyed by book id, parser chapter index and the current page's begin
     * offset cast to int, switching the button icon to match. Needs setBookMarkBtn and a current
     * page. refreshBookMarks checks the same key, so the icon and the stored marks agree.
     */
    public void markBook() {
        int currentChapter = txtBookParser.getCurrentChapterIndex();
        String currentText = txtBookParser.getCurrentText();
        int currentBenign = (int) currentPage.getBegin();
        String bookId = String.valueOf(txtBookParser.getBook().getId());
        if (!BookDataMan.getBookDataMan().containBookMarks(bookId, currentChapter, currentBenign)) {
            addBookMarkBtn.setImageResource(DrawableResIds.txtbook_shuqianed);
            BookDataMan.getBookDataMan().addBookMarks(bookId, currentText, currentChapter, currentBenign);
            ToastUtils.show("已添加到书签栏");
        } else {
            addBookMarkBtn.setImageResource(DrawableResIds.txtbook_shuqian);
            BookDataMan.getBookDataMan().removeBookMarks(bookId, currentChapter, currentBenign);
            ToastUtils.show("已删除书签");
        }
    }

    //测量左右与边缘的距离
    private void measureMarginWidth() {
        // Widens the left margin by half the width that whole full-width spaces cannot fill, so
        // lines sit centred. Example: 1000 px visible with a 48 px space leaves 1000 % 48 = 40, so
        // 20 is added to marginWidth. Uses mPaint's current size, so it must run after any size
        // change.
        float charWidth = mPaint.measureText("　");
        float tempMarginWidth = mVisibleWidth % charWidth / 2 + marginWidth;
        measureMarginWidth = tempMarginWidth;
    }

    /**
     * Night mode paints a full-screen black bitmap, sets grey text and a black widget background.
     * Day mode applies the configured background type through setBookBg. Only fields change here,
     * so a redraw is still needed to show the result.
     */
    private void initBg(Boolean isNight) {
        if (isNight) {
            Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight,
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);

            setBgBitmap(bitmap);
            setM_textColor(Color.rgb(128,128,128));
            setBookPageBg(Color.BLACK);
        } else {
            int bookBgType = config.getBookBgType();
            setBookBg(bookBgType);
        }
    }

    /**
     * Counts whole lines that fit the visible height, each taking font size plus line spacing. For
     * example, 1800 px at 48 + 12 gives 30 lines.
     */
    private void calculateLineCount() {
        mLineCount = (int) (mVisibleHeight / (m_fontSize + lineSpace)); // 可显示的行数

    }

    /**
     * Receives the current page's progress fraction each time onDraw paints a page that has lines.
     */
    public interface PageEvent {
        void changeProgress(float progress);
    }

    /**
     * Paints the background and a centred message for mStatus into the bitmap; FINISH leaves the
     * message empty, so only the background shows. The baseline centres the text box vertically:
     * with height 1920, font top -40 and bottom 10 it is (1920 - 10 + 40) / 2 = 975. Requires a
     * page widget, since it posts an invalidate to it.
     */
    final void drawStatus(Bitmap bitmap){
        String str = "";
        switch (mStatus) {
            case OPENING:
                str = "正在打开书本...";
                break;
            case FAIL:
                str = "打开书本失败！";
                break;
            case FINISH:

                break;
        }
        Canvas c = new Canvas(bitmap);
        c.drawBitmap(getBgBitmap(),0,0,null);

        waitPaint.setColor(getTextColor());
        waitPaint.setTextAlign(Paint.Align.CENTER);

        Rect targetRect = new Rect(0,0,mWidth,mHeight);
        Paint.FontMetricsInt fontMetrics = waitPaint.getFontMetricsInt();
        int baseline = (targetRect.bottom + targetRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        waitPaint.setTextAlign(Paint.Align.CENTER);
        c.drawText(str, targetRect.centerX(), baseline, waitPaint);
        mBookPageWidget.postInvalidate();
    }

    /**
     * Paints one page into the bitmap: background, body lines, a status bar with progress, clock
     * and battery, then a header with the book and chapter titles. Progress and titles come from
     * currentPage and the parser, not from lines, so a caller drawing an outgoing page must do so
     * before switching currentPage. With no lines only the background is drawn, and the widget is
     * not invalidated.
     */
    public void onDraw(Bitmap bitmap, List<String> lines, Boolean changeChapterInfo) {
        // The chapter index is refreshed only for books with chapters and when the caller asks;
        // battery and clock redraws pass false.
        if (getDirectoryList().size() > 0 && changeChapterInfo) {
            currentCharter = txtBookParser.getCurrentChapterIndex();
        }
        if (currentPage != null) {
        	new Thread()
        	{
        		@Override
        		public void run() {
        			super.run();
        			values.put("begin", currentPage.getBegin());
        		}
        	}.start();
        }

		Canvas c = new Canvas(bitmap);
        c.drawBitmap(getBgBitmap(),0,0,null);
        mPaint.setTextSize(getFontSize());
        mPaint.setColor(getTextColor());
        mBatterryPaint.setColor(getTextColor());
        if (lines.size() == 0)
            return;
        if (lines.size() > 0) {
            // Each baseline moves down by font size plus line spacing before drawing, so with 48
            // px text and 12 px spacing the first line sits at marginHeight + 60.
            float y = marginHeight;

            for (String strLine : lines) {
                y += m_fontSize + lineSpace;
                c.drawText(strLine, measureMarginWidth, y, mPaint);
            }
        }
        // Width of the clock text plus one border width, used below to place the battery icon
        // after the clock.
        int currentBenignWidth = (int) (mBatterryPaint.measureText(date) + mBorderWidth);
        //计算进度

        float progress = currentPage.getProgress();
        currentProgress = progress;
        if (mPageEvent != null) {
            mPageEvent.changeProgress(progress);
        }

        // Formats the fraction with one decimal, so 0.4567 becomes 45.7%. The x offset is sized
        // for the widest text, 999.9%, so the position does not shift as the digits change.
        String str = new StringBuilder(df.format(progress * 100)).append("%").toString();
        int percentWidth = (int) mBatterryPaint.measureText("999.9%") + 1;

        c.drawText(str, mWidth - percentWidth, mHeight - statusMarginBottom, mBatterryPaint);
        //画时间
        c.drawText(date, marginWidth, mHeight - statusMarginBottom, mBatterryPaint);

        //画电池
        int scale = batteryInfoIntent.getIntExtra("scale", 100);

        // Fraction of charge used for the fill width: the level from the sticky battery intent
        // read in the constructor, then each level passed to updateBattery.
        mBatteryPercentage = ((float) level) / scale;
        // The battery starts after the clock, with a gap equal to statusMarginBottom.
        float baseLeft = marginWidth  + currentBenignWidth + statusMarginBottom;
        float  mLeft = baseLeft;
        float mBatterryWidth = TextLayoutUtils.dp2px(mContext, 20);
        float mBatteryHeight = TextLayoutUtils.dp2px(mContext, 10);
        // rect1 is the outer case; rect2 is the hollow one border width inside it on every side.
        rect1.set(mLeft, mHeight - mBatteryHeight- statusMarginBottom, mLeft + mBatterryWidth - mBorderWidth, mHeight  - statusMarginBottom);
        rect2.set(mLeft + mBorderWidth, mHeight - mBatteryHeight + mBorderWidth - statusMarginBottom, mLeft + mBatterryWidth - mBorderWidth - mBorderWidth, mHeight - mBorderWidth - statusMarginBottom);
        // 将空心区外边框先画出来
        c.save(Canvas.CLIP_SAVE_FLAG);
        // Clipping out the hollow makes the filled rect1 draw only as a frame. restore removes the
        // clip before the fill is drawn.
        c.clipRect(rect2, Region.Op.DIFFERENCE);
        c.drawRect(rect1, mBatterryPaint);
        c.restore();
        // 将电池的实际电量表示画出来
        rect2.left = rect2.left + mBorderWidth;
        rect2.right = rect2.right - mBorderWidth;
        rect2.right = rect2.left + rect2.width() * mBatteryPercentage;
        rect2.top = rect2.top + mBorderWidth;
        rect2.bottom = rect2.bottom - mBorderWidth;
        c.drawRect(rect2, mBatterryPaint);
        // 将电池的头部画出来
        int mBatteryHeaderWidth = (int) TextLayoutUtils.dp2px(mContext, 10) /2;
        rect2.left = rect1.right;
        rect2.top = rect2.top + mBatteryHeaderWidth / 4;
        rect2.right = rect1.right + mBorderWidth;
        rect2.bottom = rect2.bottom - mBatteryHeaderWidth / 4;
        c.drawRect(rect2, mBatterryPaint);

        //画左上角标题
        String bookTitle =  txtBookParser.getBook().getTitle();
        // Both header texts are shortened by TextLayoutUtils.ellipsize with 12 before being drawn
        // one status-bar font height below statusMarginBottom.
        bookTitle = TextLayoutUtils.ellipsize(bookTitle, 12);
        c.drawText(bookTitle, marginWidth, statusMarginBottom + mBatterryFontSize, mBatterryPaint);
        //画右上角章节
        if (getDirectoryList().size() > 0) {
            String sectionName = txtBookParser.getCurrentChapterTitle();
            sectionName = TextLayoutUtils.ellipsize(sectionName, 12);
            // The chapter name is right-aligned by subtracting its measured width from the right
            // margin.
            int sectionNameWidth = (int) mBatterryPaint.measureText(sectionName) + 1;
            c.drawText(sectionName, mWidth - marginWidth - sectionNameWidth, statusMarginBottom + mBatterryFontSize, mBatterryPaint);
        }

        // Requests a redraw of the widget, which is callable from any thread.
        mBookPageWidget.postInvalidate();
    }


    // 触发上一页的事件
    public void prePage() {
        // Moves back one page through the parser. At the first page, the toast shows only on the
        // first refused attempt, tracked by m_isfirstPage. If the previous page is not cached, it
        // sets m_isNoCachePage and requests the previous chapter, leaving the current page
        // unchanged.
        if (txtBookParser.isFirstPage()) {
            Log.e(TAG, "当前是第一页");
            if(!m_isfirstPage)
            {
                Toast.makeText(mContext, "当前是第一页", Toast.LENGTH_SHORT).show();
            }
            m_isfirstPage = true;
        } else {
            m_isfirstPage = false;
            TxtPage prePage = txtBookParser.getPrePage(mPaint);
            if (prePage == null) {
            	ToastUtils.show("还未缓存，请检查网络");
                m_isNoCachePage = true;
                txtBookParser.cacheBookChapter(txtBookParser.getCurrentChapterIndex() - 1);
            } else {
            	// The outgoing page is drawn into the current bitmap before currentPage changes,
            	// because onDraw takes progress from currentPage; the new page then goes into the
            	// next bitmap. cancelPage keeps the old page so cancelPage() can restore it.
            	m_isNoCachePage =false ;
            	cancelPage = currentPage;
            	onDraw(mBookPageWidget.getCurPage(), currentPage.getLines(), true);
            	currentPage = prePage;
            	txtBookParser.setCurrentPage(currentPage);
            	onDraw(mBookPageWidget.getNextPage(), currentPage.getLines(), true);
                refreshBookMarks();
            }
        }
    }

    // 触发下一页的事件

    @SuppressLint("WrongCall") public void nextPage() {
        // Mirrors prePage for forward flips, using m_islastPage and the next chapter, and also
        // stores the outgoing page in the prePage field.
        if (txtBookParser.isLastPage()) {
            Log.e(TAG, "已经是最后一页了");
            if (!m_islastPage) {
                Toast.makeText(mContext, "已经是最后一页了", Toast.LENGTH_SHORT).show();
            }
            m_islastPage = true;
        } else {
            m_islastPage =false ;
            TxtPage nextPage = txtBookParser.getNextPage(mPaint);
            if (nextPage == null) {

            	ToastUtils.show("还未缓存，请检查网络");
                m_isNoCachePage = true;
                txtBookParser.cacheBookChapter(txtBookParser.getCurrentChapterIndex() + 1);
            } else {
                m_isNoCachePage =false ;
            	cancelPage = currentPage;
            	onDraw(mBookPageWidget.getCurPage(), currentPage.getLines(), true);
            	prePage = currentPage;
            	currentPage = nextPage;
            	txtBookParser.setCurrentPage(currentPage);
            	onDraw(mBookPageWidget.getNextPage(), currentPage.getLines(), true);
            	Log.e("nextPage", "nextPagenext");
                refreshBookMarks();
            }
        }
    }


    /**
     * Sets the bookmark icon from whether a mark exists for the current book, chapter and page
     * begin, the same key that markBook writes.
     */
    final void refreshBookMarks() {
        String bookId = String.valueOf(txtBookParser.getBook().getId());
        int currentChapterIndex = txtBookParser.getCurrentChapterIndex();
        long currentBegin = currentPage.getBegin();
        if (BookDataMan.getBookDataMan().containBookMarks(bookId, currentChapterIndex, (int) currentBegin)) {
            addBookMarkBtn.setImageResource(DrawableResIds.txtbook_shuqianed);
        } else {
            addBookMarkBtn.setImageResource(DrawableResIds.txtbook_shuqian);
        }
    }

    /**
     * Reverts currentPage and the parser to the page saved by the last successful flip. It does
     * not redraw; that page was painted into the current bitmap during the flip.
     */
    public void cancelPage() {
        currentPage = cancelPage;
        txtBookParser.setCurrentPage(currentPage);
    }

    /**
     * Opens the following chapter at offset 0 if one exists; otherwise it only shows a toast.
     */
    public void nextChapter() {
        int currentCharter = txtBookParser.getCurrentChapterIndex();
        if ((currentCharter + 1) < txtBookParser.getChapterSize()) {
            int nextIndex = currentCharter + 1;
            openBook(nextIndex, 0);
        } else {
            ToastUtils.show("已经是最后一章");
        }
    }

    /**
     * Opens the preceding chapter at offset 0; at chapter 0 it shows a toast instead.
     */
    public void prevChapter() {
        int currentCharter = txtBookParser.getCurrentChapterIndex();
        if ((currentCharter - 1) >= 0) {
            int prevIndex = currentCharter - 1;
            openBook(prevIndex, 0);
        } else {
            ToastUtils.show("已经是第一章");
        }
    }


    /**
     * Returns 0 when no parser is set, for example after clear.
     */
    public int getCurrentChapterIndex() {
        return txtBookParser != null ? txtBookParser.getCurrentChapterIndex() : 0;
    }

    private BookChapter currentBookChapter;

    /**
     * Shows the opening status on both bitmaps, then loads the chapter asynchronously. If the
     * index is invalid the book opens at the start of the first chapter.
     */
    public void openBook(final int currentCharter, final int begin) {
        // Works on the caller's thread up to the cache request; the page is built and drawn in the
        // BookCacheDataMan callback. The background is rebuilt from the day/night setting first,
        // so a widget set after construction gets its colour here. If no chapter exists at the
        // index but the parser reports a first chapter, it reopens at chapter 0; a book with no
        // chapters only shows a toast.
        this.currentCharter = currentCharter;
        if (SystemDataMan.getSystemDataMan().getDayNight() == 1) {
            initBg(true);
        } else {
            initBg(false);
        }
        mStatus = Status.OPENING;
        drawStatus(mBookPageWidget.getCurPage());
        drawStatus(mBookPageWidget.getNextPage());
        //打开书本
        BookChapter bookChapter = txtBookParser.getBookChapter(currentCharter);
        if (bookChapter == null && txtBookParser.firstBookChapter() != null) {
            openBook(0, 0);
            return;
        }
        if (bookChapter == null) {
            ToastUtils.show("本书没有章节");
            return;
        }
        // Kept for getCurrentBookChapter.
        currentBookChapter = bookChapter;
        BookCacheDataMan.getBookDataMan().getBookChapter(txtBookParser.getBook(), currentBookChapter, new BookCacheDataMan.BookCacheListener() {

            @Override
            public void onResult(BookChapter chapter) {
                mStatus = Status.FINISH;
                try {
                    // Finds the page containing begin in the requested chapter. If it is null,
                    // currentPage becomes null and nothing is drawn, while the status stays
                    // FINISH.
                    currentPage = txtBookParser.getPageForBegin(mPaint, currentCharter, begin);
                    if (currentPage != null) {
                        synchronized (currentPage) {
                            txtBookParser.setCurrentPage(currentPage);
                            if (mBookPageWidget != null) {
                                currentPage(true);
                            }
                            refreshBookMarks();
                            // Prefetches the neighbouring chapters so that flips across chapter
                            // edges can find cached pages.
                            txtBookParser.cacheBookChapter(currentCharter + 1);
                            txtBookParser.cacheBookChapter(currentCharter - 1);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while building or drawing the page switches to the failure
                    // message; errors while drawing that message are ignored.
                    try {
                        mStatus = Status.FAIL;
                        drawStatus(mBookPageWidget.getCurPage());
                        drawStatus(mBookPageWidget.getNextPage());
                        Toast.makeText(mContext, "打开书本失败！", Toast.LENGTH_SHORT).show();
                    } catch (Exception e2) {
                    }
                }
            }

            @Override
            public void onError(String msg) {
                mStatus = Status.FAIL;
                // After clear the widget is gone, so only the status is recorded.
                if (mBookPageWidget == null) {
                    return;
                }
                drawStatus(mBookPageWidget.getCurPage());
                drawStatus(mBookPageWidget.getNextPage());
                Toast.makeText(mContext, "打开书本失败！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Draws the current page into both widget bitmaps so either one shows it; used after jumps and
     * setting changes rather than flips. Needs a current page and a widget.
     */
    public void currentPage(Boolean changeChapterInfo) {
        onDraw(mBookPageWidget.getCurPage(), currentPage.getLines(), changeChapterInfo);
        onDraw(mBookPageWidget.getNextPage(), currentPage.getLines(), changeChapterInfo);
    }

    /****
     * 更新电池状态
     **/
    public void updateBattery(int level) {
        // Skipped when there is no page or widget, or while a flip animates, so that the animating
        // bitmaps are not overwritten. A skipped level is not stored, so the next call with that
        // level still redraws.
        if (this.currentPage == null || this.mBookPageWidget == null || this.mBookPageWidget.isAnimating()) {
            return;
        }

        if (this.level != level) {
            this.level = level;
            currentPage(false);
        }
    }

    public void updateTime() {
        if (this.currentPage == null || this.mBookPageWidget == null || this.mBookPageWidget.isAnimating()) {
            return;
        }

        // Comparing the HH:mm text limits redraws to one per minute change, however often this is
        // called.
        String time = sdf.format(new Date());
        if (!time.equals(date)) {
            date = time;
            currentPage(false);
        }
    }

    public void changeProgress(float progress) {
        // Maps a 0..1 fraction to a character offset within the current chapter. For a length of
        // 5000, 0.5 gives 2500, and 1.0 gives 5000, which is clamped to 4999 so the offset stays
        // inside the chapter.
        long begin = (long) (currentPage.getChapterLen() * progress);
        if (begin == currentPage.getChapterLen()) {
            begin = begin - 1;
        }
        currentPage = txtBookParser.getPageForBegin(mPaint, begin);
        txtBookParser.setCurrentPage(currentPage);
        currentPage(true);
    }

    public void changeChapter(int index, long begin) {
        // Goes straight to the parser for the page containing begin in the given chapter, without
        // openBook's status screen or cache request.
        currentPage = txtBookParser.getPageForBegin(mPaint, index, (int) begin);
        txtBookParser.setCurrentPage(currentPage);
        currentPage(true);
    }

    /**
     * The paint size must change before the line count and margin are recomputed, and the parser
     * needs the new values before rebuilding its cached pages. The page is then found again by the
     * old begin offset, so the reading position is kept even though the page breaks move.
     */
    public void changeFontSize(int fontSize) {
        m_fontSize = fontSize;
        mPaint.setTextSize(m_fontSize);
        calculateLineCount();
        measureMarginWidth();
        txtBookParser.setLineCount(mLineCount);
        txtBookParser.setVisibleWidth(mVisibleWidth);
        txtBookParser.rebuildCacheTxtPages(mPaint);
        currentPage = txtBookParser.getPageForBegin(mPaint, currentPage.getBegin());
        txtBookParser.setCurrentPage(currentPage);
        currentPage(true);
    }

    /**
     * Applies a background type and redraws the current page without refreshing chapter info.
     */
    public void changeBookBg(int bgType) {
        setBookBg(bgType);
        currentPage(false);
    }

    /**
     * Builds a screen-size background bitmap and text colour for types 0 to 4. Type 0 discards the
     * blank bitmap and the previous background and decodes the paper drawable, sampled to the
     * screen size. Types 1 to 4 fill the blank bitmap with a colour resource. Any other type keeps
     * the blank bitmap and a text colour of 0.
     */
    public void setBookBg(int bgType) {

        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        int textColor = 0;
        switch (bgType) {
            case 0: // 纸张背景
                // Both bitmaps are recycled here, so the old background must not be drawn again
                // before setBgBitmap below replaces it.
                bitmap.recycle();
                if(getBgBitmap() != null)
                {
                    getBgBitmap().recycle();
                }
                bitmap = BitmapLoader.decodeSampledBitmap(mContext.getResources(),
                        DrawableResIds.txt_paper, mWidth, mHeight);
                textColor = mContext.getResources().getColor(Color2.read_font_default);
                setBookPageBg(mContext.getResources().getColor(Color2.read_bg_default));
                break;
            case 1:
                canvas.drawColor(mContext.getResources().getColor(Color2.read_bg_1));
                textColor = mContext.getResources().getColor(Color2.read_font_1);
                setBookPageBg(mContext.getResources().getColor(Color2.read_bg_1));
                break;
            case 2:
                canvas.drawColor(mContext.getResources().getColor(Color2.read_bg_2));
                textColor = mContext.getResources().getColor(Color2.read_font_2);
                setBookPageBg(mContext.getResources().getColor(Color2.read_bg_2));

                break;
            case 3:
                canvas.drawColor(mContext.getResources().getColor(Color2.read_bg_3));
                textColor = mContext.getResources().getColor(Color2.read_font_3);
                // Sets the widget colour directly instead of through setBookPageBg, with the same
                // null check.
                if (mBookPageWidget != null) {
                    mBookPageWidget.setBgColor(mContext.getResources().getColor(Color2.read_bg_3));
                }

                break;
            case 4:
                canvas.drawColor(mContext.getResources().getColor(Color2.read_bg_4));
                textColor = mContext.getResources().getColor(Color2.read_font_4);
                setBookPageBg(mContext.getResources().getColor(Color2.read_bg_4));
                break;
        }

        setBgBitmap(bitmap);
        setM_textColor(textColor);
    }

    /**
     * Does nothing until a page widget is set.
     */
    public void setBookPageBg(int color) {
        if(mBookPageWidget != null) {
            mBookPageWidget.setBgColor(color);
        }
    }

    public void setBookMarkBtn(ImageView addBookMarkBtn) {
        this.addBookMarkBtn = addBookMarkBtn;

    }

    /**
     * Switches between the day and night background and redraws at once; needs a current page and
     * a widget.
     */
    public void setDayOrNight(Boolean isNight) {
        initBg(isNight);
        currentPage(false);
    }

    /**
     * Drops the parser's caches and all per-book references while the singleton survives; the
     * paints, background and status remain. Before reuse, createPageController must install a
     * parser and setPageWidget a widget, since most methods dereference both.
     */
    public void clear() {
        if (txtBookParser != null) {
            txtBookParser.clearAllCache();
        }
        currentCharter = 0;
        txtBookParser = null;
        mBookPageWidget = null;
        mPageEvent = null;
        cancelPage = null;
        prePage = null;
        currentPage =null;
    }

    public static Status getStatus() {
        return mStatus;
    }

    public TxtPage getCurrentPage() {
        return currentPage;
    }

    /**
     * Reads the chapter list from the parser's book, so it needs a parser.
     */
    public List<BookChapter>getDirectoryList()
    {
        return txtBookParser.getBook().getChapters();

    }
    /**
     * True after a backward flip was refused at the first page; cleared by the next allowed
     * backward flip.
     */
    public boolean isfirstPage() {
        return m_isfirstPage;
    }

    /**
     * True after a forward flip was refused at the last page; cleared by the next allowed forward
     * flip.
     */
    public boolean islastPage() {
        return m_islastPage;
    }

    /**
     * True when the last allowed flip found no cached page and requested the neighbouring chapter
     * instead.
     */
    public boolean isNoCachePage() {
        return m_isNoCachePage;
    }

    public void setBgBitmap(Bitmap bitmap) {
        this.m_book_bg = bitmap;
    }

    public Bitmap getBgBitmap() {
        return m_book_bg;
    }

    public void setM_textColor(int textColor) {
        this.m_textColor = textColor;
    }

    public int getTextColor() {
        return this.m_textColor;
    }

    public float getFontSize() {
        return this.m_fontSize;
    }

    /**
     * Must be set before openBook, flips and redraws, all of which draw into this widget's
     * bitmaps.
     */
    public void setPageWidget(PageWidget mPageWidget) {
        this.mBookPageWidget = mPageWidget;
    }

    public void setPageEvent(PageEvent pageEvent) {
        this.mPageEvent = pageEvent;
    }

    public BookChapter getCurrentBookChapter() {
        return currentBookChapter;
    }
}
