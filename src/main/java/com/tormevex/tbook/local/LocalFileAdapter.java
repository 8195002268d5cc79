/*
 * Lists file paths, giving .txt, .html and .htm files a detailed row with icon, name, size, date
 * and checkbox, and other paths a plain row with a generic icon. Checkbox taps go to a
 * LocalFileClickListener, which updates this adapter's selectedCount and selectedPaths and reports
 * them to the OnSelectionChangedListener given at construction. Books that LocalBookMgr reports as
 * already taken show a loaded label in place of the checkbox.
 */
package com.tormevex.tbook.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.TimeUtil;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.data.LocalBookMgr;
import com.tormevex.tbook.online.AbstractListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalFileAdapter<T> extends AbstractListAdapter<String> {
	/**
	 * Kept in step by LocalFileClickListener, so the count rises and falls with entries added to
	 * and removed from selectedPaths.
	 */
	int selectedCount = 0;
	List<String> selectedPaths = new ArrayList<String>();
	OnSelectionChangedListener listener;
	private boolean checkable = true;
	/**
	 * 5 × 1024 × 1024 = 5,242,880 bytes. LocalFileClickListener refuses files longer than this.
	 */
	int maxFileSize = 5 * 1024 * 1024;

	public LocalFileAdapter(Context ctx, List<String> data,
			OnSelectionChangedListener listener) {
		super(ctx, data);
		this.listener = listener;
	}

	/**
	 * Must agree with createRowView, which gives book files type 0 and the filename layout, so
	 * that a recycled view is only reused for a row with the same layout.
	 */
	@Override
	public int getItemViewType(int position) {
		if (isBookFile((String) getItem(position))) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public View createRowView(int position, ViewGroup parent) {
		View v;
		if (isBookFile((String) getItem(position))) {
			v = LayoutInflater.from(getContext()).inflate(
					ResourceIds.Layout.tbook_local_filename_row, parent, false);
		} else {
			v = LayoutInflater.from(getContext()).inflate(
					ResourceIds.Layout.tbook_local_file_row, parent, false);
		}
		return v;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalFileViewHolder holder;
		if (convertView == null) {
			View v = createRowView(position, parent);
			holder = new LocalFileViewHolder();
			if (v != null) {
				holder.nameView = (TextView) v.findViewById(ResourceIds.Id.fileName);
				holder.sizeView = (TextView) v.findViewById(ResourceIds.Id.fileSize);
				holder.timeView = (TextView) v.findViewById(ResourceIds.Id.fileTime);
				holder.iconView = (ImageView) v.findViewById(ResourceIds.Id.fileTypeIV);
				holder.checkBox = (CheckBox) v.findViewById(ResourceIds.Id.saveIV);
				holder.loadedView = (TextView) v.findViewById(ResourceIds.Id.loadedText);
				v.setTag(holder);
				convertView = v;
			}
		}
		String path = (String) getItem(position);
		if (convertView != null) {
			holder = (LocalFileViewHolder) convertView.getTag();
			if (isBookFile(path)) {
				File file = new File(path);
				String p = path.toLowerCase();
				if (p.endsWith(".txt")) {
					holder.iconView
							.setImageResource(ResourceIds.DrawableResIds.rbook_ic_txt);
				} else if (p.endsWith(".html") || p.endsWith(".htm")) {
					holder.iconView
							.setImageResource(ResourceIds.DrawableResIds.rbook_ic_html);
				}
				// Takes the text after the last '/', so "/sdcard/books/a.txt" gives "a.txt". With
				// no '/' lastIndexOf is -1 and the whole path is shown.
				int loc = path.lastIndexOf("/");
				holder.nameView.setText(path.substring(loc + 1));
				holder.sizeView.setText("大小:  "
						+ StringUtil.formatSize(file.length()));
				holder.timeView.setText("创建时间:  "
						+ TimeUtil.getDate(file.lastModified()));
				holder.checkBox.setVisibility(View.VISIBLE);
				// Each bind creates a new listener that captures this row's position, file and
				// holder, replacing the one from the row's previous use.
				holder.checkBox.setOnClickListener(new LocalFileClickListener(this, position, file, holder));
				// Books already taken show a "loaded" label instead of the checkbox. Other rows
				// show their current selection state on rebind.
				if (LocalBookMgr.getLocalBookMgr().isSelectedLocalBook(
						path)) {
					holder.checkBox.setVisibility(View.GONE);
					holder.loadedView.setVisibility(View.VISIBLE);
				} else {
					holder.checkBox.setChecked(selectedPaths.contains(path));
					holder.checkBox.setVisibility(View.VISIBLE);
					holder.loadedView.setVisibility(View.GONE);
				}

			} else {
				int loc = path.lastIndexOf("/");
				holder.nameView.setText(path.substring(loc + 1));
				holder.iconView
						.setImageResource(ResourceIds.DrawableResIds.rbook_ic_file);
			}
		}
		return convertView;
	}

	/**
	 * Case-insensitive after trimming, so " Notes.TXT " counts as a book file. Other extensions,
	 * including .epub, do not.
	 */
	public boolean isBookFile(String path) {
		String p = path.trim().toLowerCase();
		if (p.endsWith(".txt") || p.endsWith(".html") || p.endsWith(".htm"))
			return true;
		else
			return false;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	public static interface OnSelectionChangedListener {
		public void onSelectionChanged(int count, List<String> paths);
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	class LocalFileViewHolder {
		TextView nameView;
		TextView timeView;
		TextView sizeView;
		TextView loadedView;
		ImageView iconView;
		CheckBox checkBox;
	}
}
