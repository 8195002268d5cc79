/*
 * Lists books as rows with a capitalized title, a cover image, a download button and a delete
 * checkbox, and tracks which books the user has checked. Checks live in a map from book id string
 * to Boolean that outlives the row views and the item list. The delete button's click toggles the
 * entry, swaps the check image and calls refreshEditText, which writes the current count into the
 * TextView given to setEditTitle. getSelectedBookIds reads the same map, and clearSelections
 * empties it.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.ETApplication;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookIndexAdapter<T> extends AbstractListAdapter<Book> {

    /**
     * Unchecking stores false instead of removing the key, so counts and selections must filter
     * for true values.
     */
    private Map<String, Boolean> bookEditMap = new HashMap<String, Boolean>();
    private TextView editTitle;

    public void setEditTitle(TextView title) {
        this.editTitle = title;
    }

    public void setEditable(boolean b) {

    }

    public boolean isEditable() {
        return false;
    }

    public BookIndexAdapter(Context context, List<Book> list) {
        super(context, list);
    }

    public View createView(int position, ViewGroup parent) {
        return LayoutInflater.from(this.getContext()).inflate(ResourceIds.Layout.rbook_bookitem_row,
                parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(position, parent);

            ViewHolder holder = new ViewHolder();
            if (convertView != null) {
                holder.title = (TextView) convertView.findViewById(ResourceIds.Id.title);
                holder.mainimage = (ImageView) convertView.findViewById(ResourceIds.Id.mainimage);
                holder.downloadBtn = (ImageView) convertView.findViewById(ResourceIds.Id.downloadBtn);
                holder.deleteBtn = (ImageView) convertView.findViewById(ResourceIds.Id.deleteBtn);
                convertView.setTag(holder);
            }
        }

        final Book book = (Book) getItem(position);

        if (convertView != null) {
            final ViewHolder holder = (ViewHolder) convertView.getTag();

            String title = book.getTitle();
            // Upper-cases the first character, "abc" to "Abc"; an empty title is left as it is.
            if (title.length() > 0) {
                title = Character.toUpperCase(title.charAt(0)) + title.substring(1);
            }
            holder.title.setText(title);

            if (holder.mainimage != null) {
                ImageManager.bindImage(holder.mainimage, book.getMainImage());
            }

            holder.downloadBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Without a network the click only shows a toast and the button stays; with
                    // one the button is hidden.
                    if (!AndroidUtils.isNetworkConnected(ETApplication.getInstance())) {
                        ToastUtils.show("请检查网络连接，再重试");
                        return;
                    }
                    holder.downloadBtn.setVisibility(View.GONE);
                }
            });
            // The id string is the key into bookEditMap, captured at each bind so the listener
            // acts on the book currently in this row.
            final String bookId = String.valueOf(book.getId());
            holder.deleteBtn.setVisibility(View.GONE);
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Toggles the stored state and sets the matching check image, then refreshes
                    // the count text.
                    boolean deleteSelected = isSelected(bookId);
                    if (deleteSelected) {
                        setSelected(bookId, false);
                        holder.deleteBtn.setImageResource(ResourceIds.DrawableResIds.rbook_btn_check_normal);

                    } else {
                        holder.deleteBtn.setImageResource(ResourceIds.DrawableResIds.rbook_btn_check_on);
                        setSelected(bookId, true);
                    }
                    refreshEditText();
                }
            });

        }
        return convertView;
    }

    /**
     * Counts entries whose value is true: checking A and B, then unchecking A, leaves {A=false,
     * B=true} and shows 1. editTitle must be set through setEditTitle before the first delete
     * click, as this writes to it directly.
     */
    void refreshEditText() {
        int num = 0;
        for (Map.Entry<String, Boolean> entry : bookEditMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue()) {
                num++;
            }
        }

        editTitle.setText("你已选中" + num + "本书");
    }

    /**
     * Ids come back in HashMap iteration order, not in list order.
     */
    public List<String> getSelectedBookIds() {
        List<String> result = new ArrayList<String>();
        for (Map.Entry<String, Boolean> entry : bookEditMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue()) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    void clearSelections() {
        bookEditMap.clear();
    }

    /**
     * Keys are stored as given, so the same id from two rows shares one entry.
     */
    final void setSelected(String bookId, boolean select) {
        bookEditMap.put(bookId, select);
    }

    final boolean isSelected(String bookId) {
        Boolean select = bookEditMap.get(bookId);
        return select != null && select;
    }

    /**
     * A null list empties the items and notifies, so the shown rows are cleared.
     */
    public void addBooks(List<Book> books) {
        this.items.clear();
        if (books != null) {
            this.items.addAll(books);
        }
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        TextView title;
        TextView label1;
        TextView label2;
        ImageView mainimage;
        ImageView downloadBtn;
        ImageView deleteBtn;
    }
}
