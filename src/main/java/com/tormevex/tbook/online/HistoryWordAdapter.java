/*
 * Shows a list of plain strings, one per row, using a single row layout. getView inflates a row
 * only when no recycled view is given and keeps its title lookup in a ViewHolder tag. On every
 * call it sets that title to the string at the given position.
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

public class HistoryWordAdapter<T> extends AbstractListAdapter<String> {
    public HistoryWordAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public View createView(int i, ViewGroup viewGroup) {
        return LayoutInflater.from(getContext()).inflate(
                ResourceIds.Layout.rbook_news_query_history_row, viewGroup, false);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            ViewHolder viewHolder = new ViewHolder();
            view = createView(i, viewGroup);
            if (view != null) {
                viewHolder.title = (TextView) view.findViewById(ResourceIds.Id.title);
                view.setTag(viewHolder);
            }
        }
        String item = (String) getItem(i);
        if (view != null) {
            ((ViewHolder) view.getTag()).title.setText(item);
        }
        return view;
    }


    /**
     * Only title is looked up and used; the other fields stay null.
     */
    class ViewHolder {
        TextView label1;
        TextView label2;
        View bgPanel;
        ImageView mainimage;
        TextView title;
        ImageView operateIcon;
    }

}
