/*
 * Binds the day-grouped history list, in which each entry is either a date header or a book row.
 * isHead tells the two apart, and each kind gets its own layout and view type, so ListView only
 * recycles views between rows of the same kind. getView fills whichever widgets the inflated
 * layout has, keeps them in a ViewHolder, and attaches a fresh favorite toggle and type link for
 * the current book on every bind.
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
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.List;

public class HistoryReadAdapter extends AbstractListAdapter<Book> {
    public String keyword;

    public HistoryReadAdapter(Context context, List<Book> list) {
        super(context, list);
    }

    @Override
    public int getViewTypeCount() {
        // There are two view types, header and book, and this count must stay in step with the
        // values 0 and 1 returned by getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Book book = this.items.get(position);
        if (isHead(book)) {
            return 1;
        }
        return 0;
    }

    public View createView(int i, ViewGroup viewGroup) {
        LayoutInflater from = LayoutInflater.from(getContext());
        Book book = this.items.get(i);
        // The layout is chosen by the same isHead test as getItemViewType, so a recycled view
        // always matches its row's type.
        return isHead(book) ? from.inflate(ResourceIds.Layout.rbook_history_read_day_row, viewGroup, false) :
                from.inflate(ResourceIds.Layout.rbook_discovery_query_row, viewGroup, false);
    }

    private boolean isHead(Book book) {
        // Matches entries whose category and id are both null, which is how the title-only headers
        // from fixBooks are told apart from real books.
        return book.getCategory() == null && book.getId() == null;
    }


    /**
     * Caches the child lookups of one inflated row. A widget whose id the layout lacks stays null
     * because findViewById returns null, which is why getView checks each one.
     */
    class ViewHolder {
        TextView author;
        TextView title;
        TextView subtitle;
        ImageView mainimage;
        ImageView saveBtn;
        TextView typeBtn;
    }

    public void updateTailNews(List<Book> list) {
        // A null list keeps the current items but still notifies, so the same rows are redrawn.
        if (list != null) {
            this.items.clear();
            this.items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addNews(List<Book> list) {
        if (list != null) {
            // Inserts the new items at the front, and notifies only when a list was given.
            this.items.addAll(0, list);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            ViewHolder viewHolder = new ViewHolder();
            view = createView(i, viewGroup);
            if (view != null) {
                viewHolder.author = (TextView) view.findViewById(ResourceIds.Id.author);
                viewHolder.title = (TextView) view.findViewById(ResourceIds.Id.title);
                viewHolder.subtitle = (TextView) view.findViewById(ResourceIds.Id.subtitle);
                viewHolder.mainimage = (ImageView) view.findViewById(ResourceIds.Id.mainimage);
                viewHolder.saveBtn = (ImageView) view.findViewById(ResourceIds.Id.saveBtn);
                viewHolder.typeBtn = (TextView) view.findViewById(ResourceIds.Id.typeBtn);
                view.setTag(viewHolder);
            }
        }
        final Book item = (Book) getItem(i);
        if (view != null) {
            final ViewHolder holder = (ViewHolder) view.getTag();
            String title = item.getTitle();
            if (!TextUtils.isEmpty(item.getAuthor())) {
                // This assumes an author view exists in the layout of a book row.
                holder.author.setText("作者：" + item.getAuthor());
            } else if (holder.author != null) {
                // Emptied so a recycled view does not show the previous row's author.
                holder.author.setText("");
            }
            if (holder.title != null) {
                holder.title.setText(title);
            }
            if (holder.subtitle != null) {
                String subtitle = item.getSubtitle();
                if (subtitle == null) {
                    subtitle = "";
                }
                holder.subtitle.setText(subtitle.trim());
            }
            if (holder.mainimage != null) {
                ImageManager.bindImage(holder.mainimage, item.getMainImage());
            }
            if (holder.saveBtn != null) {
                // A new listener is attached on each bind, so a recycled row always points at the
                // book it now shows.
                holder.saveBtn.setOnClickListener(new HistoryFavoriteClickListener(this, item, holder));
                // The icon reflects the favorites store by book id, looked up again on every bind.
                if (BookHSQLDataMan.getDbDataManager().isExistBook(item.getId())) {
                    holder.saveBtn.setImageResource(ResourceIds.DrawableResIds.rbook_save);
                } else {
                    holder.saveBtn.setImageResource(ResourceIds.DrawableResIds.rbook_save_no);
                }
            }
            if (holder.typeBtn != null) {
                holder.typeBtn.setOnClickListener(new HistoryTypeClickListener(this, item));
                if (TextUtils.isEmpty(item.getType())) {
                    // Hidden when the book has no type, which also clears a type left by the
                    // previous book in this recycled view.
                    holder.typeBtn.setVisibility(android.view.View.GONE);
                } else {
                    holder.typeBtn.setText(item.getType());
                    holder.typeBtn.setVisibility(android.view.View.VISIBLE);
                }
            }
        }
        return view;
    }

    @Override
    public void clear() {
        // Does not notify; callers such as HistoryReadActivity.clearData must call
        // notifyDataSetChanged themselves.
        this.items.clear();
    }
}
