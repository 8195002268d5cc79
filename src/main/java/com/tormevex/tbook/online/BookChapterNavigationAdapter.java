/*
 * Lists chapter names in a navigation list and highlights the one at selectIndex, with colours
 * taken from the day/night setting. Instead of ArrayAdapter's own storage, it reads the caller's
 * list reference, so changes to that list show up on the next redraw. setSelectIndex moves the
 * highlight and triggers a redraw. refreshTop scrolls the ListView given to setListView so that
 * the selected row is in view.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.BookChapter;
import com.tormevex.tbook.online.data.SystemDataMan;

import java.util.List;

public class BookChapterNavigationAdapter<T> extends ArrayAdapter<BookChapter> {
    private List<BookChapter> items;
    private ListView listView;
    private int selectIndex;

    public BookChapterNavigationAdapter(Context context, List<BookChapter> items) {
        // Passing 0 as the resource is harmless because getView inflates its own layout and never
        // uses ArrayAdapter's.
        super(context, 0);
        this.items = items;
    }

    public void setListView(ListView lv) {
        this.listView = lv;
    }

    public int getCount() {
        return this.items.size();
    }

    /**
     * Returns null instead of throwing for an index outside 0..size-1, for example -1 or size.
     */
    public BookChapter getItem(int position) {
        return position >= 0 && position < this.getCount() ? (BookChapter) this.items.get(position)
                : null;
    }

    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(this.getContext()).inflate(ResourceIds.Layout.rbook_navigation_item, parent, false);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = (View) this.createView(position, parent);
            vh = new ViewHolder();
            vh.title = (TextView) convertView.findViewById(ResourceIds.Id.title);
            convertView.setTag(vh);
        }

        final BookChapter item = (BookChapter) this.getItem(position);
        if (convertView != null) {

            vh = (ViewHolder) convertView.getTag();

            String title = item.getName();

            if (vh.title != null) {
                vh.title.setText(title);
            }
            int dayNight = SystemDataMan.getSystemDataMan().getDayNight();

            vh.title.setTextColor(0xff666666);
            // A value of 1 means night mode, which uses a dark background; any other value uses
            // white. In both modes the selected row gets the same highlight text colour.
            if (dayNight == 1) {
                if (selectIndex == position) {
                    vh.title.setTextColor(Color.parseColor("#ff757a"));
                    convertView.setBackgroundColor(0xff28282a);
                } else {
                    vh.title.setTextColor(Color.parseColor("#FF8F969B"));
                    convertView.setBackgroundColor(0xff28282a);
                }

            } else {

                if (selectIndex == position) {
                    vh.title.setTextColor(Color.parseColor("#ff757a"));
                    convertView.setBackgroundColor(Color.WHITE);
                } else {
                    vh.title.setTextColor(Color.parseColor("#ff333333"));

                    convertView.setBackgroundColor(Color.WHITE);
                }


            }


        }
        return convertView;

    }

    /**
     * Redraws only when the index actually changes, so calling it again with the current index
     * costs nothing.
     */
    public void setSelectIndex(int index) {

        try {
            if (this.selectIndex != index) {
                this.selectIndex = index;
                this.notifyDataSetChanged();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Has no effect until setListView has been called. It scrolls to whatever index setSelectIndex
     * last stored, which starts at 0.
     */
    public void refreshTop() {
        try {
            if (listView != null) {
                listView.setSelection(selectIndex);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only title is filled in by getView; the other fields are never looked up.
     */
    class ViewHolder {
        TextView title;
        TextView time;
        TextView label1;
        TextView label2;
        TextView source;
        TextView subtitle;
        ImageView mainimage;
        TextView viewTimesText;

    }
}
