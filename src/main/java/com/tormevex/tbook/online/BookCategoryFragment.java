/*
 * Shows all categories as a grid of four columns, grouped under their headings. onCreateView fills
 * the grid at once from locally stored menus. The server list is then fetched on the first resume,
 * or whenever the grid is empty. Both sources go through pullDatas, which rebuilds the items list
 * shared with the adapter and notifies it.
 */
package com.tormevex.tbook.online;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.DuShuCategory;

import java.util.ArrayList;
import java.util.List;

public class BookCategoryFragment extends Fragment {

    private GridView gridView;
    private BookCategoryAdapter<DuShuCategory> mAdapter;
    private ArrayList<DuShuCategory> items = new ArrayList<DuShuCategory>();

    /**
     * Forces one server fetch on the first resume, even when stored menus have already filled the
     * grid.
     */
    private boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.Layout.rbook_book_category_index, container, false);
        gridView = (GridView) view.findViewById(ResourceIds.Id.topicList);
        mAdapter = new BookCategoryAdapter<DuShuCategory>(getActivity(), items);
        gridView.setAdapter(mAdapter);
        gridView.setVerticalScrollBarEnabled(false);
        onLoad();
        return view;
    }

    /**
     * The NewApi lint warning is suppressed because setOverScrollMode needs API level 9.
     */
    @SuppressLint("NewApi")
    public void setOverScrollMode() {
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isFirst || items.size() < 1) {
            isFirst = false;
            onLoadCategory();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // A visibility change before onCreateView finds no grid yet; the fetch then happens in
            // onResume.
            if (gridView != null && items.size() < 1) {
                onLoadCategory();
            }
        }
    }

    private void onLoad() {
        List<DuShuCategory> gridList = DushuDataMan.getDataMan().loadMenus();
        pullDatas(gridList);
    }

    private void onLoadCategory() {
        DushuDataMan.getDataMan().listCategorys(new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String fail) {
            }

            @Override
            public void onComplete(Object tag, Object data) {
                List<DuShuCategory> gridList = (List<DuShuCategory>) data;
                if (gridList != null) {
                    pullDatas(gridList);
                }
            }
        });
    }

    /**
     * Headings are entries whose parent id is null or negative.
     */
    private List<DuShuCategory> pickUpCategories(List<DuShuCategory> types) {
        List<DuShuCategory> gridList = new ArrayList<DuShuCategory>();
        for (DuShuCategory type : types) {
            if (type.getParentId() != null && type.getParentId() >= 0) {
                continue;
            }
            gridList.add(type);
        }
        return gridList;
    }

    /**
     * Children are entries whose parent id is greater than 0, so an entry with parent id 0 is
     * neither a heading nor a child and is left out of the grid.
     */
    private List<DuShuCategory> pickUpTypes(List<DuShuCategory> types) {
        List<DuShuCategory> typeList = new ArrayList<DuShuCategory>();
        for (DuShuCategory type : types) {
            if (type.getParentId() == null || type.getParentId() <= 0) {
                continue;
            }
            typeList.add(type);
        }
        return typeList;
    }

    /**
     * Each heading takes one full row, the heading plus three blank entries, followed by its
     * children in list order.
     */
    final void pullDatas(List<DuShuCategory> datas) {
        items.clear();

        List<DuShuCategory> childTypes = pickUpTypes(datas);
        List<DuShuCategory> parents = pickUpCategories(datas);

        for (DuShuCategory head : parents) {
            // the head takes a whole row of four cells
            items.add(head);

            items.add(new DuShuCategory());
            items.add(new DuShuCategory());
            items.add(new DuShuCategory());

            int count = 0;
            for (DuShuCategory type : childTypes) {
                if (type.getParentId() != null && type.getParentId() == head.getId()) {
                    items.add(type);
                    count++;
                }
            }

            // pad the last row of children with empty cells
            int lastFullRemider = count % 4;
            // A heading with 6 children gives 6 % 4 = 2, so 2 blank cells are added and the group
            // ends as 12 cells in three full rows. With 8 or 0 children the remainder is 0,
            // needFull becomes 4 and is reset to 0, so no blank row is added.
            int needFull = 4 - lastFullRemider;
            if (needFull == 4) {
                needFull = 0;
            }
            for (int i = 0; i < needFull; i++) {
                items.add(new DuShuCategory());
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

}
