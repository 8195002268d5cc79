/*
 * Supplies rows for a chapter list. Each row shows one chapter's name and is coloured by the
 * day/night setting and by whether its position is the selected one. The count and items come
 * straight from the chapter list passed in. A list view registered through setListView can be
 * scrolled so the selected row is visible.
 */
package com.tormevex.tbook.local.browser;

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
import com.tormevex.tbook.local.data.LocalBookChapter;
import com.tormevex.tbook.online.data.SystemDataMan;

import java.util.List;

public class ChapterAdapter<T> extends ArrayAdapter {
    private List<LocalBookChapter> chapters;
    /**
     * This is the row drawn in the highlight colour. It starts at 0, so the first chapter is
     * highlighted until a selection is set.
     */
    private int selectedIndex;

    @Override
    public Object getItem(int pos) {
        return getChapter(pos);
    }

    public ChapterAdapter(Context context, List<LocalBookChapter> chapters) {
        // No items go to the superclass because getCount and getItem read the chapters list
        // directly.
        super(context, 0);
        this.chapters = chapters;
    }

    private ListView listView;

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    public LocalBookChapter getChapter(int pos) {
        // Returns null for any position outside 0 to count-1, such as -1 or size().
        return pos >= 0 && pos < getCount() ? chapters.get(pos) : null;
    }

    public View inflateItem(int position, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        return inflater.inflate(ResourceIds.Layout.rbook_navigation_item, parent, false);
    }

    @Override
    public View getView(int position, View cachedView, ViewGroup viewGroup) {
        View view = cachedView;
        // Rows are recycled, so a holder is built and attached as the tag only for a newly
        // inflated row; reused rows read it back from the tag.
        if (view == null) {
            view = inflateItem(position, viewGroup);
            ChapterViewHolder holder = new ChapterViewHolder();
            holder.nameView = (TextView) view.findViewById(ResourceIds.Id.title);
            view.setTag(holder);
        }

        // Set view
        LocalBookChapter chapter = getChapter(position);
        if (view != null) {
            ChapterViewHolder holder = (ChapterViewHolder) view.getTag();
            String name = chapter.getName();
            if (holder.nameView != null) {
                holder.nameView.setText(name);
            }

            int bg = SystemDataMan.getSystemDataMan().getDayNight();

            holder.nameView.setTextColor(0xff666666);
            // A day/night value of 1 selects the dark background; any other value gives white
            // rows. In both palettes the selected row has the same reddish text colour.
            if (bg == 1) {
                if (selectedIndex == position) {
                    holder.nameView.setTextColor(Color.parseColor("#ff757a"));
                    view.setBackgroundColor(0xff28282a);
                } else {
                    holder.nameView.setTextColor(Color.parseColor("#FF8F969B"));
                    view.setBackgroundColor(0xff28282a);
                }
            } else {
                if (selectedIndex == position) {
                    holder.nameView.setTextColor(Color.parseColor("#ff757a"));
                    view.setBackgroundColor(0xffffffff);
                } else {
                    holder.nameView.setTextColor(Color.parseColor("#ff333333"));
                    view.setBackgroundColor(0xffffffff);
                }
            }
        }
        return view;
    }

    public void setSelectedIndex(int selectedIndex) {
        try {
            // The list is redrawn only when the index actually changes, so repeated calls with the
            // same chapter cost nothing.
            if (this.selectedIndex != selectedIndex) {
                this.selectedIndex = selectedIndex;
                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    class ChapterViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView numberView;
        TextView statusView;
        TextView subtitleView;
        TextView timeView;
        TextView countView;
        TextView sizeView;
    }

    public void scrollToSelected() {
        try {
            // Nothing happens until setListView has been called.
            if (listView != null) {
                listView.setSelection(selectedIndex);
            }
        } catch (Exception e) {
        }
    }
}
