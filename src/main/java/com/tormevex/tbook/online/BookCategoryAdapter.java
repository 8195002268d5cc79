/*
 * Grid adapter for category rows. Entries with no parent id or a negative one are headings: they
 * use the head layout and open the category query screen when tapped. All other entries use the
 * item layout and open the type query screen. Declaring two view types means a recycled view is
 * only reused for a row of the same kind.
 */
package com.tormevex.tbook.online;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.DuShuCategory;

import java.util.List;

public class BookCategoryAdapter<T> extends
        AbstractListAdapter<DuShuCategory> {

    public BookCategoryAdapter(Context context, List<DuShuCategory> items) {
        super(context, items);
    }

    @Override
    public int getItemViewType(int position) {
        DuShuCategory type = getItem(position);
        if (type.getParentId() == null || type.getParentId() < 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Chooses the layout from getItemViewType, so each row is inflated with the layout for its
     * kind.
     */
    public View createView(int position, ViewGroup parent) {
        View view = null;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        int parentType = getItemViewType(position);
        if (parentType == 0) {
            view = inflater.inflate(ResourceIds.Layout.rbook_book_category_item_head, parent, false);
        } else {
            view = inflater.inflate(ResourceIds.Layout.rbook_book_category_item, parent, false);
        }

        return view;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A holder is built only when a view is inflated; a recycled view already carries its
        // holder as its tag, which is read below.
        if (v == null) {
            v = createView(position, parent);

            ViewHolder holder = new ViewHolder();
            if (v != null) {
                holder.title = (TextView) v.findViewById(ResourceIds.Id.title);

                v.setTag(holder);
            }
        }

        final DuShuCategory item = getItem(position);
        if (v != null) {
            ViewHolder holder = (ViewHolder) v.getTag();
            String itemTtile = item.getName();
            if (holder.title != null) {
                // Rows with an empty name are hidden and lose their click listener, since a
                // recycled view would otherwise keep the title and listener of an earlier row.
                if (!TextUtils.isEmpty(itemTtile)) {
                    holder.title.setText(itemTtile);

                    holder.title.setVisibility(View.VISIBLE);
                    holder.title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.getParentId() == null || item.getParentId() < 0) {
                                // Casting getContext to Activity requires that the adapter was
                                // created with an Activity context.
                                BookForwardHelper.toQueryCategoryBookActivity((Activity) getContext(), item.getCode(), item.getName());
                            } else {
                                BookForwardHelper.toQueryTypeBookActivity((Activity) getContext(), item.getCode(), item.getName());
                            }

                        }
                    });
                } else {
                    holder.title.setVisibility(View.INVISIBLE);
                    holder.title.setOnClickListener(null);
                }
            }
        }
        return v;
    }

    class ViewHolder {
        TextView title;

    }
}
