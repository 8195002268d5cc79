/*
 * Lists the books of one category. It first shows the books cached for the category code, then
 * asks the server for the first page, shows any non-empty result in place of the current rows and
 * caches it. items is the same list handed to QueryBookAdapter, so rows update by changing items
 * and calling notifyDataSetChanged. Loading starts from onResume, or from setUserVisibleHint once
 * the view exists, and isLoad limits each instance to one automatic network load. A footer row
 * opens the full category query screen.
 */
package com.tormevex.tbook.online;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BooksList;
import com.tormevex.tbook.online.data.DuShuCategory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BookByCategoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Must be set before any load, since every load and click reads its code; onCreateView reads
     * it again from the arguments.
     */
    DuShuCategory category;
    QueryBookAdapter mAdapter;

    List<Book> items = new ArrayList<Book>();

    /**
     * Set just before the first network load, so whichever of onResume and setUserVisibleHint
     * comes second does not repeat it; onRefresh does not check it.
     */
    private boolean isLoad = false;
    private ListView mListView;

    public BookByCategoryFragment() {
    }

    /**
     * Stores the category in the arguments too, so a rebuilt fragment made through the empty
     * constructor can still find it.
     */
    public BookByCategoryFragment(DuShuCategory category) {
        this.category = category;
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        setArguments(args);
    }


    public View getTailView(ViewGroup parent) {
        View view = LayoutInflater.from(getActivity()).inflate(ResourceIds.Layout.rbook_dushu_book_mall_tail, parent, false);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fragment that the system rebuilt gets its category back from the arguments.
        category = (DuShuCategory) getArguments().getSerializable("category");
        View view = inflater.inflate(ResourceIds.Layout.rbook_category_list, container, false);
        mListView = (ListView) view.findViewById(ResourceIds.Id.xListView);

        View tail = getTailView(mListView);
        mListView.addFooterView(getTailView(mListView));
        tail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookForwardHelper.toQueryCategoryBookActivity(getActivity(), category.getCode(), category.getName());
            }
        });

        mAdapter = new QueryBookAdapter(getActivity(), items);
        mListView.setAdapter(mAdapter);

        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // the footer sits right after the last book
                if (position == items.size()) {
                    BookForwardHelper.toQueryCategoryBookActivity(getActivity(), category.getCode(), category.getName());
                } else {
                    Book book = items.get(position);
                    if (book != null) {
                        BookDetailActivity.toBookDetailActivity(getActivity(), book.getId(), book.getTitle(), book);
                    }
                }

            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("indexfragment");

        // The cache is read only while no rows are shown, so coming back to the page does not
        // replace newer server data.
        if (items.size() < 1) {
            loadOldData();
        }
        if (!isLoad) {
            isLoad = true;
            loadData();
        }
    }

    private void loadOldData() {
        List<Book> beans = BookDataMan.getBookDataMan().loadCacheBooks(category.getCode());
        if (beans != null && beans.size() > 0) {
            items.clear();
            items.addAll(beans);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // setUserVisibleHint can run before onCreateView, and mAdapter is still null then, so
            // loading waits for the view to exist.
            if (mListView != null) {
                if (items.size() < 1) {
                    loadOldData();
                }
                if (!isLoad) {
                    isLoad = true;
                    loadData();
                }
            }
        }
    }

    public void loadData() {
        BookDataMan.getBookDataMan().queryIndexBooksByCategory(category.getCode(), 0, new HttpModuleHandleListener() {

            // A failed request is ignored, and the rows already shown stay.
            @Override
            public void onFail(Object tag, String fail) {
            }

            @Override
            public void onComplete(Object tag, Object data) {
                BooksList list = (BooksList) data;
                List<Book> resultList = list.getDatas();

                // An empty or missing result keeps the current rows, yet the result is still
                // passed to saveBooks for this category code.
                if (resultList != null && resultList.size() > 0) {
                    items.clear();
                    items.addAll(resultList);
                    mAdapter.notifyDataSetChanged();
                }
                BookDataMan.getBookDataMan().saveBooks(category.getCode(), resultList);
            }
        });
    }

    public void clearData() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Pull-to-refresh reloads the first page whatever the value of isLoad.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

}
