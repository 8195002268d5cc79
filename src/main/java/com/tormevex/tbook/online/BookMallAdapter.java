/*
 * Builds the rows of the book mall list, one per category: a title, a sideways-scrolling strip of
 * book cards, and a "more" view that opens the category's query screen. getView inflates a row
 * only when it has none to reuse, and keeps its subviews in a ViewHolder stored as the view's tag.
 * On every bind, initalBook clears and rebuilds the card strip from the category's books, so a
 * reused row never keeps another category's cards. addBooks swaps the whole item list and asks the
 * list to redraw. The click handlers cast the adapter's context to Activity, so the adapter must
 * be built with an Activity.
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

public class BookMallAdapter<T> extends AbstractListAdapter<BookMallCategory> {

	public BookMallAdapter(Context context, List<BookMallCategory> items) {
		super(context, items);
	}

	/**
	 * The row is inflated against the parent for its layout params but not attached; the ListView
	 * attaches it itself.
	 */
	public View createView(int pos, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		View view = mInflater.inflate(ResourceIds.Layout.rbook_mall_row, parent, false);
		return view;
	}
	
	/**
	 * The lint suppression lets the call compile below the API level that added over-scroll modes;
	 * NEVER turns off the edge glow on the card strip.
	 */
	@SuppressLint("NewApi")
	public void setOverScrollMode(HorizontalScrollView view){
		view.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
	
	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		// Only a freshly inflated row gets a new holder here; a recycled row brings the holder
		// tagged on it when it was first built.
		ViewHolder holder = null;
		if (view == null) {
			view = createView(pos, parent);
			holder = new ViewHolder();
			if (view != null) {
				holder.title = (TextView) view.findViewById(ResourceIds.Id.title);
				holder.bookContainer = (LinearLayout) view.findViewById(ResourceIds.Id.bookContainer);
				holder.moreBtn = (View) view.findViewById(ResourceIds.Id.item);
				
				HorizontalScrollView listView = (HorizontalScrollView) view.findViewById(ResourceIds.Id.horizon_listview);
				listView.setHorizontalScrollBarEnabled(false);
				setOverScrollMode(listView);
				view.setTag(holder);
			}
		}
		final BookMallCategory mc = (BookMallCategory) getItem(pos);
		if (view != null) {
			holder = (ViewHolder) view.getTag();
			holder.title.setText(mc.showType());
			initalBook(holder.bookContainer, mc);
			// A new listener is set on each bind so a recycled row opens the category it shows
			// now, not the one it was first built for.
			holder.moreBtn.setOnClickListener(new View.OnClickListener(){
				public void onClick(View arg0) {
					BookForwardHelper.toQueryCategoryBookActivity((Activity) getContext(),mc.getType(),mc.showType());
				}
			});
		}
		return view;
	}
	

	private void initalBook(LinearLayout mBookContainer, BookMallCategory mc) {
		if (mc != null) {
			// Recycled rows still hold the previous category's cards, so the strip is emptied
			// before refilling.
			mBookContainer.removeAllViews();
			LayoutInflater mInflater = LayoutInflater.from(getContext());
			for (final Book b : mc.getBookIds()) {
				View convertView = mInflater.inflate(ResourceIds.Layout.rbook_mall_item_row, mBookContainer, false);
				TextView title = (TextView) convertView.findViewById(ResourceIds.Id.title);
				title.setText(b.getTitle());
				// The cast holds because inflating with mBookContainer as root, even unattached,
				// gives the card LinearLayout params.
				LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) convertView.getLayoutParams();
				// Margins are raw pixels, three on each side, with none above or below.
				ll.setMargins(3, 0, 3, 0);
				convertView.setLayoutParams(ll);
				mBookContainer.addView(convertView);
				ImageView mainImage = (ImageView) convertView.findViewById(ResourceIds.Id.mainimage);
				ImageManager.bindImage(mainImage, b.getMainImage());
				if(convertView != null){
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							BookDetailActivity.toBookDetailActivity((Activity) getContext(), b.getId(),
									b.getTitle(), b);
						}
					});
				}
			}
		}
	}

	/**
	 * A null list leaves the adapter empty rather than keeping the old categories.
	 */
	public void addBooks(List<BookMallCategory> mcList) {
		items.clear();
		if (mcList != null) {
			items.addAll(mcList);
		}
		notifyDataSetChanged();
	}

	/**
	 * Caches the row's subviews so a rebind can skip findViewById.
	 */
	class ViewHolder {
		TextView title, label1, label2;
		ImageView mainimage;
		LinearLayout bookContainer;
		View moreBtn;
	}
}
