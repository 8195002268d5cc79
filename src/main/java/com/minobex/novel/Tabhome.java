/*
 * Home screen with three pages in a ViewPager, driven by a sliding tab strip and by three extra
 * tab views. onCreate sets the status bar color, builds the pager and tabs, keeps itself in a
 * static field for getInstance, and wires the query and more buttons. On the first resume it asks
 * for app updates through a listener built with this activity. showUpdateIfNeeded offers an update
 * at most once a day, while manualCheckUpdate offers it whenever latestUpdate is newer than the
 * installed version. downloadApk fetches latestUpdate's URL unless a download is already running,
 * and Back has to be pressed twice within 800 ms to leave.
 */
package com.minobex.novel;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tormevex.appupdate.AppDData;
import com.tormevex.appupdate.AppDownload;
import com.tormevex.appupdate.AppUpdate;
import com.tormevex.appupdate.AppUpdateDataMan;
import com.tormevex.base.ETNoBackFragmentActivity;
import com.tormevex.base.UserConfig;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.DialogUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.base.view.PagerSlidingTabStrip;
import com.minobex.novel.tools.MyBookFragment;
import com.minobex.novel.tools.TxtLastestBookFragment;

import java.util.WeakHashMap;

public class Tabhome extends ETNoBackFragmentActivity {
    private PagerSlidingTabStrip tabStrip;
    private View tab1;
    private View tab2;
    private View tab3;
    private TextView tabPoint1;
    private TextView tabPoint2;
    private TextView tabPoint3;
    private int pendingTab;
    private int pendingOffset;
    private AppDData downloadData;
    AppUpdate latestUpdate;
    Fragment currentFragment;
    private ImageView arrow1;
    private ImageView arrow2;
    private ImageView arrow3;
    private SystemBarTintManager statusBar;

    ViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    private int selectedTab = 0;
    private int prevTab = 0;
    private long lastBackTime = 0;
    private boolean firstResume = true;
    Handler handler = new Handler();

    /**
     * Android 5.0+ (SDK above 20) sets the status bar color directly. SDK 19 and 20 make the
     * status and navigation bars translucent and tint them with SystemBarTintManager, and older
     * versions keep the default bars. For example, SDK 20 takes the translucent branch.
     */
    @SuppressLint("NewApi")
    private void setupStatusBar() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion >= 19) {
            if (currentapiVersion > 20) {
                this.getWindow().setStatusBarColor(0xff229557);
            } else {
                this.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                this.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                statusBar = new SystemBarTintManager(this);
                statusBar.setTintColor(0xff229557);
                statusBar.setStatusBarTintEnabled(true);
                statusBar.setNavigationBarTintEnabled(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();

        this.setContentView(R.layout.tabhome);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Set before the views are built, so getInstance returns this activity from here on.
        // Before any Tabhome is created it returns null.
        instance = this;
        setupViews();
        bindQueryButtons();
    }

    private void setupViews() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 3 and only 3 pages, the pager keeps every page alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(3);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setTextColorResource(R.color.black);
        tabStrip.setDividerColorResource(R.color.common_list_divider);
        tabStrip.setIndicatorColorResource(R.color.red);
        tabStrip.setSelectedTextColorResource(R.color.red);
        
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new TabhomePageChangeListener(this));
        // getItem caches by position, so this is the same page-0 fragment the adapter gives the
        // pager, as long as the weak cache still holds it.
        currentFragment = pagerAdapter.getItem(0);

        tab1 = this.findViewById(R.id.index_tab1);
        tab2 = this.findViewById(R.id.index_tab2);
        tab3 = this.findViewById(R.id.index_tab3);
        tabPoint1 = (TextView) findViewById(R.id.tabpoint1);
        tabPoint2 = (TextView) findViewById(R.id.tabpoint2);
        tabPoint3 = (TextView) findViewById(R.id.tabpoint3);
        arrow1 = (ImageView) findViewById(R.id.arrow1);
        arrow2 = (ImageView) findViewById(R.id.arrow2);
        arrow3 = (ImageView) findViewById(R.id.arrow3);

        TabhomeSelectFirstListener l1 = new TabhomeSelectFirstListener(this);
        TabhomeSelectSecondListener l2 = new TabhomeSelectSecondListener(this);
        TabhomeSelectThirdListener l3 = new TabhomeSelectThirdListener(this);
        new TabhomeSelectFourthListener(this);
        tab1.setOnClickListener(l1);
        tab2.setOnClickListener(l2);
        tab3.setOnClickListener(l3);
        viewPager.setCurrentItem(0);
        updateTabColors(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            checkUpdate();
        }
    }

    /**
     * Dims all three tab labels and hides all three arrows, then highlights the label and shows
     * the arrow for tabId. Any tabId other than 0, 1 or 2 leaves every tab dimmed.
     */
    public void updateTabColors(int tabId) {
        tabPoint1.setTextColor(0xffc0c6c2);
        tabPoint2.setTextColor(0xffc0c6c2);
        tabPoint3.setTextColor(0xffc0c6c2);
        arrow1.setVisibility(View.GONE);
        arrow2.setVisibility(View.GONE);
        arrow3.setVisibility(View.GONE);
        if (tabId == 0) {
            tabPoint1.setTextColor(0xffffffff);
            arrow1.setVisibility(View.VISIBLE);
        } else if (tabId == 1) {
            tabPoint2.setTextColor(0xffffffff);
            arrow2.setVisibility(View.VISIBLE);
        } else if (tabId == 2) {
            tabPoint3.setTextColor(0xffffffff);
            arrow3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A Back press more than 800 ms after the last recorded one only shows a toast and records
        // the time. Because super is not called, the screen stays. For example, presses at 0 ms
        // and 500 ms let the second one through to super, but presses at 0 ms and 1000 ms show the
        // toast both times.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long t = System.currentTimeMillis();
            if (t - lastBackTime > 800) {
                Toast.makeText(this, "再按一次退出程序", 1000).show();
                lastBackTime = t;
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void downloadApk(String updtId) {
        // downloadData is kept between calls, so a second request while the first file is still
        // downloading only shows a toast. latestUpdate has to be set before this is called,
        // because its URL is read here.
        if (downloadData != null && downloadData.isDownloading()) {
            ToastUtils.show(this, "已在下载了，请稍后!");
            return;
        }
        downloadData = new AppDData(latestUpdate.getUrl(), UserConfig.APP_NAME);
        new AppDownload(this.getApplicationContext(), downloadData)
                .startDownload();
    }

    public void checkUpdate() {
        AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(
                new TabhomeUpdateListener(this));
    }

    /**
     * All three checks must pass: an update object exists, its version code counts as newer than
     * the installed app, and no prompt has been shown today. Recording the prompt right after
     * showing it limits the automatic dialog to one per day.
     */
    public void showUpdateIfNeeded(AppUpdate update) {
        if (update != null
                && AndroidUtils.isUpdate(update.getVerCode(), this)
                && !AppUpdateDataMan.getAppUpdateDataMan().isShowUpdateToday()) {
            showUpdateDialog(update);
            AppUpdateDataMan.getAppUpdateDataMan().setShowUpdateToday();
        }
    }

    private void showUpdateDialog(AppUpdate update) {
        DialogUtils.showConfirmNormalDia("发现新版本：" + update.getTitle() + " "
                        + update.getVerCode(), update.getRemark(), "升级", "取消", this,
                new TabhomeVersionClickListener(this, update));
    }

    public void bindQueryButtons() {
        // MyBookFragment receives the same menu listener as the more button through a static
        // setter, so both use one instance tied to this activity.
        View query = findViewById(R.id.queryBtn);
        query.setOnClickListener(new TabhomeFeedbackClickListener(this));
        View moreBtn = findViewById(R.id.moreBtn);
        TabhomeMenuClickListener menuListener = new TabhomeMenuClickListener(this, moreBtn);
        moreBtn.setOnClickListener(menuListener);
        MyBookFragment.setBookHomeListener(menuListener);
    }

    /**
     * Does nothing until a check has stored latestUpdate. It ignores the daily limit but still
     * records the prompt, so the automatic check stays silent for the rest of that day.
     */
    public void manualCheckUpdate() {
        if (latestUpdate != null) {
            if (AndroidUtils.isUpdate(latestUpdate.getVerCode(), this)) {
                showUpdateDialog(latestUpdate);
                AppUpdateDataMan.getAppUpdateDataMan().setShowUpdateToday();
            } else {
                ToastUtils.show("已经是最新版了");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private static Tabhome instance = null;

    public static Tabhome getInstance() {
        return instance;
    }

    /**
     * Every page gets the same title, and getCount fixes the pager at three pages. Fragments are
     * cached per position in a WeakHashMap, but the keys 0 to 2 are autoboxed Integers taken from
     * Java's shared cache of small Integer values, so they stay reachable and the cached fragments
     * are kept.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {
        private WeakHashMap<Integer, Fragment> fragmentCache = new WeakHashMap<Integer, Fragment>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "免费小说";
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment frag = fragmentCache.get(pos);
            if (frag == null) {
                // Position 0 is the shelf, 1 the category list and 2 the latest books. getCount
                // keeps pos within 0 to 2.
                if (pos == 0) {
                    frag = new MyBookFragment();
                } else if (pos == 1) {
                    frag = new TxtNovelBookCategoryFragment();
                } else if (pos == 2) {
                    frag = new TxtLastestBookFragment();
                }
                fragmentCache.put(pos, frag);
            }
            return frag;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
