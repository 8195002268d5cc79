/*
 * Binds LocalBook entries to list rows, with its own layout for entries whose type is "add", and
 * tracks which book paths the user has marked. Binding a row sets the title, the cover and a
 * hidden select button whose LocalBookClickListener calls back into isSelected, setSelected and
 * updateSelectedCount. The selection lives in a path-to-Boolean map held here, so it survives row
 * recycling. setCountView must be called before the first toggle, because updateSelectedCount
 * writes to that view.
 */
package com.tormevex.tbook.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.ImageUtils;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.data.LocalBook;
import com.tormevex.tbook.online.AbstractListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class LocalBookAdapter<T> extends AbstractListAdapter<LocalBook> {
	private TextView countText;

	public LocalBookAdapter(Context ctx, List<LocalBook> data) {
		super(ctx, data);
	}

	public void setCountView(TextView tv) {
		this.countText = tv;
	}

	/**
	 * Type 0 for "add" entries (any case) and 1 otherwise. This test must stay in step with
	 * createItemView so that a recycled row always has the layout its type implies.
	 */
	@Override
	public int getItemViewType(int position) {
		if ("add".equalsIgnoreCase(items.get(position).getType())) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public View createItemView(int position, ViewGroup parent) {
		View v;
		if ("add".equalsIgnoreCase(items.get(position).getType())) {
			v = LayoutInflater.from(getContext()).inflate(
					ResourceIds.Layout.rbook_localbookitem_addrow, parent,
					false);
		} else {
			v = LayoutInflater.from(getContext()).inflate(
					ResourceIds.Layout.rbook_localbookitem_row, parent, false);
		}
		return v;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalBookViewHolder holder;
		if (convertView == null) {
			View v = createItemView(position, parent);
			holder = new LocalBookViewHolder();
			if (v != null) {
				holder.titleView = (TextView) v.findViewById(ResourceIds.Id.title);
				holder.coverView = (ImageView) v.findViewById(ResourceIds.Id.mainimage);
				holder.downloadButton = (ImageView) v.findViewById(ResourceIds.Id.downloadBtn);
				holder.deleteButton = (ImageView) v.findViewById(ResourceIds.Id.deleteBtn);
				v.setTag(holder);
				convertView = v;
			}
		}
		LocalBook book = (LocalBook) getItem(position);
		if (convertView != null) {
			holder = (LocalBookViewHolder) convertView.getTag();
			// Add entries keep their layout as inflated and get no binding.
			if (!book.add()) {
				String title = book.getTitle();
				// Upper-cases only the first character, so "moby dick" shows as "Moby dick". The
				// title must be non-empty for charAt(0).
				title = Character.toUpperCase(title.charAt(0))
						+ title.substring(1);
				if (holder.titleView != null)
					holder.titleView.setText(title);

				String path = book.getLocalPath();
				if (holder.coverView != null) {
					if (!TextUtils.isEmpty(book.getMainImage())) {
						// The cover's tag holds the image path last drawn into it, so rebinding
						// the same book skips reading the file again. After a failed read the tag
						// is left unchanged, so the next bind tries again.
						if (!String.valueOf(holder.coverView.getTag())
								.equalsIgnoreCase(book.getMainImage())) {
							Bitmap bm = ImageUtils.readBitMapByFile(
									getContext(), book.getMainImage());
							if (bm != null) {
								holder.coverView.setImageBitmap(bm);
								holder.coverView.setTag(book.getMainImage());
							} else {
								holder.coverView
										.setImageResource(ResourceIds.DrawableResIds.rbook_book_no_image);
							}
						}
					} else {
						// Without a cover image, .epub and .txt files get the placeholder, and any
						// other extension keeps what the recycled view last showed.
						if (path.toLowerCase().endsWith(".epub")) {
							holder.coverView
									.setImageResource(ResourceIds.DrawableResIds.rbook_book_no_image);
						} else if (path.toLowerCase().endsWith(".txt")) {
							holder.coverView
									.setImageResource(ResourceIds.DrawableResIds.rbook_book_no_image);
						}
					}
				}
				if (holder.deleteButton != null) {
					holder.deleteButton.setVisibility(View.GONE);
					holder.deleteButton
							.setOnClickListener(new LocalBookClickListener(
									this, path, holder));
				}

			}
		}
		return convertView;
	}

	class LocalBookViewHolder {
		TextView titleView;
		ImageView coverView;
		TextView subtitleView;
		ImageView downloadButton;
		ImageView deleteButton;
		TextView infoView;
	}

	/**
	 * Maps a path to its selected flag. Paths set to false stay in the map but count as
	 * unselected.
	 */
	private Map<String, Boolean> selectedMap = new HashMap<String, Boolean>();

	/**
	 * Counts only true entries, so {a:true, b:false, c:true} shows 2.
	 */
	void updateSelectedCount() {
		int count = 0;
		Set<Entry<String, Boolean>> entries = selectedMap.entrySet();
		for (Entry<String, Boolean> e : entries) {
			Boolean b = e.getValue();
			if (b != null && b)
				count++;
		}
		countText.setText("已选中" + count + "本书");
	}

	/**
	 * Returns a new list in the map's iteration order, which a HashMap does not tie to the order
	 * of selection.
	 */
	public List<String> getSelectedPaths() {
		List<String> paths = new ArrayList<String>();
		Set<Entry<String, Boolean>> entries = selectedMap.entrySet();
		for (Entry<String, Boolean> e : entries) {
			Boolean b = e.getValue();
			if (b != null && b)
				paths.add(e.getKey());
		}
		return paths;
	}

	void clearSelection() {
		selectedMap.clear();
	}

	public void setSelected(String path, boolean selected) {
		selectedMap.put(path, selected);
	}

	boolean isSelected(String path) {
		Boolean b = selectedMap.get(path);
		return b != null && b;
	}

	/**
	 * Replaces the contents of the adapter's own item list. With null the list is emptied but the
	 * view is not told of the change.
	 */
	public void setBooks(List<LocalBook> books) {
		items.clear();
		if (books != null) {
			items.addAll(books);
			this.notifyDataSetChanged();
		}
	}

}
