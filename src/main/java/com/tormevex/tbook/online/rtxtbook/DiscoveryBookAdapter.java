/*
 * Adapts a mutable list of Book objects to discovery rows, each showing title, author, category
 * and type text, cover image, a favorite toggle and a type button. getItem and getCount read the
 * caller's list, so the owner can refill it and call notifyDataSetChanged. updateTailNews and
 * addNews append or prepend books. getView inflates a row only when none is recycled, caches its
 * child views in a ViewHolder tag, and rebinds text, icons and click handlers on every call.
 */
package com.tormevex.tbook.online.rtxtbook;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.ImageManager;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.BookForwardHelper;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.List;

public class DiscoveryBookAdapter extends ArrayAdapter {
	/**
	 * Held by reference, so changes the owner makes to the same list show up after a
	 * notifyDataSetChanged call.
	 */
	private List<Book> items;
	public String keyword;

	public DiscoveryBookAdapter(Context activity, List<Book> items) {
		// Resource 0 and no list go to the superclass; count and item lookups are overridden to
		// use items instead.
		super(activity, 0);
		this.items = items;
	}

	@Override
	public Book getItem(int i) {
		return items.get(i);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	public View createView(final int position, ViewGroup parent) {
		return LayoutInflater.from(getContext()).inflate(ResourceIds.Layout.rbook_discovery_query_row, parent, false);
	}

	/**
	 * Appends at the end and notifies even when the argument is null.
	 */
	public void updateTailNews(List<Book> items) {
		if (null != items) {
			this.items.addAll(items);
		}

		notifyDataSetChanged();
	}

	/**
	 * Inserts at index 0, keeping the given order: adding [a, b] to [c] gives [a, b, c]; a null
	 * argument skips the notify too.
	 */
	public void addNews(List<Book> items) {
		if (null != items) {
			this.items.addAll(0, items);
			notifyDataSetChanged();
		}
	}

	/**
	 * Filled once per inflated row. A field stays null when the layout has no view with that id,
	 * which the null checks in getView allow for.
	 */
	class ViewHolder {
		TextView subtitle;
		TextView title;
		TextView author;
		TextView typeBtn;
		ImageView mainimage;
		ImageView saveBtn;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = createView(position, parent);

			ViewHolder holder = new ViewHolder();

			if (null != convertView) {
				holder.author = (TextView) convertView.findViewById(ResourceIds.Id.author);
				holder.title = (TextView) convertView.findViewById(ResourceIds.Id.title);
				holder.subtitle = (TextView) convertView.findViewById(ResourceIds.Id.subtitle);
				holder.mainimage = (ImageView) convertView.findViewById(ResourceIds.Id.mainimage);
				holder.saveBtn = (ImageView) convertView.findViewById(ResourceIds.Id.saveBtn);
				holder.typeBtn = (TextView) convertView.findViewById(ResourceIds.Id.typeBtn);

				convertView.setTag(holder);
			}
		}

		final Book book = items.get(position);
		if (null != convertView) {
			final ViewHolder holder = (ViewHolder) convertView.getTag();

			String title = book.getTitle();

			if (!TextUtils.isEmpty(book.getAuthor())) {
				holder.author.setText("" + book.getAuthor());
			}

			if (null != holder.title) {
				holder.title.setText(title);
			}

			if (null != holder.subtitle) {
				String sub = "";
				// Category and type count as absent when empty or the literal text "null".
				// Category "Fantasy" with type "Wuxia" gives "Fantasy Wuxia"; type alone gives
				// just "Wuxia".
				if (!TextUtils.isEmpty(book.getCategory()) && !"null".equalsIgnoreCase(book.getCategory())) {
					sub += book.getCategory() + " ";
				}
				if (!TextUtils.isEmpty(book.getType()) && !"null".equalsIgnoreCase(book.getType())) {
					sub += book.getType();
				}
				holder.subtitle.setText(sub);
			}
			if (null != holder.mainimage) {
				ImageManager.bindImage(holder.mainimage, book.getMainImage());
			}
			
			if(null != holder.saveBtn){
				// Reassigned on each bind so a recycled row acts on the book it now shows. A click
				// rechecks the favorite store by id, then deletes or saves and swaps the icon to
				// match.
				holder.saveBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(BookHSQLDataMan.getDbDataManager().isExistBook(book.getId())){
							BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(book);
							holder.saveBtn.setImageResource(ResourceIds.DrawableResIds.rbook_save_no);
						}else{
							BookHSQLDataMan.getDbDataManager().saveFavoriteBook(book);
							holder.saveBtn.setImageResource(ResourceIds.DrawableResIds.rbook_save);
						}
					}
				});
				// Sets the starting icon from the favorite store, since a recycled row may still
				// show the previous book's state.
				if(BookHSQLDataMan.getDbDataManager().isExistBook(book.getId())){
					holder.saveBtn.setImageResource(ResourceIds.DrawableResIds.rbook_save);
				}else{
					holder.saveBtn.setImageResource(ResourceIds.DrawableResIds.rbook_save_no);
				}
			}

			if(null != holder.typeBtn){
				holder.typeBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// getContext is cast to Activity, so the adapter must be built with an
						// Activity context.
						BookForwardHelper.toQueryTypeBookActivity((Activity) getContext(), book.getTypeCode(),book.getType());
					}
				});
				// Visibility is set in both branches because a recycled row may have been hidden
				// for an earlier book.
				if(TextUtils.isEmpty(book.getType())){
					holder.typeBtn.setVisibility(View.GONE);
				}else{
					holder.typeBtn.setText(book.getType());
					holder.typeBtn.setVisibility(View.VISIBLE);
				}
			}
		}

		return convertView;
	}
}
