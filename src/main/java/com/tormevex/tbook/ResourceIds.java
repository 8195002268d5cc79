/*
 * Groups the resource ids that the screens use into nested classes, one class per resource type.
 * Each field only copies a generated R field, and nothing here reads or changes state at run time.
 * Several names appear in more than one group, for example main_color in Color and Color2 and
 * reading_max_text_size in DimenResIds and Dimens. Such copies hold equal ints, so an id taken
 * from one group compares equal with == to the same name taken from another. Renaming or deleting
 * a resource means editing its entry here, or this class stops compiling.
 */
package com.tormevex.tbook;

/**
 * The resource ids under the names that the screens use; each one is the same id as in R.
 */
public final class ResourceIds {

    /**
     * Animation resource ids. The ints come from the resource build and can differ from one build
     * to the next, so write none of them to preferences or files; keep the names in code and look
     * the id up each time.
     */
    public static final class AnimResIds {
        public static final int base_open_in_anim = R.anim.base_open_in_anim;
        public static final int base_open_out_anim = R.anim.base_open_out_anim;
        public static final int rbook_activity_close_in_anim = R.anim.rbook_activity_close_in_anim;
        public static final int rbook_activity_close_out_anim = R.anim.rbook_activity_close_out_anim;
        public static final int rbook_activity_open_in_anim = R.anim.rbook_activity_open_in_anim;
        public static final int rbook_activity_open_out_anim = R.anim.rbook_activity_open_out_anim;
        /**
         * The txt_dialog entries come as enter/exit pairs, and the top variants below form a
         * second pair. These are four separate R.anim entries, so changing one animation leaves
         * the other three as they are.
         */
        public static final int txt_dialog_enter = R.anim.txt_dialog_enter;
        public static final int txt_dialog_exit = R.anim.txt_dialog_exit;
        public static final int txt_dialog_top_enter = R.anim.txt_dialog_top_enter;
        public static final int txt_dialog_top_exit = R.anim.txt_dialog_top_exit;
    }

    /**
     * Holds only two color ids, and Color2 has both under the same names. Color.white ==
     * Color2.white and Color.main_color == Color2.main_color, because both sides copy the same R
     * field.
     */
    public static final class Color {
        public static final int main_color = R.color.main_color;
        public static final int white = R.color.white;
    }

    /**
     * The widest color group: it has the two ids of Color, the ten read_bg_ and read_font_ ids of
     * ColorResIds, and black, common_list_divider, read_dialog_button_select and red, which appear
     * in no other group.
     */
    public static final class Color2 {
        public static final int black = R.color.black;
        public static final int common_list_divider = R.color.common_list_divider;
        public static final int main_color = R.color.main_color;
        /**
         * Four numbered backgrounds, 1 to 4, plus a default, and the font colors below follow the
         * same scheme. No entry is numbered 0 or 5. An array built from these in order, with
         * default first, would put read_bg_1 at index 1 and read_bg_4 at index 4.
         */
        public static final int read_bg_1 = R.color.read_bg_1;
        public static final int read_bg_2 = R.color.read_bg_2;
        public static final int read_bg_3 = R.color.read_bg_3;
        public static final int read_bg_4 = R.color.read_bg_4;
        public static final int read_bg_default = R.color.read_bg_default;
        public static final int read_dialog_button_select = R.color.read_dialog_button_select;
        /**
         * The read_font_ numbering matches read_bg_, but nothing in this class links a background
         * to a font. Any pairing of the two is made by the code that reads them.
         */
        public static final int read_font_1 = R.color.read_font_1;
        public static final int read_font_2 = R.color.read_font_2;
        public static final int read_font_3 = R.color.read_font_3;
        public static final int read_font_4 = R.color.read_font_4;
        public static final int read_font_default = R.color.read_font_default;
        public static final int red = R.color.red;
        public static final int white = R.color.white;
    }

    /**
     * The same ten read_bg_ and read_font_ names as in Color2, each copied from the same R field.
     * ColorResIds.read_bg_2 therefore equals Color2.read_bg_2, and either name can be passed where
     * the other is expected.
     */
    public static final class ColorResIds {
        public static final int read_bg_1 = R.color.read_bg_1;
        public static final int read_bg_2 = R.color.read_bg_2;
        public static final int read_bg_3 = R.color.read_bg_3;
        public static final int read_bg_4 = R.color.read_bg_4;
        public static final int read_bg_default = R.color.read_bg_default;
        public static final int read_font_1 = R.color.read_font_1;
        public static final int read_font_2 = R.color.read_font_2;
        public static final int read_font_3 = R.color.read_font_3;
        public static final int read_font_4 = R.color.read_font_4;
        public static final int read_font_default = R.color.read_font_default;
    }

    /**
     * These are dimension resource ids, not sizes. Resources.getDimension or getDimensionPixelSize
     * turns an id into pixels for the current screen density, so the numbers stored here can't be
     * used as lengths.
     */
    public static final class DimenResIds {
        public static final int readingMarginHeight = R.dimen.readingMarginHeight;
        public static final int readingMarginWidth = R.dimen.readingMarginWidth;
        public static final int reading_board_battery_border_width = R.dimen.reading_board_battery_border_width;
        public static final int reading_line_spacing = R.dimen.reading_line_spacing;
        /**
         * Also listed in Dimens. Both fields copy R.dimen.reading_max_text_size, so they are equal
         * ints and resolve to the same size.
         */
        public static final int reading_max_text_size = R.dimen.reading_max_text_size;
        public static final int reading_paragraph_spacing = R.dimen.reading_paragraph_spacing;
        public static final int reading_status_margin_bottom = R.dimen.reading_status_margin_bottom;
    }

    /**
     * Default, maximum and minimum reading text sizes. This class does not check that min <=
     * default <= max. That order depends only on the values in the dimension resources, so any
     * change to them must keep it.
     */
    public static final class Dimens {
        public static final int reading_default_text_size = R.dimen.reading_default_text_size;
        public static final int reading_max_text_size = R.dimen.reading_max_text_size;
        public static final int reading_min_text_size = R.dimen.reading_min_text_size;
    }

    /**
     * Drawable ids. Each name here is a separate R.drawable entry, even where two names look
     * alike.
     */
    public static final class DrawableResIds {
        /**
         * ic_html and rbook_ic_html below are two different drawables with two different ids.
         * Swapping one for the other changes the image that is shown.
         */
        public static final int ic_epub = R.drawable.ic_epub;
        public static final int ic_html = R.drawable.ic_html;
        public static final int rbook_book_no_image = R.drawable.rbook_book_no_image;
        public static final int rbook_book_no_image3 = R.drawable.rbook_book_no_image3;
        public static final int rbook_btn_check_normal = R.drawable.rbook_btn_check_normal;
        public static final int rbook_btn_check_on = R.drawable.rbook_btn_check_on;
        public static final int rbook_btn_round_bg_tushu = R.drawable.rbook_btn_round_bg_tushu;
        public static final int rbook_btn_round_bg_unpressed = R.drawable.rbook_btn_round_bg_unpressed;
        public static final int rbook_empty_book = R.drawable.rbook_empty_book;
        public static final int rbook_ic_file = R.drawable.rbook_ic_file;
        public static final int rbook_ic_html = R.drawable.rbook_ic_html;
        public static final int rbook_ic_txt = R.drawable.rbook_ic_txt;
        public static final int rbook_rijian = R.drawable.rbook_rijian;
        public static final int rbook_save = R.drawable.rbook_save;
        public static final int rbook_save2 = R.drawable.rbook_save2;
        public static final int rbook_save_no = R.drawable.rbook_save_no;
        public static final int rbook_savebig = R.drawable.rbook_savebig;
        public static final int rbook_yejian = R.drawable.rbook_yejian;
        public static final int rbook_zan = R.drawable.rbook_zan;
        /**
         * Six numbered borders, 1 to 6, with no border0. Code that picks one by a zero-based index
         * has to add one. For example, index 2 picks search_hotword_border3.
         */
        public static final int search_hotword_border1 = R.drawable.search_hotword_border1;
        public static final int search_hotword_border2 = R.drawable.search_hotword_border2;
        public static final int search_hotword_border3 = R.drawable.search_hotword_border3;
        public static final int search_hotword_border4 = R.drawable.search_hotword_border4;
        public static final int search_hotword_border5 = R.drawable.search_hotword_border5;
        public static final int search_hotword_border6 = R.drawable.search_hotword_border6;
        public static final int tbook_ic_txt = R.drawable.tbook_ic_txt;
        public static final int txt_button_bg = R.drawable.txt_button_bg;
        public static final int txt_button_select_bg = R.drawable.txt_button_select_bg;
        /**
         * The remaining entries are single drawables. Each field copies its own R.drawable field,
         * so deleting one of these images from the resources stops this class from compiling until
         * its line is removed too.
         */
        public static final int txt_paper = R.drawable.txt_paper;
        public static final int txtbook_rijian = R.drawable.txtbook_rijian;
        public static final int txtbook_shuqian = R.drawable.txtbook_shuqian;
        public static final int txtbook_shuqianed = R.drawable.txtbook_shuqianed;
        public static final int txtbook_yejian = R.drawable.txtbook_yejian;
    }

    /**
     * View ids. findViewById with one of these returns null when the view is not in the layout
     * that was inflated, so the same id can be looked up safely only in the layouts that declare
     * it.
     */
    public static final class Id {
        /**
         * Four separate ids with the TB_ prefix. Each is its own R.id entry, and their names are
         * used exactly as they stand in R.
         */
        public static final int TB_big = R.id.TB_big;
        public static final int TB_bigger = R.id.TB_bigger;
        public static final int TB_little = R.id.TB_little;
        public static final int TB_meduim = R.id.TB_meduim;
        public static final int TextView_empty = R.id.TextView_empty;
        public static final int addBookMarkBtn = R.id.addBookMarkBtn;
        public static final int addBtn = R.id.addBtn;
        public static final int addBtn1 = R.id.addBtn1;
        public static final int addCommentBtn = R.id.addCommentBtn;
        public static final int author = R.id.author;
        public static final int authorText = R.id.authorText;
        public static final int autoScanLocalBookTab = R.id.autoScanLocalBookTab;
        public static final int autoScanLocalBookText = R.id.autoScanLocalBookText;
        public static final int bannerTitle = R.id.bannerTitle;
        public static final int bestText = R.id.bestText;
        public static final int bkBtn1 = R.id.bkBtn1;
        public static final int bookContainer = R.id.bookContainer;
        public static final int bookMallBtn = R.id.bookMallBtn;
        public static final int bookMarksList = R.id.bookMarksList;
        public static final int bookmallpager = R.id.bookmallpager;
        public static final int bookmalltabs = R.id.bookmalltabs;
        public static final int bookpage = R.id.bookpage;
        public static final int bookpop_bottom = R.id.bookpop_bottom;
        public static final int bottomContainer = R.id.bottomContainer;
        public static final int btn_addLocalBook = R.id.btn_addLocalBook;
        public static final int btn_completed = R.id.btn_completed;
        public static final int btn_light = R.id.btn_light;
        public static final int btn_listener_book = R.id.btn_listener_book;
        public static final int btn_loadtoshelf = R.id.btn_loadtoshelf;
        public static final int btn_return = R.id.btn_return;
        public static final int catalogBtn = R.id.catalogBtn;
        public static final int chapterInfo = R.id.chapterInfo;
        public static final int chapterNum = R.id.chapterNum;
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
        public static final int editCloseBtn = R.id.editCloseBtn;
        public static final int editFinishedBtn_localbook = R.id.editFinishedBtn_localbook;
        public static final int editTitle = R.id.editTitle;
        public static final int emptyHintText = R.id.emptyHintText;
        public static final int emptyIV = R.id.emptyIV;
        public static final int emptyLL = R.id.emptyLL;
        public static final int emptyTip = R.id.emptyTip;
        public static final int emptyll = R.id.emptyll;
        public static final int externalStorageDirectory = R.id.externalStorageDirectory;
        public static final int fileList = R.id.fileList;
        public static final int fileLocalBookTabText = R.id.fileLocalBookTabText;
        public static final int fileName = R.id.fileName;
        public static final int filePath = R.id.filePath;
        public static final int fileSize = R.id.fileSize;
        public static final int fileTime = R.id.fileTime;
        public static final int fileTypeIV = R.id.fileTypeIV;
        public static final int headBar = R.id.headBar;
        public static final int headTab = R.id.headTab;
        public static final int headText = R.id.headText;
        public static final int headTitleRL = R.id.headTitleRL;
        public static final int historyLabel = R.id.historyLabel;
        public static final int historyList = R.id.historyList;
        public static final int horizon_listview = R.id.horizon_listview;
        public static final int hotwordpanel = R.id.hotwordpanel;
        public static final int indicator = R.id.indicator;
        public static final int item = R.id.item;
        /**
         * Four numbered ids plus a default, with the same suffixes as the read_bg_ colors. Nothing
         * in this class ties an iv_bg_ view to a color.
         */
        public static final int iv_bg_1 = R.id.iv_bg_1;
        public static final int iv_bg_2 = R.id.iv_bg_2;
        public static final int iv_bg_3 = R.id.iv_bg_3;
        public static final int iv_bg_4 = R.id.iv_bg_4;
        public static final int iv_bg_default = R.id.iv_bg_default;
        public static final int label = R.id.label;
        public static final int lastChapterBtn = R.id.lastChapterBtn;
        public static final int lastChapterText = R.id.lastChapterText;
        public static final int lastestText = R.id.lastestText;
        public static final int layout = R.id.layout;
        public static final int leftBtn = R.id.leftBtn;
        public static final int loadedText = R.id.loadedText;
        public static final int localBookText = R.id.localBookText;
        public static final int localTab = R.id.localTab;
        public static final int mainCatagoryText = R.id.mainCatagoryText;
        /**
         * mainImage and mainimage differ only in letter case. Java names are case-sensitive, so
         * they are two distinct R.id entries with different values and must not be mixed up.
         */
        public static final int mainImage = R.id.mainImage;
        public static final int mainimage = R.id.mainimage;
        public static final int mainimage2 = R.id.mainimage2;
        public static final int mainimage3 = R.id.mainimage3;
        public static final int manualAddLocalBookTab = R.id.manualAddLocalBookTab;
        public static final int manualAddLocalBookTabText = R.id.manualAddLocalBookTabText;
        public static final int more = R.id.more;
        public static final int moshiText = R.id.moshiText;
        public static final int mulu = R.id.mulu;
        public static final int myRelativeLayout = R.id.myRelativeLayout;
        public static final int navigationList = R.id.navigationList;
        /**
         * Three numbered ids, p1 to p3, each its own R.id entry.
         */
        public static final int p1 = R.id.p1;
        public static final int p2 = R.id.p2;
        public static final int p3 = R.id.p3;
        public static final int pageBtn = R.id.pageBtn;
        public static final int pageInfo = R.id.pageInfo;
        public static final int pageSettings = R.id.pageSettings;
        public static final int pager = R.id.pager;
        public static final int queryBtn = R.id.queryBtn;
        public static final int queryText = R.id.queryText;
        public static final int readBtn = R.id.readBtn;
        public static final int readStatus = R.id.readStatus;
        public static final int relativeList = R.id.relativeList;
        public static final int relevantBookList = R.id.relevantBookList;
        public static final int relevantRL = R.id.relevantRL;
        public static final int rightBtn = R.id.rightBtn;
        public static final int rl_bottom = R.id.rl_bottom;
        public static final int rl_progress = R.id.rl_progress;
        public static final int rl_read_top = R.id.rl_read_top;
        public static final int saveBtn = R.id.saveBtn;
        public static final int saveIV = R.id.saveIV;
        public static final int sb_brightness = R.id.sb_brightness;
        public static final int sb_progress = R.id.sb_progress;
        public static final int scanCountsText = R.id.scanCountsText;
        public static final int scanFileRL = R.id.scanFileRL;
        public static final int scrollView = R.id.scrollView;
        /**
         * selectedLine, selectedLine2 and selectedLine3 are three distinct ids. The first has no
         * number, so a loop from 1 cannot build all three names by appending a digit.
         */
        public static final int selectedLine = R.id.selectedLine;
        public static final int selectedLine2 = R.id.selectedLine2;
        public static final int selectedLine3 = R.id.selectedLine3;
        public static final int sep = R.id.sep;
        public static final int shareBtn = R.id.shareBtn;
        public static final int shuqian = R.id.shuqian;
        public static final int sizeText = R.id.sizeText;
        public static final int subtitle = R.id.subtitle;
        public static final int swipe_container = R.id.swipe_container;
        public static final int tComment = R.id.tComment;
        public static final int tab3 = R.id.tab3;
        public static final int tab3Text = R.id.tab3Text;
        public static final int tabs = R.id.tabs;
        public static final int time = R.id.time;
        public static final int title = R.id.title;
        public static final int title2 = R.id.title2;
        public static final int title3 = R.id.title3;
        public static final int titleContainer = R.id.titleContainer;
        public static final int titleText = R.id.titleText;
        public static final int topicList = R.id.topicList;
        public static final int tuya = R.id.tuya;
        public static final int tv_add = R.id.tv_add;
        public static final int tv_bright = R.id.tv_bright;
        public static final int tv_cover = R.id.tv_cover;
        public static final int tv_dark = R.id.tv_dark;
        public static final int tv_dayornight = R.id.tv_dayornight;
        public static final int tv_directory = R.id.tv_directory;
        public static final int tv_next = R.id.tv_next;
        public static final int tv_none = R.id.tv_none;
        public static final int tv_pagemode = R.id.tv_pagemode;
        public static final int tv_pre = R.id.tv_pre;
        public static final int tv_progress = R.id.tv_progress;
        public static final int tv_setting = R.id.tv_setting;
        public static final int tv_simulation = R.id.tv_simulation;
        public static final int tv_size = R.id.tv_size;
        public static final int tv_size_default = R.id.tv_size_default;
        public static final int tv_slide = R.id.tv_slide;
        public static final int tv_subtract = R.id.tv_subtract;
        public static final int tv_xitong = R.id.tv_xitong;
        public static final int type = R.id.type;
        public static final int typeBtn = R.id.typeBtn;
        public static final int updateInfo = R.id.updateInfo;
        public static final int updateTime = R.id.updateTime;
        public static final int userIcon = R.id.userIcon;
        public static final int userImage = R.id.userImage;
        public static final int userName = R.id.userName;
        public static final int userShareLabel = R.id.userShareLabel;
        public static final int viewpager = R.id.viewpager;
        public static final int webHeadText = R.id.webHeadText;
        public static final int webTab = R.id.webTab;
        public static final int webview = R.id.webview;
        public static final int webviewContainer = R.id.webviewContainer;
        public static final int webviewnext = R.id.webviewnext;
        public static final int webviewprev = R.id.webviewprev;
        public static final int woBtn = R.id.woBtn;
        public static final int wordSizeBtn = R.id.wordSizeBtn;
        /**
         * The final Id entries. Adding a view id to a layout does not add it here: a field has to
         * be written by hand with the same name as in R.id.
         */
        public static final int xListView = R.id.xListView;
        public static final int yejianmoshi = R.id.yejianmoshi;
        public static final int yejianmoshiicon = R.id.yejianmoshiicon;
        public static final int zanImage = R.id.zanImage;
        public static final int zanText = R.id.zanText;
    }

    /**
     * Layout ids, used with setContentView or LayoutInflater.inflate. The ids of any views in a
     * layout come from the Id group above.
     */
    public static final class Layout {
        public static final int novelreader_myshelf = R.layout.novelreader_myshelf;
        public static final int novelreader_rbook_shelf_row = R.layout.novelreader_rbook_shelf_row;
        /**
         * Several row layouts come in a plain form and an _ad form, for example
         * novelreader_rbook_shelf_row and novelreader_rbook_shelf_row_ad. Each form is a separate
         * layout with its own id.
         */
        public static final int novelreader_rbook_shelf_row_ad = R.layout.novelreader_rbook_shelf_row_ad;
        public static final int rbook_activity_load_local_book = R.layout.rbook_activity_load_local_book;
        public static final int rbook_book_category_index = R.layout.rbook_book_category_index;
        public static final int rbook_book_category_item = R.layout.rbook_book_category_item;
        public static final int rbook_book_category_item_head = R.layout.rbook_book_category_item_head;
        public static final int rbook_book_navigation_item = R.layout.rbook_book_navigation_item;
        public static final int rbook_bookitem_row = R.layout.rbook_bookitem_row;
        public static final int rbook_bookitem_row_ad = R.layout.rbook_bookitem_row_ad;
        public static final int rbook_bookmall_smallitem = R.layout.rbook_bookmall_smallitem;
        public static final int rbook_bookmalltab = R.layout.rbook_bookmalltab;
        public static final int rbook_bookmalltab_head_item = R.layout.rbook_bookmalltab_head_item;
        public static final int rbook_bookmarker_fragment = R.layout.rbook_bookmarker_fragment;
        public static final int rbook_browser = R.layout.rbook_browser;
        public static final int rbook_catalog = R.layout.rbook_catalog;
        public static final int rbook_category_list = R.layout.rbook_category_list;
        public static final int rbook_chapter_header = R.layout.rbook_chapter_header;
        public static final int rbook_chapter_row = R.layout.rbook_chapter_row;
        public static final int rbook_detail = R.layout.rbook_detail;
        public static final int rbook_detail_head = R.layout.rbook_detail_head;
        public static final int rbook_discovery_query_row = R.layout.rbook_discovery_query_row;
        public static final int rbook_dushu_book_mall = R.layout.rbook_dushu_book_mall;
        public static final int rbook_dushu_book_mall_tail = R.layout.rbook_dushu_book_mall_tail;
        public static final int rbook_dushu_bookmallfragtab = R.layout.rbook_dushu_bookmallfragtab;
        public static final int rbook_dushu_bookmalltab = R.layout.rbook_dushu_bookmalltab;
        public static final int rbook_dushu_booktab = R.layout.rbook_dushu_booktab;
        public static final int rbook_favorite_index = R.layout.rbook_favorite_index;
        public static final int rbook_history_read_day_row = R.layout.rbook_history_read_day_row;
        public static final int rbook_history_read_list = R.layout.rbook_history_read_list;
        public static final int rbook_index = R.layout.rbook_index;
        public static final int rbook_local_filename_row = R.layout.rbook_local_filename_row;
        public static final int rbook_local_fragment_local_directory_list = R.layout.rbook_local_fragment_local_directory_list;
        public static final int rbook_local_fragment_scan_book = R.layout.rbook_local_fragment_scan_book;
        public static final int rbook_localbookitem_addrow = R.layout.rbook_localbookitem_addrow;
        public static final int rbook_localbookitem_row = R.layout.rbook_localbookitem_row;
        public static final int rbook_mall = R.layout.rbook_mall;
        public static final int rbook_mall_item_row = R.layout.rbook_mall_item_row;
        public static final int rbook_mall_row = R.layout.rbook_mall_row;
        public static final int rbook_navigation_item = R.layout.rbook_navigation_item;
        public static final int rbook_new_fragment_scan_local_book = R.layout.rbook_new_fragment_scan_local_book;
        public static final int rbook_newmall_item_row = R.layout.rbook_newmall_item_row;
        public static final int rbook_newmall_row = R.layout.rbook_newmall_row;
        public static final int rbook_news_query_history_row = R.layout.rbook_news_query_history_row;
        public static final int rbook_news_query_keyword_row = R.layout.rbook_news_query_keyword_row;
        public static final int rbook_query_category_list = R.layout.rbook_query_category_list;
        public static final int rbook_query_hotword_row = R.layout.rbook_query_hotword_row;
        public static final int rbook_query_list = R.layout.rbook_query_list;
        public static final int rbook_query_relative_row = R.layout.rbook_query_relative_row;
        public static final int rbook_query_row_ad = R.layout.rbook_query_row_ad;
        public static final int rbook_relevant_item_row = R.layout.rbook_relevant_item_row;
        public static final int rbook_tata_menu_catalog_item_ad = R.layout.rbook_tata_menu_catalog_item_ad;
        public static final int rbook_top = R.layout.rbook_top;
        public static final int rbook_top_category_row = R.layout.rbook_top_category_row;
        public static final int rbook_top_head_viewpager = R.layout.rbook_top_head_viewpager;
        public static final int rbook_top_index_head = R.layout.rbook_top_index_head;
        public static final int rbook_word_size_pop = R.layout.rbook_word_size_pop;
        public static final int rbook_yunwen_discovery_index = R.layout.rbook_yunwen_discovery_index;
        public static final int rbook_yunwen_top_index = R.layout.rbook_yunwen_top_index;
        public static final int rbookdetail_msg_row = R.layout.rbookdetail_msg_row;
        public static final int tbook_local_book_index = R.layout.tbook_local_book_index;
        public static final int tbook_local_file_row = R.layout.tbook_local_file_row;
        public static final int tbook_local_filename_row = R.layout.tbook_local_filename_row;
        public static final int tbook_local_filepath_row = R.layout.tbook_local_filepath_row;
        /**
         * The txt_ and txtbook_ layouts are listed after the rbook_ and tbook_ ones. Each is still
         * one R.layout entry with its own id.
         */
        public static final int txt_activity_read_browser = R.layout.txt_activity_read_browser;
        public static final int txt_dialog_pagemode = R.layout.txt_dialog_pagemode;
        public static final int txt_dialog_read_setting = R.layout.txt_dialog_read_setting;
        public static final int txt_dialog_read_setting_top = R.layout.txt_dialog_read_setting_top;
        public static final int txt_dialog_setting = R.layout.txt_dialog_setting;
        public static final int txtbook_bookmark_item = R.layout.txtbook_bookmark_item;
    }

    /**
     * String resource ids. Context.getString turns one into text in the current locale, so the int
     * is not the text itself.
     */
    public static final class Strings {
        public static final int read_setting_day = R.string.read_setting_day;
        public static final int read_setting_night = R.string.read_setting_night;
    }

    /**
     * Style and Styles below are two separate classes that hold one style id each. A style has to
     * be looked up in the class that lists it.
     */
    public static final class Style {
        public static final int default_dialog_show = R.style.default_dialog_show;
    }

    /**
     * An int array, not a single id. Only the reference is copied, so this field and
     * R.styleable.CircleImageView point to the same array. The array is used with
     * obtainStyledAttributes to read the CircleImageView attributes from a layout.
     */
    public static final class Styleable {
        public static final int[] CircleImageView = R.styleable.CircleImageView;
        /**
         * Indexes into the CircleImageView array for the TypedArray that obtainStyledAttributes
         * returns. They are not resource ids, so pass them to getColor or getDimensionPixelSize,
         * not to findViewById.
         */
        public static final int CircleImageView_border_color = R.styleable.CircleImageView_border_color;
        public static final int CircleImageView_border_width = R.styleable.CircleImageView_border_width;
    }

    public static final class Styles {
        /**
         * The only entry in Styles. It copies R.style.setting_dialog, which differs from Style's
         * default_dialog_show.
         */
        public static final int setting_dialog = R.style.setting_dialog;
    }
}
