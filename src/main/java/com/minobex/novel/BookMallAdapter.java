/*
 * Backs the book mall list with Books entries of two kinds: category header rows, and rows of up
 * to three books. getItemViewType and createRowView both decide the kind through isCategoryRow, so
 * the list recycles a view only into rows of the same kind. getView inflates a view only when none
 * is recycled, and caches child lookups in a RowViewHolder tag. It then binds either the header
 * title and its click, or three book slots with images, visibility and per-slot click listeners.
 */
package com.minobex.novel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.ImageManager;
import com.tormevex.tbook.online.AbstractListAdapter;
import com.tormevex.tbook.online.Books;
import com.tormevex.tbook.online.data.Book;

import java.util.List;

public class BookMallAdapter<T> extends AbstractListAdapter<Books> {

	public BookMallAdapter(Context context, List<Books> items) {
        super(context, items);
	}

	@Override
	public int getItemViewType(int position) {
		Books book = items.get(position);
		if (isCategoryRow(book)) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	// A category header row has a show type but no books of its own
	private boolean isCategoryRow(Books book) {
		return book.getShowType() != null && book.getBooks().size() == 0;
	}

	/**
	 * The layout is chosen by row kind. Inflating with attachToRoot false returns the row without
	 * adding it to parent, because the list attaches it itself.
	 */
	public View createRowView(int rowNum, ViewGroup parent) {
		View rowView;
        Books books=items.get(rowNum);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if(isCategoryRow(books)) {
        	rowView = inflater.inflate(R.layout.rbook_top_category_row, parent, false);
        } else {
        	rowView = inflater.inflate(R.layout.rbook_bookmall_smallitem, parent, false);
        }

        return rowView;
	}
	
	/**
	 * Caches findViewById results for one row view. Any field whose id the inflated layout lacks
	 * stays null, which is why getView checks each one before use.
	 */
	class RowViewHolder {
		TextView titleView;
		ImageView mainImage;
		
		View container1;
		View container2;
		View container3;
		
		View itemView;

		TextView titleView2;
		ImageView mainImage2;
		TextView titleView3;
		ImageView mainImage3;
	}

	@Override
	public View getView(int rowNum, View convertView, ViewGroup parent) {
		
		View rowView = convertView;

        if (rowView == null)
        {
        	rowView = createRowView(rowNum, parent);
	        
	        // The holder is stored as the view's tag, so later binds of a recycled convertView
	        // read it back instead of searching the view tree again.
	        RowViewHolder holder = new RowViewHolder();
	        if (rowView != null) {
	        	holder.titleView = (TextView)rowView.findViewById(R.id.title);
	        	holder.mainImage = (ImageView)rowView.findViewById(R.id.mainimage);
		        
	        	holder.titleView2 = (TextView)rowView.findViewById(R.id.title2);
	        	holder.mainImage2 = (ImageView)rowView.findViewById(R.id.mainimage2);
	        	
	        	holder.titleView3 = (TextView)rowView.findViewById(R.id.title3);
	        	holder.mainImage3 = (ImageView)rowView.findViewById(R.id.mainimage3);
	        	
	        	holder.container1 = rowView.findViewById(R.id.p1);
				holder.container2 = rowView.findViewById(R.id.p2);
				holder.container3 = rowView.findViewById(R.id.p3);

				holder.itemView = rowView.findViewById(R.id.item);
				
				rowView.setTag(holder);
	        }
        }

        // book1 to book3 are the row's first three entries, or null where the row holds fewer. For
        // example, a row with two books leaves book3 null.
        Books books = (Books) getItem(rowNum);
        if (rowView != null) {
            RowViewHolder holder = (RowViewHolder)rowView.getTag();
        	Book book1 = null;
            if(books.getBooks().size()>0){
                book1 = (Book) books.getBooks().get(0);
            }
            Book book2 = null;
            if(books.getBooks().size()>1){
                book2 = (Book) books.getBooks().get(1);
            }
            Book book3 = null;
            if(books.getBooks().size()>2){
                book3 = (Book) books.getBooks().get(2);
            }
            
            // Header rows get a fresh listener on every bind, since a recycled view may still
            // carry the listener of another category.
            if (isCategoryRow(books)) {
            	if (holder.itemView != null) {
            		holder.itemView.setOnClickListener(new BookCategoryClickListener(this, books));
            	}
            	if (holder.titleView != null && books.getShowType() != null) {
            		holder.titleView.setText(books.getShowType());
            	}
            } else {
	            if(holder.titleView != null && book1 != null){
	            	holder.titleView.setText(book1.getTitle());
	            }
	            // A slot is shown only when its book exists and has a title. Otherwise its
	            // container becomes INVISIBLE, which keeps its space, so the other slots stay in
	            // place within the row.
	            if(holder.mainImage != null){
	            	if(book1 != null&&book1.getTitle()!=null){
	            		ImageManager.bindImage(holder.mainImage, book1.getMainImage());
	            		holder.container1.setVisibility(View.VISIBLE);
	            	} else {
	            		holder.container1.setVisibility(View.INVISIBLE);
	            	}
				}
	            if(holder.titleView2 != null && book2 != null){
					holder.titleView2.setText(book2.getTitle());
	            }
	            if(holder.mainImage2 != null){
					if(book2 != null&&book2.getTitle()!=null) {
						ImageManager.bindImage(holder.mainImage2, book2.getMainImage());
						holder.container2.setVisibility(View.VISIBLE);
					} else {
						holder.container2.setVisibility(View.INVISIBLE);
					}
				}
				if(holder.titleView3 != null&&book3 != null){
					holder.titleView3.setText(book3.getTitle());
				}
				if(holder.mainImage3 != null){
					if(book3 != null&&book3.getTitle()!=null) {
						ImageManager.bindImage(holder.mainImage3, book3.getMainImage());
						holder.container3.setVisibility(View.VISIBLE);	
	            	} else {
						holder.container3.setVisibility(View.INVISIBLE);
	            	}
				}
				
				// Slot listeners are replaced on every bind, so a recycled row never opens the
				// book from its previous position.
				if (holder.container1 != null) {
					holder.container1.setOnClickListener(new FirstBookClickListener(this, book1));
				}
				
				if (holder.container2 != null) {
					holder.container2.setOnClickListener(new SecondBookClickListener(this, book2));
				}

				if (holder.container3 != null) {
					holder.container3.setOnClickListener(new ThirdBookClickListener(this, book3));
				}
            }
        }
        
        return rowView;
	}

	/**
	 * Clears first, so a null list empties the data; the list is redrawn either way.
	 */
	public void updateItems(List<Books> items) {
		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
		}
		this.notifyDataSetChanged();
	}

}
