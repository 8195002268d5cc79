/*
 * Renders each shelf entry into a grid cell, filling the cover, title, update time, chapter
 * progress, latest-chapter line and unread badge from a NovelBook. Cells are recycled with a
 * ViewHolder stored as the view tag, and optional views are null-checked so the same code works
 * with layouts that lack them. A selection map keyed by book id feeds the selection-count text and
 * the list of selected ids. addBooks replaces the whole list and triggers a redraw.
 */
package com.tormevex.tbook.online.novelreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.ImageManager;
import com.tormevex.base.util.ImageUtils;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.browser.BookmarkManager;
import com.tormevex.tbook.online.AbstractListAdapter;
import com.tormevex.tbook.online.data.BookInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelBookIndexAdapter<T> extends AbstractListAdapter<NovelBook> {
	private TextView editTitle;

	public NovelBookIndexAdapter(Context context, List<NovelBook> objects) {
		super(context, objects);
	}

	public void setEditTitle(TextView editTitle) {
		this.editTitle = editTitle;
	}

	/**
	 * Caches a row's child views so recycled cells skip findViewById.
	 */
	class ViewHolder {
		TextView title;
		ImageView mainimage;
		TextView type;
		TextView label1;
		TextView label2;
		TextView updateInfo;
		TextView updateTime;
		TextView chapterNum;
		TextView readStatus;
	}

	/**
	 * Maps book id to a selected flag; only entries whose value is true count as selected.
	 */
	private Map<String, Boolean> bookEditMap = new HashMap<String, Boolean>();

	public void setEditable(boolean editable) {
	}

	/**
	 * Always false, so the shelf fragment's tap handler always opens the tapped book.
	 */
	public boolean isEditable() {
		return false;
	}

	public View createView(int position, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated without attaching, because the grid attaches the returned view itself.
		return inflater.inflate(ResourceIds.Layout.novelreader_rbook_shelf_row,
				parent, false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createView(position, parent);
			ViewHolder holder = new ViewHolder();
			if (convertView != null) {
				holder.title = (TextView) convertView
						.findViewById(ResourceIds.Id.title);
				holder.mainimage = (ImageView) convertView
						.findViewById(ResourceIds.Id.mainimage);
				holder.type = (TextView) convertView
						.findViewById(ResourceIds.Id.type);
				holder.updateInfo = (TextView) convertView
						.findViewById(ResourceIds.Id.updateInfo);
				holder.updateTime = (TextView) convertView
						.findViewById(ResourceIds.Id.updateTime);
				holder.chapterNum = (TextView) convertView
						.findViewById(ResourceIds.Id.chapterNum);
				holder.readStatus = (TextView) convertView
						.findViewById(ResourceIds.Id.readStatus);
				convertView.setTag(holder);
			}
		}

		NovelBook book = getItem(position);
		if (convertView != null) {
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.title.setText(book.getTitle());

			// A cover is set only when the layout has an image view.
			if (holder.mainimage != null) {
				if (book.isOnline()) {
					// Online covers load through ImageManager, and the file-type label is hidden.
					ImageManager.bindImage(holder.mainimage, book.getMainImage());
					holder.type.setVisibility(View.GONE);
				} else {
					
					// NovelBook.getMainImage returns an empty string for any book that is not
					// online, so local books take this placeholder branch.
					if (TextUtils.isEmpty(book.getMainImage())) {
						holder.type.setVisibility(View.VISIBLE);
						holder.type.setText(book.getFileType());
						// The tag records what the image view shows, so a recycled view can skip
						// reloading the same file.
						holder.mainimage.setTag("book-no-image");
						holder.mainimage.setImageResource(ResourceIds.DrawableResIds.rbook_book_no_image3);
					} else {
						// The file is read only when the tag differs from the wanted path. If
						// decoding yields null, the placeholder and type label are shown instead.
						if (!String.valueOf(holder.mainimage.getTag()).equalsIgnoreCase(book.getMainImage())) {
							Bitmap bitmap = ImageUtils.readBitMapByFile(getContext(), book.getMainImage());
							if (bitmap != null) {
								holder.mainimage.setImageBitmap(bitmap);
								holder.mainimage.setTag(book.getMainImage());
							} else {
								holder.type.setVisibility(View.VISIBLE);
								holder.type.setText(book.getFileType());
								holder.mainimage.setTag("book-no-image");
								holder.mainimage.setImageResource(ResourceIds.DrawableResIds.rbook_book_no_image3);
							}
						}
					}
				}
			}

			if (holder.updateTime != null) {
				holder.updateTime.setText(book.getTimeStr());
			}

			if (holder.chapterNum != null) {
				holder.chapterNum.setText(book.getChapterNumStr());
			}

			if (holder.updateInfo != null) {
				String updateInfo = "";
				if (book.isOnline()) {
					if (book.getBook().getLastChapter() != null) {
						updateInfo = "最新 " + book.getBook().getLastChapter().getName();
					} else {
						updateInfo = "";
					}
				} else {
					updateInfo = "本地书籍";
				}
				holder.updateInfo.setText(updateInfo);
			}

			if (holder.readStatus != null) {
				holder.readStatus.setVisibility(View.VISIBLE);

				BookInfo info = BookmarkManager.getInstance().readBookInfo(String.valueOf(book.getId()));
				// The unread badge stays visible when there is no bookmark or the bookmark is at
				// chapter 0, offset 0; a bookmark at chapter 3, for example, hides it.
				if(info!= null && !(info.getBegin()==0 && info.getChapterIndex()==0)) {
					holder.readStatus.setVisibility(View.GONE);
				};
			}

		}

		return convertView;
	}

	void refreshEditText() {
		// Counts only entries whose flag is true and skips null values. setEditTitle must be
		// called first, or editTitle is null here.
		int total = 0;
		for (Map.Entry<String, Boolean> item : bookEditMap.entrySet()) {
			Boolean selected = item.getValue();
			if (selected != null && selected) {
				++total;
			}
		}
		// Writes the count into the template, so 2 selected books give "你已选中2本书".
		editTitle.setText("你已选中" + total + "本书");
	}

	public List<String> getSelectedBookIds() {
		// Returns a new list of the keys flagged true. HashMap iteration order is not defined, so
		// the order of the ids is not defined either.
		List<String> bIds = new ArrayList<String>();
		for (Map.Entry<String, Boolean> item : bookEditMap.entrySet()) {
			Boolean selected = item.getValue();
			if (selected != null && selected) {
				bIds.add(item.getKey());
			}
		}
		return bIds;
	}

	void clearSelections() {
		// Drops every selection flag, so a following refreshEditText shows 0.
		bookEditMap.clear();
	}

	public void addBooks(List<NovelBook> books) {
		// Clears the list even when books is null, and the grid is redrawn either way.
		items.clear();
		if (books != null) {
			items.addAll(books);
		}
		this.notifyDataSetChanged();
	}

}
