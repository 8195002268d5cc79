/*
 * Shows search hot words as a single kind of row, each a category name drawn on one of six
 * rotating border backgrounds. getView inflates a row only when none is recycled, keeps its title
 * view in a ViewHolder tag, and on every call rebinds the text, visibility and background for the
 * item at that position.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.tbook.ResourceIds;

import java.util.List;

public class BookHotwordAdapter<T> extends AbstractListAdapter<BookCategoryItem> {

    int[] res = new int[]{ResourceIds.DrawableResIds.search_hotword_border1, ResourceIds.DrawableResIds.search_hotword_border2,
            ResourceIds.DrawableResIds.search_hotword_border3, ResourceIds.DrawableResIds.search_hotword_border4, ResourceIds.DrawableResIds.search_hotword_border5,ResourceIds.DrawableResIds.search_hotword_border6};

    public BookHotwordAdapter(Context context, List<BookCategoryItem> list) {
        super(context, list);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(this.getContext()).inflate(ResourceIds.Layout.rbook_query_hotword_row,
                parent, false);
    }

    class ViewHolder {
        TextView title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(position, parent);

            ViewHolder holder = new ViewHolder();
            if (convertView != null) {
                holder.title = (TextView) convertView.findViewById(ResourceIds.Id.title);
                convertView.setTag(holder);
            }
        }

        BookCategoryItem item = (BookCategoryItem) getItem(position);

        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();

            String title = item.getCategory();
            if (holder.title != null) {
                if (!TextUtils.isEmpty(title)) {
                    holder.title.setText(title);
                    holder.title.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps an empty row the same size as the others.
                    holder.title.setVisibility(View.INVISIBLE);
                }
            }
            // The index wraps at the array length: position 7 gives 7 % 6 = 1, the second border,
            // so rows 1 and 7 match.
            int resIndex =position%6;
            holder.title.setBackgroundResource(res[resIndex]);
        }
        return convertView;
    }
}
