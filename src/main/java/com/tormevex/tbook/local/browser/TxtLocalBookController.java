/*
 * Renders a local text book one page at a time into the two bitmaps of a PageWidget, and handles
 * paging, chapter jumps, seeking, font size, backgrounds and bookmarks. open() creates a single
 * shared instance and binds the book to a TxtPageParser, which does the layout; setPageWidget and
 * setBookmarkIcon must be called before pages are drawn or turned. A flip draws the outgoing page
 * into the widget's current bitmap and the incoming page into its next bitmap, while refreshPages
 * draws the same page into both. Opening a chapter is asynchronous: OpenCallback later sets the
 * static status and the package fields curPage and currentChapter.
 */
package com.tormevex.tbook.local.browser;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.PageWidget;
import com.tormevex.tbook.local.util.BitmapLoader;
import com.tormevex.tbook.local.util.TextLayoutUtils;
import com.tormevex.tbook.local.data.Config;
import com.tormevex.tbook.local.data.LocalBook;
import com.tormevex.tbook.local.data.LocalBookChapter;
import com.tormevex.tbook.online.data.SystemDataMan;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("WrongCall")
public class TxtLocalBookController {
    private static final String TAG = "TxtBookController";
    private static TxtLocalBookController instance = null;

    /**
     * Gets curPage.progress() each time drawPage draws a non-empty page.
     */
    public interface ProgressListener {
        public void onProgress(float progress);
    }

    public static enum Status {
        OPENING, FINISH, FAIL
    }

    private int accentColor = 0xffff9e85;
    private int textColor = Color.rgb(50, 65, 78);
    private Bitmap pageBitmap = null;

    /**
     * Static, so it outlives release() and is shared with OpenCallback; drawLoadingStatus draws
     * text only for OPENING and FAIL.
     */
    static Status status = Status.OPENING;
    Context context;
    private Config config;

    /**
     * curPage is the page shown; lastPage is the one shown before the latest successful flip, and
     * restoreLastPage returns to it.
     */
    TxtPage curPage;
    private TxtPage previousPage;
    private TxtPage lastPage;

    TxtPageParser pageNavigator;
    PageWidget pageWidget;

    private int screenWidth;
    private int screenHeight;

    private SimpleDateFormat timeFormat;
    private String timeText;

    private RectF batteryFrame = new RectF();
    private RectF batteryLevelRect = new RectF();
    private int batteryLevel = 0;
    private float batteryPercent;
    private int chapterIndex = 0;

    /**
     * Written from a separate thread by PageBeginRecorder with the current page's begin offset.
     */
    ContentValues pageExtras = new ContentValues();

    private ProgressListener progressListener;
    private DecimalFormat percentFormat;
    private float progress;

    private boolean atFirstPage;
    private boolean atLastPage;
    /**
     * True after the last flip attempt found no page for its target chapter.
     */
    private boolean notCached;

    private float marginWidth;
    private float marginHeight;
    private float statusMarginBottom;
    private float lineSpacing;
    private float paragraphSpacing;

    private float contentWidth;
    private float contentHeight;
    private float fontSize;
    private int linesPerPage;

    private float textLeft;

    Paint textPaint;
    private Paint titlePaint;
    private float pageTop;
    private float batteryBorderWidth;
    private Paint statusPaint;
    LocalBookChapter currentChapter;

    private float statusTextSize;
    private ImageView bookmarkIcon;

    private Intent batteryIntent;

    /**
     * Sizes the text area as the screen minus twice the margins; for example a 1080x1920 screen
     * with 40px margins leaves 1000x1840. The battery level is read once from the sticky
     * ACTION_BATTERY_CHANGED intent that registerReceiver returns for a null receiver; later
     * levels arrive through setBatteryLevel, and the intent is kept for its scale extra.
     */
    private TxtLocalBookController(Context context) {
        this.context = context.getApplicationContext();
        config = Config.getInstance();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        timeFormat = new SimpleDateFormat("HH:mm");
        timeText = timeFormat.format(new Date());
        percentFormat = new DecimalFormat("#0.0");

        marginWidth = this.context.getResources().getDimension(ResourceIds.DimenResIds.readingMarginWidth);
        marginHeight = this.context.getResources().getDimension(ResourceIds.DimenResIds.readingMarginHeight);
        statusMarginBottom = this.context.getResources().getDimension(
                ResourceIds.DimenResIds.reading_status_margin_bottom);
        lineSpacing = context.getResources().getDimension(ResourceIds.DimenResIds.reading_line_spacing);
        paragraphSpacing = context.getResources().getDimension(
                ResourceIds.DimenResIds.reading_paragraph_spacing);

        contentWidth = screenWidth - (marginWidth * 2);
        contentHeight = screenHeight - (marginHeight * 2);

        fontSize = config.getFontSize();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 指定实例化一个Paint对象的同时采用无锯齿标志
        textPaint.setTextAlign(Paint.Align.LEFT); // 设置文本的位置
        textPaint.setTextSize(fontSize); // 设置文本的字号
        textPaint.setColor(textColor);// 为该实例的画笔对象指定颜色
        textPaint.setSubpixelText(true);

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextAlign(Paint.Align.LEFT);
        titlePaint.setTextSize(this.context.getResources().getDimension(
                ResourceIds.DimenResIds.reading_max_text_size));
        titlePaint.setColor(textColor);
        titlePaint.setSubpixelText(true);

        updateLinesPerPage();

        batteryBorderWidth = this.context.getResources().getDimension(
                ResourceIds.DimenResIds.reading_board_battery_border_width);
        statusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        statusTextSize = TextLayoutUtils.spToPx(context, 12.0F);
        statusPaint.setTextSize(statusTextSize);
        statusPaint.setTextAlign(Paint.Align.LEFT);
        statusPaint.setColor(textColor);

        batteryIntent = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        batteryLevel = batteryIntent.getIntExtra("level", 0);

        // pageWidget is still null here, so updateBackground only sets the page bitmap and text
        // colour; the widget colour is applied by later calls.
        updateBackground(SystemDataMan.getSystemDataMan().getDayNight() == 1);
        updateTextOffset();
    }

    /**
     * Returns null until open() has been called once.
     */
    public static synchronized TxtLocalBookController getInstance() {
        return instance;
    }

    /**
     * Reuses the existing instance for each later book and only rebinds the parser, so screen
     * metrics and paints come from the first Context.
     */
    public static synchronized TxtLocalBookController open(final Context context,
                                                          final LocalBook book) {
        if (instance == null) {
            instance = new TxtLocalBookController(context);
        }

        instance.bindBook(book);
        return instance;
    }

    private void bindBook(final LocalBook book) {
        pageNavigator = new TxtPageParser(book, this);
        pageNavigator.setTextWidth(contentWidth);
        pageNavigator.setLinesPerPage(linesPerPage);
    }

    /**
     * Uses the current page's chapter and begin offset as the bookmark key and the page text as
     * label; the offset is cast to int to match BookmarkManager's int offsets. The icon is
     * switched before the store is changed.
     */
    public void toggleBookmark() {
        int chapterIndex = pageNavigator.currentChapterIndex();
        String label = pageNavigator.currentPageText();
        int begin = (int) curPage.getBeginOffset();
        String bookId = String.valueOf(pageNavigator.getBook().id());
        if (!BookmarkManager.getInstance().hasBookmark(bookId, chapterIndex, begin)) {
            bookmarkIcon.setImageResource(ResourceIds.DrawableResIds.txtbook_shuqianed);
            BookmarkManager.getInstance().addBookmark(bookId, label, chapterIndex, begin);
            ToastUtils.show("已添加到书签栏");
        } else {
            bookmarkIcon.setImageResource(ResourceIds.DrawableResIds.txtbook_shuqian);
            BookmarkManager.getInstance().removeBookmark(bookId, chapterIndex, begin);
            ToastUtils.show("已删除书签");
        }
    }

    /**
     * Lines start at textLeft. The width left over after fitting whole full-width spaces into
     * contentWidth is split evenly on both sides: with 1000px of content and a 48px space, 1000 %
     * 48 = 40, so text starts 20px after the margin.
     */
    private void updateTextOffset() {
        float space = textPaint.measureText("　");
        textLeft = (float) (contentWidth % space / 2) + marginWidth;
    }

    /**
     * A true flag gives a black bitmap with grey text; false applies the configured background
     * type. setBgColor only reaches the widget once it is set.
     */
    private void updateBackground(Boolean sun) {
        if (sun == true) {
            Bitmap backgroud = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(backgroud);
            canvas.drawColor(Color.BLACK);
            setPageBitmap(backgroud);
            setTextColor(Color.rgb(128, 128, 128));
            setBgColor(Color.BLACK);
        } else {
            applyBackground(config.getBookBgType());
        }
    }

    /**
     * Truncates; for example 1840px of height with a 48px font and 12px spacing gives 1840 / 60 =
     * 30.67, so 30 lines.
     */
    private void updateLinesPerPage() {
        linesPerPage = (int) (contentHeight / (fontSize + lineSpacing));
    }

    /**
     * FINISH leaves the text empty, so only the background is drawn. The baseline puts the text's
     * vertical middle at the screen's middle: with font top -40, bottom 10 and height 1920, (1920
     * - 10 + 40) / 2 = 975.
     */
    void drawLoadingStatus(Bitmap b) {
        String text = "";
        switch (status) {
            case OPENING:
                text = "正在打开书本...";
                break;
            case FAIL:
                text = "打开书本失败！";
                break;
        }

        Canvas c = new Canvas(b);
        c.drawBitmap(getPageBitmap(), 0, 0, null);

        titlePaint.setColor(getTextColor());
        titlePaint.setTextAlign(Paint.Align.CENTER);
        Rect r = new Rect(0, 0, screenWidth, screenHeight);
        Paint.FontMetricsInt fm = titlePaint.getFontMetricsInt();
        int baseline = (r.bottom + r.top - fm.bottom - fm.top) / 2;
        titlePaint.setTextAlign(Paint.Align.CENTER);
        c.drawText(text, r.centerX(), baseline, titlePaint);
        pageWidget.postInvalidate();
    }

    /**
     * With isSync true, the stored chapterIndex follows the parser. Lines sit at a fixed pitch of
     * fontSize plus lineSpacing, and the first baseline lies one pitch below marginHeight. An
     * empty list returns after painting only the background, so the status bar is skipped and no
     * redraw is posted.
     */
    public void drawPage(Bitmap b, List<String> lines, Boolean isSync) {
        if (getChapters2().size() > 0) {
            if (isSync) {
                chapterIndex = pageNavigator.currentChapterIndex();
            }
        }

        // Recording runs on its own thread, so pageExtras may be updated after this method
        // returns.
        if (curPage != null) new PageBeginRecorder(this).start();

        Canvas c = new Canvas(b);
        c.drawBitmap(getPageBitmap(), 0, 0, null);
        textPaint.setTextSize(getFontSize());
        textPaint.setColor(getTextColor());

        statusPaint.setColor(getTextColor());

        if (lines.size() == 0) {
            return;
        }

        if (lines.size() > 0) {
            float y = marginHeight;
            String text;
            for (int i = 0; i < lines.size(); i++) {
                text = lines.get(i);
                y += fontSize + lineSpacing;
                c.drawText(text, textLeft, y, textPaint);
            }
        }

        int indicatorWidth = (int) (statusPaint.measureText(timeText) + batteryBorderWidth);
        // The percentage always comes from curPage, not from the lines passed in.
        progress = curPage.progress();
        if (progressListener != null) progressListener.onProgress(progress);
        // For example, a progress of 0.4567 shows as 45.7%.
        String progressText = percentFormat.format(progress * 100) + "%";
        // The width is measured on the widest expected text, 999.9%, so the right-aligned
        // percentage starts at a fixed x and does not shift as its digits change.
        int progressWidth = (int) statusPaint.measureText("999.9%") + 1;
        c.drawText(progressText, screenWidth - progressWidth, screenHeight - statusMarginBottom,
                statusPaint);

        c.drawText(timeText, marginWidth, screenHeight - statusMarginBottom, statusPaint);

        // draw battery: the level is the one setBatteryLevel last received (the sticky snapshot
        // only gives the level at open)
        int scale = batteryIntent.getIntExtra("scale", 100);
        // For example, level 57 with scale 100 fills 57% of the inner bar.
        batteryPercent = ((float) batteryLevel / scale);
        float startX = (float) (indicatorWidth + marginWidth + statusMarginBottom);
        float batteryWidth = TextLayoutUtils.dpToPx(context, 20.0F)
                - batteryBorderWidth;
        float batteryHeight = TextLayoutUtils.dpToPx(context, 10.0F);
        batteryFrame.set(startX, (float) (screenHeight - batteryHeight - statusMarginBottom),
                startX
                        + batteryWidth,
                (float) (screenHeight - statusMarginBottom));
        batteryLevelRect
                .set(batteryBorderWidth + startX,
                        (float) (screenHeight - batteryHeight
                                + batteryBorderWidth - statusMarginBottom),
                        startX + batteryWidth - batteryBorderWidth,
                        (float) (screenHeight
                                - batteryBorderWidth - statusMarginBottom));

        // Clipping out the inner rectangle makes the filled frame show only as a border ring of
        // width batteryBorderWidth.
        c.save(Canvas.CLIP_SAVE_FLAG);
        c.clipRect(batteryLevelRect, Region.Op.DIFFERENCE);
        c.drawRect(batteryFrame, statusPaint);
        c.restore();

        batteryLevelRect.left += batteryBorderWidth;
        batteryLevelRect.right -= batteryBorderWidth;
        // The fill is inset by one more border width, then its width is scaled by the battery
        // fraction, which leaves a gap between the ring and the fill.
        batteryLevelRect.right = batteryLevelRect.left + batteryLevelRect.width() * batteryPercent;
        batteryLevelRect.top += batteryBorderWidth;
        batteryLevelRect.bottom -= batteryBorderWidth;
        c.drawRect(batteryLevelRect, statusPaint);

        // The cast applies before the division, so 10dp at 3x density gives 30 / 2 = 15, and the
        // top and bottom each move in by 15 / 4 = 3px to form the narrower terminal nub to the
        // right of the frame.
        int terminalHeight = (int) TextLayoutUtils.dpToPx(context, 10.0F) / 2;
        batteryLevelRect.left = batteryFrame.right;
        batteryLevelRect.top += terminalHeight / 4;
        batteryLevelRect.right = batteryFrame.right + batteryBorderWidth;
        batteryLevelRect.bottom -= terminalHeight / 4;
        c.drawRect(batteryLevelRect, statusPaint);
        // The book title goes at top left and the chapter name is right-aligned at top right; both
        // are shortened by ellipsize with 12.
        c.drawText(TextLayoutUtils.ellipsize(pageNavigator.getBook().getTitle(), 12), marginWidth,
                statusMarginBottom + statusTextSize, statusPaint);

        if (getChapters2().size() > 0) {
            String str = pageNavigator.currentChapterName();
            str = TextLayoutUtils.ellipsize(str, 12);
            int indicatorWidth2 = (int) statusPaint.measureText(str) + 1;
            c.drawText(str, screenWidth - marginWidth - indicatorWidth2, statusMarginBottom
                    + statusTextSize, statusPaint);
        }

        pageWidget.postInvalidate();
    }

    /**
     * atFirstPage limits the toast to the first failed attempt at the start. A null page means the
     * previous chapter is not loaded yet, so the flip is dropped and that chapter is prefetched.
     */
    public void prevPage() {
        if (pageNavigator.isAtStart()) {
            Log.e(TAG, "当前是第一页");
            if (!atFirstPage) {
                Toast.makeText(context, "当前是第一页", Toast.LENGTH_SHORT).show();
            }
            atFirstPage = true;
            return;
        } else {
            atFirstPage = false;
        }
        TxtPage nextPage;

        nextPage = pageNavigator.prevPage(textPaint);

        if (nextPage == null) {
            ToastUtils.show("还未缓存，请检查网络");
            notCached = true;
            pageNavigator.prefetch(pageNavigator.currentChapterIndex() - 1);
        } else {
            notCached = false;
            lastPage = curPage;
            // Drawing the old page into the current bitmap and the new page into the next bitmap
            // gives the widget both sides of the flip. setCurrentPage runs before the second draw,
            // which reads the chapter index and chapter name from the parser.
            drawPage(pageWidget.getCurPage(), curPage.getLines(), true);
            curPage = nextPage;
            pageNavigator.setCurrentPage(curPage);
            drawPage(pageWidget.getNextPage(), curPage.getLines(), true);
            updateBookmarkIcon();
        }
    }

    /**
     * Same flow as prevPage but going forward; it also keeps the old page in previousPage and
     * prefetches the next chapter when the page is missing.
     */
    @SuppressLint("WrongCall")
    public void nextPage() {
        if (pageNavigator.isAtEnd()) {
            Log.e(TAG, "已经是最后一页了");
            if (!atLastPage) {
                Toast.makeText(context, "已经是最后一页了", Toast.LENGTH_SHORT).show();
            }
            atLastPage = true;
            return;
        } else {
            atLastPage = false;
        }
        TxtPage nextPage;
        nextPage = pageNavigator.nextPage(textPaint);

        if (nextPage == null) {
            ToastUtils.show("还未缓存，请检查网络");
            notCached = true;
            pageNavigator.prefetch(pageNavigator.currentChapterIndex() + 1);
        } else {
            notCached = false;
            lastPage = curPage;
            drawPage(pageWidget.getCurPage(), curPage.getLines(), true);
            previousPage = curPage;
            curPage = nextPage;
            pageNavigator.setCurrentPage(curPage);
            drawPage(pageWidget.getNextPage(), curPage.getLines(), true);
            Log.e("nextPage", "nextPagenext");
            updateBookmarkIcon();
        }
    }

    /**
     * Requires setBookmarkIcon to have been called; it looks up the bookmark with the same key
     * that toggleBookmark uses.
     */
    final void updateBookmarkIcon() {
        String bookId = String.valueOf(pageNavigator.getBook().id());
        int chapterIndex = pageNavigator.currentChapterIndex();
        long begin = curPage.getBeginOffset();
        if (BookmarkManager.getInstance().hasBookmark(bookId, chapterIndex, (int) begin)) {
            bookmarkIcon.setImageResource(ResourceIds.DrawableResIds.txtbook_shuqianed);
        } else {
            bookmarkIcon.setImageResource(ResourceIds.DrawableResIds.txtbook_shuqian);
        }
    }

    /**
     * Rolls back to lastPage without redrawing; after a flip, lastPage is the page shown before
     * it.
     */
    public void restoreLastPage() {
        curPage = lastPage;
        pageNavigator.setCurrentPage(curPage);
    }

    /**
     * Valid indexes run from 0 to chapterCount - 1, and the jump always lands at offset 0 of the
     * chapter.
     */
    public void nextChapter() {
        int index = pageNavigator.currentChapterIndex();
        if (index + 1 < pageNavigator.chapterCount()) {
            openChapter(index + 1, 0);
        } else {
            ToastUtils.show("已经是最后一章");
        }
    }

    public void prevChapter() {
        int index = pageNavigator.currentChapterIndex();
        if (index - 1 >= 0) {
            openChapter(index - 1, 0);
        } else {
            ToastUtils.show("已经是第一章");
        }
    }

    /**
     * Returns 0 when no book is bound, for example after release().
     */
    public int getChapterIndex() {
        return pageNavigator != null ? pageNavigator.currentChapterIndex() : 0;
    }

    /**
     * Paints the loading text into both bitmaps right away, then returns; OpenCallback moves to
     * the requested chapter and offset once the book is loaded.
     */
    public void openChapter(final int chapterNo, final int begin) {
        chapterIndex = chapterNo;
        updateBackground(SystemDataMan.getSystemDataMan().getDayNight() == 1);
        status = Status.OPENING;
        drawLoadingStatus(pageWidget.getCurPage());
        drawLoadingStatus(pageWidget.getNextPage());

        LocalBookFiles.openBook(pageNavigator.getBook(), new OpenCallback(this, chapterNo, begin));

    }

    /**
     * Both bitmaps get the current page, so no flip is visible; isSync false leaves the stored
     * chapterIndex unchanged.
     */
    public void refreshPages(Boolean isSync) {
        drawPage(pageWidget.getCurPage(), curPage.getLines(), isSync);
        drawPage(pageWidget.getNextPage(), curPage.getLines(), isSync);
    }

    /**
     * Redraws only when the level changed and no flip animation is running. While animating, the
     * new level is dropped and drawing keeps the old one until a later call.
     */
    public void setBatteryLevel(int i) {
        if (curPage != null && pageWidget != null && !pageWidget.isAnimating() && batteryLevel != i) {
            batteryLevel = i;
            refreshPages(false);
        }
    }

    /**
     * timeText uses HH:mm, so a redraw happens at most once per minute change and never during an
     * animation.
     */
    public void refreshTime() {
        if (curPage != null && pageWidget != null && !pageWidget.isAnimating()) {
            String now = timeFormat.format(new Date());
            if (!timeText.equals(now)) {
                timeText = now;
                refreshPages(false);
            }
        }
    }

    /**
     * Maps a fraction to an offset in the current chapter. A fraction of 1.0 would point one past
     * the end, so it is pulled back: a chapter of length 5000 gives 4999 at 1.0 and 2500 at 0.5.
     */
    public void seekToProgress(float progress) {
        long desiredPos = (long) (curPage.getChapterLength() * progress);
        if (desiredPos == curPage.getChapterLength()) desiredPos -= 1;
        curPage = pageNavigator.pageAtOffset(textPaint, desiredPos);
        pageNavigator.setCurrentPage(curPage);
        refreshPages(true);
    }

    public void seekToPosition(int chapterNo, long position) {
        curPage = pageNavigator.findPage(textPaint, chapterNo, (int) position);
        pageNavigator.setCurrentPage(curPage);
        refreshPages(true);
    }

    /**
     * Order matters: the paint size is set before the text offset is measured, the parser gets the
     * new lines per page and width before reflow, and the page is then found by the old begin
     * offset so the reader stays at the same text.
     */
    public void setFontSize(int newSize) {
        fontSize = newSize;
        textPaint.setTextSize(fontSize);
        updateLinesPerPage();
        updateTextOffset();
        pageNavigator.setLinesPerPage(linesPerPage);
        pageNavigator.setTextWidth(contentWidth);
        pageNavigator.reflow(textPaint);
        curPage = pageNavigator.pageAtOffset(textPaint, curPage.getBeginOffset());
        pageNavigator.setCurrentPage(curPage);
        refreshPages(true);
    }

    public void setBackgroundType(int type) {
        applyBackground(type);
        refreshPages(false);
    }

    /**
     * Type 0 replaces the blank bitmap with the paper image scaled to the screen, recycling both
     * the blank bitmap and the previous page bitmap; types 1 to 4 fill the blank bitmap with a
     * solid colour. Any other type leaves the bitmap unpainted and sets the text colour to 0.
     */
    public void applyBackground(int type) {
        int skinFontColor = 0;
        Bitmap bm = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bm);
        switch (type) {
            case 0:
                bm.recycle();
                if (getPageBitmap() != null)
                    getPageBitmap().recycle();
                bm = BitmapLoader.decodeScaledBitmap(context.getResources(), ResourceIds.DrawableResIds.txt_paper,
                        screenWidth, screenHeight);
                skinFontColor = context.getResources().getColor(ResourceIds.ColorResIds.read_font_default);
                setBgColor(context.getResources().getColor(ResourceIds.ColorResIds.read_bg_default));
                break;
            case 1:
                canvas.drawColor(context.getResources().getColor(ResourceIds.ColorResIds.read_bg_1));
                skinFontColor = context.getResources().getColor(ResourceIds.ColorResIds.read_font_1);
                setBgColor(context.getResources().getColor(ResourceIds.ColorResIds.read_bg_1));
                break;
            case 2:
                canvas.drawColor(context.getResources().getColor(ResourceIds.ColorResIds.read_bg_2));
                skinFontColor = context.getResources().getColor(ResourceIds.ColorResIds.read_font_2);
                setBgColor(context.getResources().getColor(ResourceIds.ColorResIds.read_bg_2));
                break;
            case 3:
                canvas.drawColor(context.getResources().getColor(ResourceIds.ColorResIds.read_bg_3));
                skinFontColor = context.getResources().getColor(ResourceIds.ColorResIds.read_font_3);
                if (pageWidget != null)
                    pageWidget.setBgColor(context.getResources().getColor(ResourceIds.ColorResIds.read_bg_3));
                break;
            case 4:
                canvas.drawColor(context.getResources().getColor(ResourceIds.ColorResIds.read_bg_4));
                skinFontColor = context.getResources().getColor(ResourceIds.ColorResIds.read_font_4);
                setBgColor(context.getResources().getColor(ResourceIds.ColorResIds.read_bg_4));
                break;
        }
        setPageBitmap(bm);
        setTextColor(skinFontColor);
    }

    public void setBgColor(int color) {
        if (pageWidget != null)
            pageWidget.setBgColor(color);
    }

    public void setBookmarkIcon(ImageView bookmarkIcon) {
        this.bookmarkIcon = bookmarkIcon;
    }

    public void changeDayNight(Boolean dayNight) {
        updateBackground(dayNight);
        refreshPages(false);
    }

    /**
     * Drops the parser, widget, listener and pages but keeps the instance, its paints and the
     * static status; open() must bind a book again before any drawing.
     */
    public void release() {
        if (pageNavigator != null)
            pageNavigator.clearCache();
        chapterIndex = 0;
        pageNavigator = null;
        pageWidget = null;
        progressListener = null;
        lastPage = null;
        previousPage = null;
        curPage = null;
    }

    public static Status getStatus() {
        return status;
    }

    public TxtPage getCurPage() {
        return curPage;
    }

    /**
     * Needs a bound book; pageNavigator is null after release().
     */
    public List<LocalBookChapter> getChapters2() {
        return pageNavigator.getBook().getChapters();
    }

    public boolean isAtFirstPage() {
        return atFirstPage;
    }

    public boolean isAtLastPage() {
        return atLastPage;
    }

    public boolean isNotCached() {
        return notCached;
    }

    public void setPageBitmap(Bitmap pageBitmap) {
        this.pageBitmap = pageBitmap;
    }

    public Bitmap getPageBitmap() {
        return pageBitmap;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setPageWidget(PageWidget pageWidget) {
        this.pageWidget = pageWidget;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public LocalBookChapter getCurrentChapter() {
        return currentChapter;
    }
}
