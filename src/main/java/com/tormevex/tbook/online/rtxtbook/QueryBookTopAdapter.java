/*
 * Adapts a list of Book objects to a ranking list with two row kinds. Header rows are books whose
 * id is null or below 1; they inflate a category layout and open a category query when tapped.
 * Other rows show the book with chapter count, cover, favorite toggle and type button. The list
 * storage is the items field from AbstractListAdapter. The view-type methods make the list reuse
 * header rows only for headers. getView caches child views in a ViewHolder tag and rebinds every
 * field and handler per call.
 */
package com.tormevex.tbook.online.rtxtbook;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.ImageManager;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.AbstractListAdapter;
import com.tormevex.tbook.online.BookForwardHelper;
import com.tormevex.tbook.online.data.Book;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.List;

public class QueryBookTopAdapter extends AbstractListAdapter<Book> {
	public String keyword;

	public QueryBookTopAdapter(Context activity, List<Book> items) {
		super(activity, items);
	}

	@Override
	public int getItemViewType(int position) {
		Book book = items.get(position);
		if (isHead(book)) {
			return 0;
		}
		return 1;
	}

	/**
	 * A missing id or one below 1 marks a header: id 0 or -3 give true, id 12 gives false.
	 */
	private boolean isHead(Book book) {
		if (null == book.getId() || book.getId() < 1) {
			return true;
		}
		return false;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values returned above, 0 for headers and 1 for books. The list reuses
		// a convertView only for the same type, so the layout chosen in createView stays valid for
		// its position.
		return 2;
	}

	public View createView(final int position, ViewGroup parent) {
		Book book = items.get(position);
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		if (isHead(book)) {
			return layoutInflater.inflate(ResourceIds.Layout.rbook_top_category_row, parent, false);
		} else {
			return layoutInflater.inflate(ResourceIds.Layout.rbook_discovery_query_row, parent, false);
		}
	}

	public void updateTailNews(List<Book> items) {
		if (null != items) {
			this.items.addAll(items);
		}

		notifyDataSetChanged();
	}

	public void addNews(List<Book> items) {
		if (null != items) {
			this.items.addAll(0, items);
			notifyDataSetChanged();
		}
	}

	/**
	 * Fields stay null when the inflated layout, header or book, has no view with that id; the
	 * null checks in getView rely on this.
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

		final Book book = getItem(position);
		if (null != convertView) {
			final ViewHolder holder = (ViewHolder) convertView.getTag();

			String title = book.getTitle();

			// Only header rows get a whole-row click listener, which opens the category query with
			// the header's type code and title.
			if (isHead(book)) {
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						BookForwardHelper.toQueryCategoryBookActivity((Activity) getContext(), book.getTypeCode(),book.getTitle());
					}
				});
			}

			if (!TextUtils.isEmpty(book.getAuthor())) {
				holder.author.setText("" + book.getAuthor());
			}

			if (null != holder.title) {
				holder.title.setText(title);
			}

			if (null != holder.subtitle) {
				// Chapter count followed by the character 章, so 120 chapters gives "120章".
				String sub = book.getChapterNum() + "章";
				holder.subtitle.setText(sub);
			}
			
			if (null != holder.mainimage) {
				ImageManager.bindImage(holder.mainimage, book.getMainImage());
			}
			
			if(null != holder.saveBtn){
				// Reassigned per bind so a recycled row toggles its current book. A click rechecks
				// the favorite store by id, then deletes or saves and swaps the icon.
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
				// Starting icon comes from the favorite store so a reused row does not keep the
				// old book's state.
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
						BookForwardHelper.toQueryTypeBookActivity((Activity) getContext(), book.getTypeCode(),book.getType());
					}
				});
				// Both branches set visibility because a reused row may have been hidden before.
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

	@Override
	public void clear() {
		items.clear();
	}
}
