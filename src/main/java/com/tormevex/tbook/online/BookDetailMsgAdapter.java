/*
 * Binds book messages to list rows showing the commenter's photo and name, the message text, an
 * image, a string from getUpStrs and a formatted time. The adapter keeps its own list instead of
 * ArrayAdapter's storage, so getCount, getItem and the add methods work on that list and call
 * notifyDataSetChanged after changing it. getView inflates a row once, caches its child views in a
 * ViewHolder stored as the tag, and rebinds them on every call, including for recycled rows.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.FontUtils;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.TimeUtil;
import com.tormevex.tbook.ResourceIds;

import java.util.List;

public class BookDetailMsgAdapter extends ArrayAdapter<BookMsg> {

    public BookDetailMsgAdapter(Context context, List<BookMsg> items) {
        // Resource 0 and no objects go to the superclass because rows are inflated by createView
        // and the data lives in items, not in ArrayAdapter's own array.
        super(context, 0);
        // Keeps the caller's list itself, not a copy, so additions made here are seen by the
        // caller, and changes the caller makes show after the next notifyDataSetChanged.
        this.items = items;
    }

    private List<BookMsg> items;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BookMsg getItem(int position) {
        // Out-of-range positions, such as -1 or getCount(), give null instead of an
        // IndexOutOfBoundsException.
        if (position < 0 || position >= getCount()) {
            return null;
        }

        return items.get(position);
    }

    public void addAll(List<BookMsg> list) {
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Inserts the batch before all current messages, keeping the batch's order: [c, d] added at
     * the head of [a, b] gives [c, d, a, b].
     */
    public void addAllAtHead(List<BookMsg> list) {
        this.items.addAll(0, list);
        this.notifyDataSetChanged();
    }

    public View createView(int position, ViewGroup parent) {
        BookMsg item = this.items.get(position);
        View convertView = LayoutInflater.from(this.getContext()).inflate(ResourceIds.Layout.rbookdetail_msg_row,
                parent, false);
        return convertView;
    }

    public void updateTailNews(List<BookMsg> datas) {
        // A null batch is skipped, but the list is still refreshed.
        if (datas != null) {
            this.items.addAll(datas);
        }

        this.notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= getCount()) {
            return IGNORE_ITEM_VIEW_TYPE;
        }

        BookMsg item = items.get(position);

        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BookMsg item = getItem(position);

        if (convertView == null) {
            // A new row is inflated only when there is nothing to recycle, so the holder and the
            // fonts below are set up once per row.
            convertView = createView(position, parent);

            ViewHolder holder = new ViewHolder();
            if (convertView != null) {
                holder.userIcon = (ImageView) convertView.findViewById(ResourceIds.Id.userIcon);
                holder.tComment = (TextView) convertView.findViewById(ResourceIds.Id.tComment);
                holder.userName = (TextView) convertView.findViewById(ResourceIds.Id.userName);
                holder.commentItemTime = (TextView) convertView.findViewById(ResourceIds.Id.commentItemTime);
                holder.mainimage = (ImageView) convertView.findViewById(ResourceIds.Id.mainimage);
                holder.zanText = (TextView) convertView.findViewById(ResourceIds.Id.zanText);
                holder.zanImage = (ImageView) convertView.findViewById(ResourceIds.Id.zanImage);
                FontUtils.populateRobotLight(holder.tComment);
                FontUtils.populateRobotLight(holder.zanText);
                FontUtils.populateRobotLight(holder.commentItemTime);
                convertView.setTag(holder);

            }

        }

        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();

            // The zanImage icon and zanText color are reset on each bind, so a recycled row starts
            // from the same look.
            holder.zanImage.setImageResource(ResourceIds.DrawableResIds.rbook_zan);
            holder.zanText.setTextColor(0xFFBE1029);
            holder.zanText.setText(item.getUpStrs());

            // The comment text is set on every bind, even when empty, so a recycled row never
            // shows the previous message's text.
            if (holder.tComment != null) {
                holder.tComment.setText(item.getContent());
            }

            if (holder.mainimage != null && !TextUtils.isEmpty(item.getImgUrl())) {
                ImageManager.bindCircleImage(holder.mainimage, item.getImgUrl(),2);
            }

            if (holder.userIcon != null && !TextUtils.isEmpty(item.getPhotoUrl())) {
                ImageManager.bindCircleImage(holder.userIcon, item.getPhotoUrl(),100);
            }
            if (holder.userName != null) {
                holder.userName.setText(item.getUserName());
            }
            if (holder.commentItemTime != null) {
                holder.commentItemTime.setText(TimeUtil.getDateStr(item.getUpdateTime().longValue()));
            }

            // The handler returns false, so a long press is not consumed and goes on to any other
            // long-click handling.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View arg0) {
                    return false;
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        TextView dateText;
        TextView numText;
        TextView tAuthor;
        TextView tComment;
        TextView userName;
        ImageView readedIcon;
        ImageView downloadBtn;
        ImageView commentImage;
        ImageView mainimage;
        ImageView userIcon;
        View topSeparator;
        TextView commentItemTime;
        TextView zanText;
        ImageView zanImage;
    }

    /**
     * Maps a message's type to a display label: "book" in any letter case gets one label, and a
     * null item or any other type gets the other.
     */
    private String getType(BookMsg item) {
        if (item == null) {
            return "未知";
        }

        if ("book".equalsIgnoreCase(item.getType())) {
            return "图书";
        }

        return "未知";
    }

}
