/*
 * Shows a book page for one audience type: a ListView whose header holds a swipeable banner of
 * books and two buttons, and whose rows come from a BookMall. Data comes first from the
 * BookDataMan cache (loadOldData) and then from the network (onLoad). Both split the mall the same
 * way: the first category fills the banner list viewPageDatas, and each later category becomes a
 * header row followed by rows of three books, which refreshData hands to the list adapter.
 * onCreateView must run before either loader, because it builds the adapters, the indicator and
 * the swipe layout they use. Swiping down, toTop, and an empty list on resume or on becoming
 * visible all start a network load.
 */
package com.tormevex.tbook.online;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.view.CirclePageIndicator;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookMall;
import com.tormevex.tbook.online.data.BookMallCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Implements OnRefreshListener so that a pull on the swipe layout calls onRefresh, which reloads
 * from the network.
 */
public class BookTopFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Each element is one list row: either a category header carrying showType and type, or a row
     * of three books.
     */
    private BookTopAdapter<Books> mAdapter;
    private ListView listView;
    public SwipeRefreshLayout mSwipeLayout;
    /**
     * Handed to the adapter at creation; its size is what onResume and setUserVisibleHint test to
     * decide whether the page still needs data.
     */
    private ArrayList<Books> items = new ArrayList<Books>();
    private boolean isLoad = false;
    /**
     * Cleared on the first onResume that finds items empty, so that resume forces a network load
     * even when the cache filled the list.
     */
    private boolean isFirst = true;
    /**
     * Shared by reference with viewPagerAdapter, so the loaders clear and refill this same list;
     * assigning a new list here would leave the banner showing the old one.
     */
    public List<Book> viewPageDatas = new ArrayList<Book>();
    private ViewPager mViewPager;
    public CirclePageIndicator indicator;
    public ViewPagerAdapter viewPagerAdapter;
    TextView bestText;
    TextView lastestText;
    private View headerView;

    private View rightBtn;
    private View leftBtn;
    /**
     * Index of the banner page last selected, updated by the indicator's page-change listener.
     */
    public int currentPage;

    /**
     * The framework recreates a Fragment after process death through its public no-argument
     * constructor; type then comes back from the arguments.
     */
    public BookTopFragment() {
        super();
    }

    /**
     * Stores type both in the field and in the arguments, because onCreateView reads it back from
     * the arguments and overwrites the field.
     */
    public BookTopFragment(String type) {
        super();
        this.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }

    /**
     * Builds the list header and wires the banner. It sets viewPagerAdapter and indicator, which
     * loadOldData and onLoad use, so it has to run before either. The layout is inflated with
     * listView only for layout parameters and is attached later by addHeaderView.
     */
    public void initViewPageView() {
        View rootView = LayoutInflater.from(getActivity()).inflate(ResourceIds.Layout.rbook_top_head_viewpager, listView, false);
        bestText=(TextView)rootView.findViewById(ResourceIds.Id.bestText);
        lastestText=(TextView)rootView.findViewById(ResourceIds.Id.lastestText);
        leftBtn=rootView.findViewById(ResourceIds.Id.leftBtn);
        rightBtn=rootView.findViewById(ResourceIds.Id.rightBtn);

        String leftType="";
        String rightType="";
        // For "nansheng" or "nvsheng", compared ignoring case, the buttons get the boy or girl
        // best and latest query types. Any other type shows the ranking label, leaves both query
        // types empty, and lastestText keeps its layout text.
        if("nansheng".equalsIgnoreCase(type)){
            bestText.setText("男生最爱");
            leftType="boybest";
            rightType="boylastest";
        }else if("nvsheng".equalsIgnoreCase(type)){
            bestText.setText("女生最爱");
            leftType="girlbest";
            rightType="girllastest";
        }else{
            bestText.setText("排行榜");
        }

        // Copied into final locals so the anonymous listeners can capture them. Each button opens
        // the query screen with its type and its label's current text as the title.
        final String finalLeftType = leftType;
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookForwardHelper.toQuerySpeiclaTypeBookActivity(getActivity(), finalLeftType,bestText.getText().toString());
            }
        });

        final String finalRightType = rightType;
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookForwardHelper.toQuerySpeiclaTypeBookActivity(getActivity(), finalRightType,lastestText.getText().toString());
            }
        });

        mViewPager = (ViewPager) rootView.findViewById(ResourceIds.Id.viewpager);
        viewPagerAdapter = new ViewPagerAdapter(viewPageDatas);
        mViewPager.setAdapter(viewPagerAdapter);
        headerView = rootView;

        indicator = (CirclePageIndicator) rootView.findViewById(ResourceIds.Id.indicator);
        indicator.setViewPager(mViewPager);
        // A radius of 6 dp, converted to pixels for the current screen density.
        indicator.setRadius(DensityUtil.dip2px(getActivity(), 6));
        indicator.setStrokeColor(Color.WHITE);
        indicator.setStrokeWidth(2f);
        indicator.setFillColor(getResources().getColor(ResourceIds.Color2.main_color));
        indicator.setPageColor(Color.TRANSPARENT);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                currentPage = arg0;

            }
        });
        // Disable pull-to-refresh while the pager is being dragged
        mViewPager.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the ViewPager, so paging still works. The
                // swipe layout is re-enabled on ACTION_UP or ACTION_CANCEL. mSwipeLayout is
                // assigned later in onCreateView, but that happens before any touch can arrive.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mSwipeLayout.setEnabled(true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        mSwipeLayout.setEnabled(false);
                        break;

                    default:
                        break;
                }
                return false;

            }
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // type is taken from the arguments here, overriding the field default, so a recreated
        // fragment keeps its type.
        type = getArguments().getString("type");
        View rootView = inflater.inflate(ResourceIds.Layout.rbook_top, container, false);
        listView = (ListView) rootView.findViewById(ResourceIds.Id.topicList);
        setOverScrollMode();

        mAdapter = new BookTopAdapter<Books>(getActivity(), items);

        // The header is built and added before setAdapter, an order that older ListView versions
        // require for header views.
        initViewPageView();
        listView.addHeaderView(headerView);
        listView.setAdapter(mAdapter);
        // Image loading pauses while the list is scrolled or flung and resumes when it stops.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true));
        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(ResourceIds.Id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(ResourceIds.Color2.main_color,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);

        return rootView;
    }

    @SuppressLint("NewApi")
    public void setOverScrollMode() {
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Does nothing if the list already has rows. Otherwise the cache is shown first, and a
        // network load starts when this is the first resume or when the cache left the list empty.
        if (items.size() >= 1) {
            return;
        } else {
            loadOldData();
        }
        if ((isFirst || items.size() < 1)) {
            isFirst = false;
            onLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // listView is null until onCreateView has run, and the adapters that loadOldData needs are
        // created in that same call. The check therefore keeps a visibility change that comes
        // before view creation from touching them. The cache is reapplied on each show, and a
        // network load follows only when the list is still empty.
        if (isVisibleToUser && listView != null) {
            loadOldData();
            if (items.size() < 1) onLoad();

        }
    }

    @Override
    public void onRefresh() {
        onLoad();
    }

    /**
     * Scrolls to the first row, the banner header, and reloads from the network; does nothing
     * before the view exists.
     */
    public void toTop() {
        if (listView != null) {
            listView.setSelection(0);
            onLoad();
        }
    }

    /**
     * Rebuilds the banner and rows from the cached mall for type, without the network. A missing
     * cache, or one with no categories, leaves the current content untouched.
     */
    private void loadOldData() {
        BookMall bookMall = BookDataMan.getBookDataMan().getCacheBookMall(type);
        if (bookMall != null && bookMall.getDatas().size() > 0) {

            viewPageDatas.clear();
            // The first category holds the pager's books. A cached first category with null book
            // ids leaves the pager empty.
            if (bookMall.getDatas().get(0).getBookIds() != null)
                viewPageDatas.addAll(bookMall.getDatas().get(0).getBookIds());
            viewPagerAdapter.notifyDataSetChanged();
            // The indicator is redrawn and laid out again so its dot count matches the new number
            // of banner pages.
            indicator.refreshDrawableState();
            indicator.requestLayout();
            indicator.notifyDataSetChanged();
            List<BookMallCategory> list = bookMall.getDatas();
            List<Books> data = new ArrayList<Books>();

            // Categories start at index 1 because index 0 fed the banner. For example, with
            // categories A, B and C: A goes to the pager; B with 4 books gives header B, a row of
            // b1 b2 b3, and a row of b4 plus two blanks; C with no books gives only header C.
            for (int jj = 1; jj < list.size(); jj++) {
                BookMallCategory bookMallCategory = list.get(jj);
                List<Book> bookIds = bookMallCategory.getBookIds();
                Books src = new Books();
                src.setShowType(bookMallCategory.getShowType());
                src.setType(bookMallCategory.getType());
                data.add(src);


                if (bookIds != null && !bookIds.isEmpty()) {
                    for (int i = 0; i < bookIds.size(); i = i + 3) {
                        src = new Books();
                        src.getBooks().add(bookIds.get(i));
                        if (i + 1 < bookIds.size()) src.getBooks().add(bookIds.get(i + 1));
                        if (i + 2 < bookIds.size()) src.getBooks().add(bookIds.get(i + 2));
                        data.add(src);
                    }
                    // Pads only the last row of the final category up to three entries with empty
                    // Book objects, so every row in the adapter has exactly three cells. For
                    // example, 7 ids give rows of 3, 3 and 1, and the last row gets two blanks. An
                    // empty bookIds list is skipped, so its header Books stays a header.
                    for (int i = 3 - src.getBooks().size(); i > 0; i--) {
                        src.getBooks().add(new Book());
                    }
                }
            }
            refreshData(data);
        }
    }

    /**
     * Key for both the cache and the network request, and what picks the header labels; the
     * default is replaced from the arguments in onCreateView.
     */
    public String type="nansheng";
    private void onLoad() {
        isLoad = true;
        // With no network the refresh indicator is stopped at once.
        if (AndroidUtils.isNetworkConnected(getActivity())) {
           // pullBookMall reports back through onFail or onComplete, and both stop the refresh
           // spinner.
           BookDataMan.getBookDataMan().pullBookMall(type, new HttpModuleHandleListener() {

                @Override
                public void onFail(Object reqObj, String errorInfo) {
                    mSwipeLayout.setRefreshing(false);
                }

                @Override
                public void onComplete(Object reqObj, Object retObj) {

                        final BookMall bookMall = (BookMall) retObj;
                        // A null or empty result keeps the current banner and rows; only the
                        // spinner is stopped.
                        if (bookMall != null && bookMall.getDatas() != null && !bookMall.getDatas().isEmpty()) {

                            // The fresh mall is written to the cache on a background thread, so
                            // the next loadOldData for this type starts from it. The UI update
                            // below does not wait for that write.
                            ThreadHelper.run(new ThreadHelper.BackThreadListener() {
                                @Override
                                public void background() {
                                    BookDataMan.getBookDataMan().putCacheBookMall(type,bookMall);
                                }
                            });

                            viewPageDatas.clear();
                            // An empty data list is skipped above; a first category with null
                            // book ids leaves the pager empty.
                            if (bookMall.getDatas().get(0).getBookIds() != null)
                                viewPageDatas.addAll(bookMall.getDatas().get(0).getBookIds());
                            viewPagerAdapter.notifyDataSetChanged();
                            indicator.refreshDrawableState();
                            indicator.requestLayout();
                            indicator.notifyDataSetChanged();
                            // Rows are split exactly as in loadOldData, so cached and fresh data
                            // produce the same list layout.
                            List<BookMallCategory> list = bookMall.getDatas();
                            List<Books> data = new ArrayList<Books>();

                            for (int jj = 1; jj < list.size(); jj++) {
                                BookMallCategory bookMallCategory = list.get(jj);
                                List<Book> bookIds = bookMallCategory.getBookIds();
                                Books src = new Books();
                                src.setShowType(bookMallCategory.getShowType());
                                src.setType(bookMallCategory.getType());
                                data.add(src);

                                if (bookIds != null && !bookIds.isEmpty()) {
                                    for (int i = 0; i < bookIds.size(); i = i + 3) {
                                        src = new Books();
                                        src.getBooks().add(bookIds.get(i));
                                        if(i + 1 < bookIds.size())src.getBooks().add(bookIds.get(i + 1));
                                        if(i + 2 < bookIds.size())src.getBooks().add(bookIds.get(i + 2));
                                        data.add(src);
                                    }
                                    // Same padding as in loadOldData: the last row built for a
                                    // category is filled to three with empty Book objects; a
                                    // category without books keeps its header unpadded.
                                    for (int i = 3 - src.getBooks().size(); i > 0; i--) {
                                        src.getBooks().add(new Book());
                                    }
                                }
                            }
                            refreshData(data);
                        }
                        mSwipeLayout.setRefreshing(false);
                    }
            });
        } else {
            mSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * Stops the spinner and gives the rows to the adapter; BookTopAdapter.addBooks decides whether
     * they replace or extend the current rows.
     */
    public void refreshData(List<Books> list) {
        mSwipeLayout.setRefreshing(false);
        mAdapter.addBooks(list);
    }

    /**
     * Shows one page per book in news, which is the same list object as viewPageDatas.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        /** The fragment whose banner this adapter fills. */
        public final BookTopFragment fragment = BookTopFragment.this;
        private List<Book> news;
        /**
         * Page views are cached by position. Since removed pages are not taken out of this map, a
         * position that comes back reuses its old view. The label, title and image are bound again
         * each time.
         */
        private Map newsView = new WeakHashMap();

        public ViewPagerAdapter(List<Book> news) {
            this.news = news;
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages, so a
         * refreshed banner keeps no page for a book that moved.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return news.size();
        }

        /**
         * instantiateItem returns the page view itself as its key, so an identity comparison is
         * enough.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view cached for this position rather than the object passed in; both are
            // the same view whenever the cache still holds it.
            container.removeView((View) newsView.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates a page only when none is cached for this position. Either way, the title,
            // label, image and click target are bound afresh to the book now at that position, so
            // a reused view follows refreshed data.
            View view = (View) newsView.get(position);
            final Book book = news.get(position);
            if(view==null) {
                String imgUrl = book.getMainImage();
                view = LayoutInflater.from(getActivity()).inflate(ResourceIds.Layout.rbook_top_index_head, mViewPager, false);
                ImageView imageLoader = (ImageView) view.findViewById(ResourceIds.Id.mainimage);
                newsView.put(position, view);

            }
            TextView label = ((TextView) view.findViewById(ResourceIds.Id.label));
            label.setText(book.getTitle());
            TextView title = (TextView) view.findViewById(ResourceIds.Id.title);
            ImageView mainimage = (ImageView) view.findViewById(ResourceIds.Id.mainimage);
            if (title != null) {
                title.setText(book.getTitle());
            }
            if (mainimage != null) {
                // The head image is preferred; the main image is used when there is no head image
                // URL.
                if (!(book.getHeadImgUrl() == null) )
                    ImageManager.bindImage(mainimage, book.getHeadImgUrl());
                else
                    ImageManager.bindImage(mainimage, book.getMainImage());
            }

            // Tapping a page opens the detail screen for that book, passing its id, its title and
            // the Book itself.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BookDetailActivity.toBookDetailActivity(getActivity(), book.getId(), book.getTitle(),book);

                }
            });

            // The page is attached here, and destroyItem detaches it.
            container.addView(view);

            return view;
        }
    }
}
