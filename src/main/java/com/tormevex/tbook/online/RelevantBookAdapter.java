/*
 * Shows books as rows with a title and a cover image, all sharing one row layout. getView inflates
 * a row only when no recycled view is given and caches the title and image views in a ViewHolder
 * stored as the view tag. It then writes the book's title and binds its main image through
 * ImageManager, or clears the image when the book has no image address.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.ImageManager;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;

import java.util.List;

public class RelevantBookAdapter<T> extends AbstractListAdapter<Book> {

    public RelevantBookAdapter(Context context, List<Book> items) {
        super(context, items);
        this.items = items;
    }

    /**
     * With a single view type, every recycled view has the relevant-book row layout and a matching
     * holder.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public View createView(int position, ViewGroup parent) {
        View convertView = LayoutInflater.from(getContext()).inflate(ResourceIds.Layout.rbook_relevant_item_row, parent, false);
        return convertView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // 获取item对象
        Book item = (Book) getItem(position);

        // The title and image views are looked up only when a row is first inflated. Recycled rows
        // reuse the holder from their tag.
        if (convertView == null) {
            convertView = createView(position, parent);
            ViewHolder vh = new ViewHolder();
            if (convertView != null) {
                vh.title = (TextView) convertView.findViewById(ResourceIds.Id.title);
                vh.mainimage = (ImageView) convertView.findViewById(ResourceIds.Id.mainimage);
                convertView.setTag(vh);
            }
        }

        if (convertView != null) {
            ViewHolder vh = (ViewHolder) convertView.getTag();

            String name = item.getTitle();
            if (vh.title != null) {
                vh.title.setText(name);
            }
            // A book with an empty image address has the recycled view's previous image
            // cleared.
            if (vh.mainimage != null && !TextUtils.isEmpty(item.getMainImage())) {
                ImageManager.bindImage(vh.mainimage, item.getMainImage());
            } else if (vh.mainimage != null) {
                vh.mainimage.setImageDrawable(null);
            }

        }
        return convertView;
    }

    /**
     * Only title and mainimage are set by getView.
     */
    class ViewHolder {
        TextView label1;
        TextView label2;
        TextView title;
        ImageView mainimage;
        ImageView deleteBtn;
        ImageView downloadBtn;
    }
}
