/*
 * Shows a list of strings, one per row, in a single-text row layout; the strings are held by
 * AbstractListAdapter. getView inflates a row when none is recycled, caches its title view in a
 * ViewHolder stored as the view tag, and writes the string into it.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.tbook.ResourceIds;

import java.util.List;

public class RelativeWordAdapter<T> extends AbstractListAdapter<String> {

    public RelativeWordAdapter(Context context, List<String> items) {
        super(context, items);
    }

    public View createView(int position, ViewGroup parent) {
        View convertView = LayoutInflater.from(getContext()).inflate(ResourceIds.Layout.rbook_query_relative_row, parent, false);
        return convertView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // 获取item对象
        String item = (String) getItem(position);

        // Inflation and the id lookup happen only for new rows. Recycled rows take their holder
        // from the tag.
        if (convertView == null) {
            convertView = createView(position, parent);
            RelativeWordAdapter.ViewHolder vh = new RelativeWordAdapter.ViewHolder();
            if (convertView != null) {
                vh.title = (TextView) convertView.findViewById(ResourceIds.Id.title);
                convertView.setTag(vh);
            }
        }

        if (convertView != null) {
            RelativeWordAdapter.ViewHolder vh = (RelativeWordAdapter.ViewHolder) convertView.getTag();


            // The title view is used without a null check, so the row layout has to contain a view
            // with the title id.
            vh.title.setText(item);

        }
        return convertView;
    }


    /**
     * Kept in each row's tag so recycled rows skip findViewById; getView fills in title.
     */
    class ViewHolder {
        TextView label1;
        TextView label2;
        TextView title;
        ImageView mainimage;
        ImageView operateIcon;

        View bgPanel;
    }
}
