/*
 * Binds a list of book mall categories to rows that each hold a category title, a horizontal strip
 * of book cards and a "more" button. getView inflates a row through createView only when no
 * recycled view is passed in, caches its child views in a ViewHolder stored as the row's tag, and
 * then binds the item on every call. initalBook rebuilds the strip for each bind, and addBooks
 * swaps the whole data set. Click handlers cast getContext() to Activity, so the adapter needs an
 * Activity context.
 */
package com.tormevex.tbook.online;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.base.util.ImageManager;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.data.BookMallCategory;

import java.util.List;

public class BookNewMallAdapter<T> extends AbstractListAdapter<BookMallCategory> {

    public BookNewMallAdapter(Context context, List<BookMallCategory> items) {
        super(context, items);
    }

    /**
     * The index is ignored because every row uses the same layout, so any recycled view fits any
     * position.
     */
    public View createView(int index, ViewGroup viewGroup) {
        LayoutInflater vi = LayoutInflater.from(getContext());
        View view = vi.inflate(ResourceIds.Layout.rbook_newmall_row, viewGroup, false);
        return view;
    }

    /**
     * getView fills only title, bookContainer and moreBtn; the holder reaches later binds through
     * the row's tag.
     */
    class ViewHolder {
        TextView title, label1, label2;
        ImageView mainimage;
        LinearLayout bookContainer;
        View moreBtn;
    }

    /**
     * Turns off the overscroll glow and bounce at the strip's edges; the lint suppression covers
     * the API-level check on setOverScrollMode.
     */
    @SuppressLint("NewApi")
    public void setOverScrollMode(HorizontalScrollView horizontalScrollView) {
        horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public View getView(int index, View view, ViewGroup viewgroup) {
        // Only a freshly inflated row gets a holder and its scroll settings; a recycled row
        // already carries both.
        if (view == null) {
            view = createView(index, viewgroup);
            ViewHolder holder = new ViewHolder();
            if (view != null) {
                holder.title = (TextView) view.findViewById(ResourceIds.Id.title);
                holder.bookContainer = (LinearLayout) view.findViewById(ResourceIds.Id.bookContainer);
                holder.moreBtn = view.findViewById(ResourceIds.Id.more);
                HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view.findViewById(ResourceIds.Id.horizon_listview);
                horizontalScrollView.setHorizontalScrollBarEnabled(false);
                setOverScrollMode(horizontalScrollView);
                view.setTag(holder);
            }


        }

        // Declared final because the "more" button's listener captures it.
        final BookMallCategory item = (BookMallCategory) getItem(index);

        if (view != null) {
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.title.setText(item.showType());
            // The strip is rebuilt on every bind, since a recycled row still holds the previous
            // category's book views.
            initalBook(holder.bookContainer, item);
            // A new listener replaces the old one, so the button opens the category that is bound
            // now.
            holder.moreBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BookForwardHelper.toQueryCategoryBookActivity((Activity) getContext(), item.getType(), item.showType());
                }

            });
        }

        return view;
    }

    /**
     * A null category leaves the container untouched; otherwise the container is cleared and gets
     * one card per book, so getBookIds must not return null or the loop throws.
     */
    private void initalBook(LinearLayout container, BookMallCategory category) {
        if (category != null) {
            container.removeAllViews();
        } else {
            return;
        }
        List<Book> books = category.getBookIds();
        LayoutInflater vi = LayoutInflater.from(getContext());
        for (final Book book : books) {
            View v = vi.inflate(ResourceIds.Layout.rbook_newmall_item_row, container, false);
            ((TextView) v.findViewById(ResourceIds.Id.title)).setText(book.getTitle());
            // Inflating with the container as parent gives LinearLayout params, so the cast holds;
            // setMargins takes pixels, giving 3 px on the left and right.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)v.getLayoutParams();
            layoutParams.setMargins(3, 0, 3, 0);
            v.setLayoutParams(layoutParams);
            container.addView(v);
            ImageManager.bindImage(((ImageView) v.findViewById(ResourceIds.Id.mainimage)),
                    book.getMainImage());

            if (v != null) {
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BookDetailActivity.toBookDetailActivity((Activity) getContext(),
                                book.getId(), book.getTitle(), book);
                    }
                });
            }
        }
    }


    public void addBooks(List<BookMallCategory> books) {
        // A null list clears the items, and the list is notified either way.
        items.clear();
        if (books != null) {
            items.addAll(books);
        }
        notifyDataSetChanged();
    }
}
