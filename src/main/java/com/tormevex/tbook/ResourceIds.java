package com.tormevex.tbook;

/**
 * The resource ids under the names that the screens use; each one is the same id as in R.
 */
public final class ResourceIds {

    public static final class AnimResIds {
        public static final int base_open_in_anim = R.anim.base_open_in_anim;
        public static final int base_open_out_anim = R.anim.base_open_out_anim;
    }

    public static final class Color {
        public static final int white = R.color.white;
    }

    public static final class Color2 {
        public static final int white = R.color.white;
    }

    public static final class ColorResIds {
    }

    public static final class DimenResIds {
    }

    public static final class Dimens {
    }

    public static final class DrawableResIds {
        public static final int rbook_rijian = R.drawable.rbook_rijian;
        public static final int rbook_save2 = R.drawable.rbook_save2;
        public static final int rbook_savebig = R.drawable.rbook_savebig;
        public static final int rbook_yejian = R.drawable.rbook_yejian;
    }

    public static final class Id {
        public static final int TB_big = R.id.TB_big;
        public static final int TB_bigger = R.id.TB_bigger;
        public static final int TB_little = R.id.TB_little;
        public static final int TB_meduim = R.id.TB_meduim;
        public static final int addBookMarkBtn = R.id.addBookMarkBtn;
        public static final int bannerTitle = R.id.bannerTitle;
        public static final int bookMarksList = R.id.bookMarksList;
        public static final int bottomContainer = R.id.bottomContainer;
        public static final int chapterInfo = R.id.chapterInfo;
        public static final int closeBtn = R.id.closeBtn;
        public static final int deleteBtn = R.id.deleteBtn;
        public static final int divider_drawLayout = R.id.divider_drawLayout;
        public static final int divider_titleContainer = R.id.divider_titleContainer;
        public static final int doodle_surfaceview = R.id.doodle_surfaceview;
        public static final int drawer_layout = R.id.drawer_layout;
        public static final int layout = R.id.layout;
        public static final int moshiText = R.id.moshiText;
        public static final int mulu = R.id.mulu;
        public static final int myRelativeLayout = R.id.myRelativeLayout;
        public static final int navigationList = R.id.navigationList;
        public static final int pageBtn = R.id.pageBtn;
        public static final int pageInfo = R.id.pageInfo;
        public static final int pageSettings = R.id.pageSettings;
        public static final int sep = R.id.sep;
        public static final int shuqian = R.id.shuqian;
        public static final int subtitle = R.id.subtitle;
        public static final int time = R.id.time;
        public static final int title = R.id.title;
        public static final int titleContainer = R.id.titleContainer;
        public static final int tuya = R.id.tuya;
        public static final int webview = R.id.webview;
        public static final int webviewContainer = R.id.webviewContainer;
        public static final int webviewnext = R.id.webviewnext;
        public static final int webviewprev = R.id.webviewprev;
        public static final int wordSizeBtn = R.id.wordSizeBtn;
        public static final int yejianmoshi = R.id.yejianmoshi;
        public static final int yejianmoshiicon = R.id.yejianmoshiicon;
    }

    public static final class Layout {
        public static final int rbook_browser = R.layout.rbook_browser;
        public static final int rbook_word_size_pop = R.layout.rbook_word_size_pop;
        public static final int txtbook_bookmark_item = R.layout.txtbook_bookmark_item;
    }

    public static final class Strings {
    }

    public static final class Style {
    }

    public static final class Styleable {
    }

    public static final class Styles {
    }
}
