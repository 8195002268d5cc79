package com.tormevex.tbook;

/**
 * The resource ids under the names that the screens use; each one is the same id as in R.
 */
public final class ResourceIds {

    public static final class AnimResIds {
        public static final int base_open_in_anim = R.anim.base_open_in_anim;
        public static final int base_open_out_anim = R.anim.base_open_out_anim;
        public static final int rbook_activity_close_out_anim = R.anim.rbook_activity_close_out_anim;
        public static final int rbook_activity_open_in_anim = R.anim.rbook_activity_open_in_anim;
        public static final int rbook_activity_open_out_anim = R.anim.rbook_activity_open_out_anim;
    }

    public static final class Color {
        public static final int main_color = R.color.main_color;
        public static final int white = R.color.white;
    }

    public static final class Color2 {
        public static final int main_color = R.color.main_color;
        public static final int white = R.color.white;
    }

    public static final class ColorResIds {
    }

    public static final class DimenResIds {
    }

    public static final class Dimens {
    }

    public static final class DrawableResIds {
        public static final int rbook_btn_round_bg_tushu = R.drawable.rbook_btn_round_bg_tushu;
        public static final int rbook_btn_round_bg_unpressed = R.drawable.rbook_btn_round_bg_unpressed;
        public static final int rbook_rijian = R.drawable.rbook_rijian;
        public static final int rbook_save = R.drawable.rbook_save;
        public static final int rbook_save2 = R.drawable.rbook_save2;
        public static final int rbook_save_no = R.drawable.rbook_save_no;
        public static final int rbook_savebig = R.drawable.rbook_savebig;
        public static final int rbook_yejian = R.drawable.rbook_yejian;
        public static final int rbook_zan = R.drawable.rbook_zan;
        public static final int search_hotword_border1 = R.drawable.search_hotword_border1;
        public static final int search_hotword_border2 = R.drawable.search_hotword_border2;
        public static final int search_hotword_border3 = R.drawable.search_hotword_border3;
        public static final int search_hotword_border4 = R.drawable.search_hotword_border4;
        public static final int search_hotword_border5 = R.drawable.search_hotword_border5;
        public static final int search_hotword_border6 = R.drawable.search_hotword_border6;
    }

    public static final class Id {
        public static final int TB_big = R.id.TB_big;
        public static final int TB_bigger = R.id.TB_bigger;
        public static final int TB_little = R.id.TB_little;
        public static final int TB_meduim = R.id.TB_meduim;
        public static final int addBookMarkBtn = R.id.addBookMarkBtn;
        public static final int addCommentBtn = R.id.addCommentBtn;
        public static final int author = R.id.author;
        public static final int authorText = R.id.authorText;
        public static final int bannerTitle = R.id.bannerTitle;
        public static final int bookMarksList = R.id.bookMarksList;
        public static final int bottomContainer = R.id.bottomContainer;
        public static final int catalogBtn = R.id.catalogBtn;
        public static final int chapterInfo = R.id.chapterInfo;
        public static final int chapterNumText = R.id.chapterNumText;
        public static final int clearAll = R.id.clearAll;
        public static final int clearBtn = R.id.clearBtn;
        public static final int closeBtn = R.id.closeBtn;
        public static final int commentHeader = R.id.commentHeader;
        public static final int commentItemTime = R.id.commentItemTime;
        public static final int deleteBtn = R.id.deleteBtn;
        public static final int descText = R.id.descText;
        public static final int detailContainer = R.id.detailContainer;
        public static final int divider_drawLayout = R.id.divider_drawLayout;
        public static final int divider_titleContainer = R.id.divider_titleContainer;
        public static final int doodle_surfaceview = R.id.doodle_surfaceview;
        public static final int downloadBtn = R.id.downloadBtn;
        public static final int drawer_layout = R.id.drawer_layout;
        public static final int emptyTip = R.id.emptyTip;
        public static final int historyLabel = R.id.historyLabel;
        public static final int historyList = R.id.historyList;
        public static final int hotwordpanel = R.id.hotwordpanel;
        public static final int lastChapterBtn = R.id.lastChapterBtn;
        public static final int lastChapterText = R.id.lastChapterText;
        public static final int layout = R.id.layout;
        public static final int mainCatagoryText = R.id.mainCatagoryText;
        public static final int mainImage = R.id.mainImage;
        public static final int mainimage = R.id.mainimage;
        public static final int moshiText = R.id.moshiText;
        public static final int mulu = R.id.mulu;
        public static final int myRelativeLayout = R.id.myRelativeLayout;
        public static final int navigationList = R.id.navigationList;
        public static final int pageBtn = R.id.pageBtn;
        public static final int pageInfo = R.id.pageInfo;
        public static final int pageSettings = R.id.pageSettings;
        public static final int queryBtn = R.id.queryBtn;
        public static final int queryText = R.id.queryText;
        public static final int readBtn = R.id.readBtn;
        public static final int relativeList = R.id.relativeList;
        public static final int relevantBookList = R.id.relevantBookList;
        public static final int relevantRL = R.id.relevantRL;
        public static final int saveBtn = R.id.saveBtn;
        public static final int sep = R.id.sep;
        public static final int shareBtn = R.id.shareBtn;
        public static final int shuqian = R.id.shuqian;
        public static final int sizeText = R.id.sizeText;
        public static final int subtitle = R.id.subtitle;
        public static final int swipe_container = R.id.swipe_container;
        public static final int tComment = R.id.tComment;
        public static final int time = R.id.time;
        public static final int title = R.id.title;
        public static final int titleContainer = R.id.titleContainer;
        public static final int titleText = R.id.titleText;
        public static final int topicList = R.id.topicList;
        public static final int tuya = R.id.tuya;
        public static final int typeBtn = R.id.typeBtn;
        public static final int userIcon = R.id.userIcon;
        public static final int userImage = R.id.userImage;
        public static final int userName = R.id.userName;
        public static final int userShareLabel = R.id.userShareLabel;
        public static final int webview = R.id.webview;
        public static final int webviewContainer = R.id.webviewContainer;
        public static final int webviewnext = R.id.webviewnext;
        public static final int webviewprev = R.id.webviewprev;
        public static final int wordSizeBtn = R.id.wordSizeBtn;
        public static final int xListView = R.id.xListView;
        public static final int yejianmoshi = R.id.yejianmoshi;
        public static final int yejianmoshiicon = R.id.yejianmoshiicon;
        public static final int zanImage = R.id.zanImage;
        public static final int zanText = R.id.zanText;
    }

    public static final class Layout {
        public static final int rbook_browser = R.layout.rbook_browser;
        public static final int rbook_catalog = R.layout.rbook_catalog;
        public static final int rbook_chapter_row = R.layout.rbook_chapter_row;
        public static final int rbook_detail = R.layout.rbook_detail;
        public static final int rbook_detail_head = R.layout.rbook_detail_head;
        public static final int rbook_discovery_query_row = R.layout.rbook_discovery_query_row;
        public static final int rbook_history_read_day_row = R.layout.rbook_history_read_day_row;
        public static final int rbook_history_read_list = R.layout.rbook_history_read_list;
        public static final int rbook_news_query_history_row = R.layout.rbook_news_query_history_row;
        public static final int rbook_news_query_keyword_row = R.layout.rbook_news_query_keyword_row;
        public static final int rbook_query_category_list = R.layout.rbook_query_category_list;
        public static final int rbook_query_hotword_row = R.layout.rbook_query_hotword_row;
        public static final int rbook_query_list = R.layout.rbook_query_list;
        public static final int rbook_query_relative_row = R.layout.rbook_query_relative_row;
        public static final int rbook_query_row_ad = R.layout.rbook_query_row_ad;
        public static final int rbook_relevant_item_row = R.layout.rbook_relevant_item_row;
        public static final int rbook_tata_menu_catalog_item_ad = R.layout.rbook_tata_menu_catalog_item_ad;
        public static final int rbook_word_size_pop = R.layout.rbook_word_size_pop;
        public static final int rbookdetail_msg_row = R.layout.rbookdetail_msg_row;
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
