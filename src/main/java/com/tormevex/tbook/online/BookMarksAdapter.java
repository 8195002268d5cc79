/*
 * Turns a caller-owned list of BookMark objects into bookmark rows, each showing a chapter number,
 * a cleaned label and a formatted time. getView reuses row views through a ViewHolder kept in the
 * view tag, and picks colours from SystemDataMan's day/night value. It also wires a delete button
 * that removes the mark through BookDataMan, drops it from the shared list and refreshes the rows.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.TimeUtil;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.BookDataMan;
import com.tormevex.tbook.online.data.BookMark;
import com.tormevex.tbook.online.data.SystemDataMan;

import java.util.List;

/**
 * The ArrayAdapter base is given no list; getCount and getItem are overridden so every read goes
 * to items.
 */
public class BookMarksAdapter<T> extends ArrayAdapter<BookMark>
{
    /**
     * Held by reference, not copied, so the delete handler's removal also changes the caller's
     * list.
     */
    List<BookMark> items;

    public BookMarksAdapter(Context context, List<BookMark> items)
    {
        super(context, 0);
        this.items = items;
    }

    /**
     * Must be called before any delete button is pressed, since the handler passes bookId to
     * removeBookMarks.
     */
    public void setBookId(String bookId)
    {
        this.bookId = bookId;
    }

    String bookId;

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public BookMark getItem(int index)
    {
        // Out-of-range indexes give null instead of throwing.
        if(index >= 0 && index < getCount()){
            return items.get(index);
        }
        return null;
    }

    public View createView(int index, ViewGroup viewGroup)
    {
        View view = LayoutInflater.from(getContext()).inflate(ResourceIds.Layout.txtbook_bookmark_item, viewGroup, false);
        return view;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup)
    {
        // A row is inflated only when no recycled view is passed in; its child lookups are cached
        // in a ViewHolder tag, so later reuse skips findViewById.
        if (view == null)
        {
            view = createView(index, viewGroup);
            ViewHolder holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(ResourceIds.Id.title);
            holder.subtitle = (TextView) view.findViewById(ResourceIds.Id.subtitle);
            holder.sep = view.findViewById(ResourceIds.Id.sep);
            holder.deleteBtn = (ImageView) view.findViewById(ResourceIds.Id.deleteBtn);
            holder.time = (TextView) view.findViewById(ResourceIds.Id.time);
            view.setTag(holder);
        }

        final BookMark item = getItem(index);
        if (view != null)
        {
            ViewHolder holder = (ViewHolder) view.getTag();
            String content = getCleanLabel(item.getLabel());
            if(holder.title!=null){
                // Chapter indexes are zero-based, so index 4 is shown as 第5章.
                holder.title.setText("第"+(item.getChapterIndex()+1)+"章");
            }
            if (holder.subtitle != null)
                holder.subtitle.setText(content);
            if (holder.time != null)
            {

                String label = TimeUtil.getDateStr(item.getTime());
                holder.time.setText(label);
            }

            // A value of 1 selects the 0xff28282a background, with colours that depend on
            // selection; any other value gives a white background on which selected and unselected
            // rows look the same.
            int dayNight = SystemDataMan.getSystemDataMan().getDayNight();
            holder.title.setTextColor(0xff666666);
            if (dayNight == 1)
            {
                if (item.isSelected())
                {
                    holder.title.setTextColor(Color.parseColor("#ff757a"));
                    holder.subtitle.setTextColor(Color.parseColor("#ff757a"));
                    view.setBackgroundColor(0xff28282a);
                }
                else
                {

                    holder.title.setTextColor(Color.parseColor("#666666"));
                    holder.subtitle.setTextColor(Color.parseColor("#aaaaaa"));
                    view.setBackgroundColor(0xff28282a);
                }
                holder.sep.setBackgroundColor(0xff666666);
            }
            else
            {
                if (item.isSelected())
                {
                    holder.title.setTextColor(Color.parseColor("#2d2d2d"));
                    holder.subtitle.setTextColor(Color.parseColor("#888888"));
                    view.setBackgroundColor(0xffffffff);
                }
                else
                {
                    holder.title.setTextColor(Color.parseColor("#2d2d2d"));
                    holder.subtitle.setTextColor(Color.parseColor("#888888"));
                    view.setBackgroundColor(0xffffffff);
                }
                holder.sep.setBackgroundColor(0xffe1e1e1);
            }

            // A new listener is set on every bind, so a recycled row deletes the item it now
            // shows, which is captured as the final item.
            holder.deleteBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookDataMan.getBookDataMan().removeBookMarks(bookId,item.getChapterIndex(),item.getBegin());
                    // Removing the object and then calling notifyDataSetChanged makes getCount
                    // shrink and the list redraw without this row.
                    items.remove(item);
                    notifyDataSetChanged();
                }
            });


        }

        return view;
    }

    /**
     * Removes CR-LF pairs, tabs and spaces, so "Ch 1\r\n\tText" becomes "Ch1Text"; a lone \n is
     * kept.
     */
    private String getCleanLabel(String str){
        return str.replace("\r\n","").replace("\t","").replace("\t","").replace(" ","").replace(" ","");
    }

    class ViewHolder
    {
        TextView title, subtitle, source,time;
        ImageView mainimage,deleteBtn;
        View sep;
    }

}
