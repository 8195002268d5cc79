package com.minobex.novel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tormevex.tbook.online.data.DuShuCategory;

import java.util.List;

/**
 * Category list: each top-level category is a heading row followed by one row per child in its
 * datas. Reads the caller's list directly, so notifyDataSetChanged shows its changes.
 */
public class CatalogAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<DuShuCategory> items;

    public CatalogAdapter(Context context, List<DuShuCategory> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The category shown at position, a parent or a child; null outside the rows.
     */
    public DuShuCategory getCategory(int position) {
        if (position < 0) {
            return null;
        }
        // i is the flat position of c's heading, and its children follow at i+1 to i+n. With A (2
        // children) then B: A is 0, A's children are 1 and 2, B is 3.
        int i = 0;
        for (DuShuCategory c : items) {
            if (i == position) {
                return c;
            }
            i++;
            // A null datas counts as no children, as in getCount.
            int n = c.datas == null ? 0 : c.datas.size();
            if (position < i + n) {
                return c.datas.get(position - i);
            }
            i += n;
        }
        return null;
    }

    @Override
    public int getCount() {
        // One row per heading plus one per child. This must agree with getCategory's walk, or rows
        // near the end come back null.
        int count = 0;
        for (DuShuCategory c : items) {
            count += 1 + (c.datas == null ? 0 : c.datas.size());
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when the list changes.
        return position;
    }

    /** 0 for a top-level heading, 1 for a child. */
    @Override
    public int getItemViewType(int position) {
        return items.contains(getCategory(position)) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled view is reused as it is. Declaring 2 view types makes the list hand back
            // only a view of the same type.
            int layout = getItemViewType(position) == 0 ? R.layout.rbook_book_category_item_head
                    : R.layout.rbook_book_category_item;
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        DuShuCategory c = getCategory(position);
        ((TextView) view.findViewById(R.id.title)).setText(c == null ? "" : c.getName());
        return view;
    }
}
