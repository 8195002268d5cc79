/*
 * Binds Books entries to rows of two kinds: a category head, and a row of up to three book cards.
 * A Books entry counts as a head when it has a showType and an empty book list; createView and
 * getItemViewType both decide through isHead, so a recycled view only goes back to rows of its own
 * kind. getView fills a ViewHolder from whichever layout was inflated, leaving null the fields
 * that layout lacks, and then binds. A head row opens the category query; each book slot p1–p3
 * shows its title and image and opens the detail screen. addBooks replaces the data and refreshes
 * the list.
 */
package com.tormevex.tbook.online;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.ImageManager;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;

import java.util.List;

public class BookTopAdapter<T> extends AbstractListAdapter<Books> {

    public BookTopAdapter(Context context, List<Books> items) {
        super(context, items);
    }

    /**
     * The layout is chosen from the item at this index and has to agree with getItemViewType, or
     * recycled rows would get the wrong holder fields.
     */
    public View createView(int index, ViewGroup viewGroup) {
        final Books item = items.get(index);

        LayoutInflater vi = LayoutInflater.from(getContext());
        if (isHead(item)) {
            View v = vi.inflate(ResourceIds.Layout.rbook_top_category_row, viewGroup, false);
            return v;
        } else {
            View v = vi.inflate(ResourceIds.Layout.rbook_bookmall_smallitem, viewGroup, false);
            return v;
        }
    }

    /**
     * Returns 0 for heads and 1 for book rows; both values must stay below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        final Books item = items.get(position);

        if (isHead(item)) {
            return 0;
        } else
            return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * getBooks must not return null. For example, a null showType with an empty list is not a
     * head: it becomes a book row with all three slots made invisible.
     */
    private boolean isHead(Books item) {
        return item.getShowType() != null && item.getBooks().size() == 0;
    }

    /**
     * Fields stay null when the inflated layout has no view with that id, which is why getView
     * checks them before use.
     */
    class ViewHolder {
        View item,p1,p2,p3;
        TextView title, title2, title3;
        ImageView mainimage, mainimage2, mainimage3;

    }

    @Override
    public View getView(int index, View view, ViewGroup viewgroup) {
        if (view == null) {
            view = createView(index, viewgroup);
            ViewHolder holder = new ViewHolder();
            // Every id is looked up whatever the layout, so a head row's holder can lack the image
            // and slot fields.
            if (view != null) {
                holder.title = (TextView) view.findViewById(ResourceIds.Id.title);
                holder.mainimage = (ImageView) view.findViewById(ResourceIds.Id.mainimage);

                holder.title2 = (TextView) view.findViewById(ResourceIds.Id.title2);
                holder.mainimage2 = (ImageView) view.findViewById(ResourceIds.Id.mainimage2);

                holder.title3 = (TextView) view.findViewById(ResourceIds.Id.title3);
                holder.mainimage3 = (ImageView) view.findViewById(ResourceIds.Id.mainimage3);

                holder.p1 = view.findViewById(ResourceIds.Id.p1);
                holder.p2 = view.findViewById(ResourceIds.Id.p2);
                holder.p3 = view.findViewById(ResourceIds.Id.p3);

                holder.item = view.findViewById(ResourceIds.Id.item);
                view.setTag(holder);
            }

        }

        final Books item = (Books) getItem(index);

        if (view != null) {
            ViewHolder holder = (ViewHolder) view.getTag();

            final Book book, book1, book2;
            // Only the first three books are shown; a missing position becomes null, and the three
            // are final because the slot listeners capture them.
            if (item.getBooks().size() > 0) {
                book = item.getBooks().get(0);
            } else book = null;

            if (item.getBooks().size() > 1) {
                book1 = item.getBooks().get(1);
            } else book1 = null;

            if (item.getBooks().size() > 2) {
                book2 = item.getBooks().get(2);
            } else book2 = null;

            if(isHead(item))
            {
            	// The head's click target is set only if the head layout provides an item view.
            	if(holder.item != null){
            		holder.item.setOnClickListener(new View.OnClickListener() {
            			
            			@Override
            			public void onClick(View v) {
            				BookForwardHelper.toQueryCategoryBookActivity((Activity) getContext(), item.getType(), item.getShowType());
            			}
            		});
            	}
            	if (holder.title != null){
                    if (item.getShowType() != null)
                        holder.title.setText(item.getShowType());
                }
            } else{
                if (holder.title != null){
                    if (book != null)
                        holder.title.setText(book.getTitle());
                }
                if (holder.mainimage != null){
                    // A missing or untitled book hides its slot with INVISIBLE, which keeps its
                    // space in the row; this needs p1 to exist wherever mainimage does.
                    if (book == null || book.getTitle() == null) {
                        holder.p1.setVisibility(View.INVISIBLE);
                    } else {
                        ImageManager.bindImage(holder.mainimage, book.getMainImage());
                        holder.p1.setVisibility(View.VISIBLE);
                    }
                }


                if (holder.title2 != null){
                    if (book1 != null)
                        holder.title2.setText(book1.getTitle());
                }
                if (holder.mainimage2 != null){
                    if (book1 == null || book1.getTitle() == null) {
                        holder.p2.setVisibility(View.INVISIBLE);
                    } else {
                        ImageManager.bindImage(holder.mainimage2, book1.getMainImage());
                        holder.p2.setVisibility(View.VISIBLE);
                    }
                }

                if (holder.title3 != null){
                    if (book2 != null)
                        holder.title3.setText(book2.getTitle());
                }
                if (holder.mainimage3 != null){
                    if (book2 == null || book2.getTitle() == null) {
                        holder.p3.setVisibility(View.INVISIBLE);
                    } else {
                        ImageManager.bindImage(holder.mainimage3, book2.getMainImage());
                        holder.p3.setVisibility(View.VISIBLE);
                    }
                }

                // Each listener captures the book of this bind; the slot is invisible when its
                // book is null, and invisible views receive no taps.
                if (holder.p1 != null) {
                    holder.p1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            BookDetailActivity.toBookDetailActivity((Activity) getContext(),
                                    book.getId(), book.getTitle(), book);
                        }
                    });
                }

                if (holder.p2 != null) {
                    holder.p2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            BookDetailActivity.toBookDetailActivity((Activity) getContext(),
                                    book1.getId(), book1.getTitle(), book1);
                        }
                    });
                }

                if (holder.p3 != null) {
                    holder.p3.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            BookDetailActivity.toBookDetailActivity((Activity) getContext(),
                                    book2.getId(), book2.getTitle(), book2);
                        }
                    });
                }
            }


        }

        return view;
    }

    public void addBooks(List<Books> books) {
        // A null list empties the items, and the list is notified either way.
        items.clear();
        if (books != null) {
            items.addAll(books);
        }
        notifyDataSetChanged();
    }
}
