/*
 * Shows entries of the form "name#directory" either as directory rows, displayed as a breadcrumb
 * of the path, or as file rows with type icon, name, size, date and checkbox. It also serves as a
 * SectionIndexer over "#" plus A–Z. In selection mode a file row offers an unchecked box unless
 * LocalBookMgr already reports the book as taken; outside selection mode the box mirrors whether
 * LocalBookMgr has the path saved. Each bind reads selectionMode and LocalBookMgr, so callers
 * change setSelectionMode and then call refresh to redraw.
 */
package com.tormevex.tbook.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tormevex.base.util.TimeUtil;
import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.local.data.LocalBookMgr;
import com.tormevex.tbook.online.AbstractListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalFilePathAdapter<T> extends AbstractListAdapter<String>
		implements View.OnClickListener, SectionIndexer {

	private int selectedCount = 0;
	private List<String> selectedPaths = new ArrayList<String>();
	private OnSelectionChangedListener listener;
	private int maxFileSize = 5 * 1024 * 1024;
	/**
	 * 27 sections: index 0 is "#", which is matched against the digits 0–9, and indexes 1–26 are A
	 * to Z.
	 */
	private String sectionLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private boolean selectionMode = false;
	private boolean loading;
	private boolean showAll;

	public LocalFilePathAdapter(Context ctx, List<String> data,
			OnSelectionChangedListener listener) {
		super(ctx, data);
		this.listener = listener;
	}

	/**
	 * Must match the layout choice in createRowView, since ListView only recycles a view into rows
	 * of the same type.
	 */
	@Override
	public int getItemViewType(int position) {
		String item = (String) getItem(position);
		if (item.endsWith("/")) {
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
		String item = (String) getItem(position);
		if (item.endsWith("/")) {
			v = LayoutInflater.from(getContext()).inflate(
					ResourceIds.Layout.rbook_local_filename_row, parent, false);
		} else {
			v = LayoutInflater.from(getContext()).inflate(
					ResourceIds.Layout.tbook_local_filepath_row, parent, false);
		}
		return v;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalFilePathViewHolder holder;
		if (convertView == null) {
			View v = createRowView(position, parent);
			holder = new LocalFilePathViewHolder();
			if (v != null) {
				holder.nameView = (TextView) v.findViewById(ResourceIds.Id.fileName);
				holder.pathView = (TextView) v.findViewById(ResourceIds.Id.filePath);
				holder.sizeView = (TextView) v.findViewById(ResourceIds.Id.fileSize);
				holder.timeView = (TextView) v.findViewById(ResourceIds.Id.fileTime);
				holder.iconView = (ImageView) v.findViewById(ResourceIds.Id.fileTypeIV);
				holder.checkBox = (CheckBox) v.findViewById(ResourceIds.Id.saveIV);
				holder.loadedView = (TextView) v.findViewById(ResourceIds.Id.loadedText);
				v.setTag(holder);
				convertView = v;
			}
		}
		// items are stored as "name#directory"
		String[] extras = ((String) getItem(position)).split("#");
		// The name comes before '#' and the directory after it, so "a.txt#/sdcard/books/" gives
		// "/sdcard/books/a.txt". The entry must contain a '#' for extras[1] to exist.
		String path = extras[1] + extras[0];
		File file = new File(path);
		if (convertView != null) {
			holder = (LocalFilePathViewHolder) convertView.getTag();
			if (path.endsWith("/")) {
				// For example, "/sdcard/books/" is shown as " > sdcard > books > ".
				holder.pathView.setText(path.replace("/", " > "));
				// setOnClickListener makes the view clickable even when the listener is null.
				convertView.setOnClickListener(null);
			} else {
				// A directory row's view, made clickable above, may be reused here; a clickable row
				// would take the tap from the list's item click.
				convertView.setClickable(false);
				String p = path.toLowerCase();
				if (p.endsWith(".txt")) {
					holder.iconView
							.setImageResource(ResourceIds.DrawableResIds.rbook_ic_txt);
				} else if (p.endsWith(".html") || p.endsWith(".htm")) {
					holder.iconView
							.setImageResource(ResourceIds.DrawableResIds.rbook_ic_html);
				}
				int loc = path.lastIndexOf("/");
				holder.nameView.setText(path.substring(loc + 1));
				holder.sizeView.setText("大小:  "
						+ StringUtil.formatSize(file.length()));
				holder.timeView.setText("创建时间:  "
						+ TimeUtil.getDate(file.lastModified()));
				// In selection mode, books already taken show the loaded label, and all others
				// start unchecked on every bind.
				if (selectionMode) {
					if (LocalBookMgr.getLocalBookMgr().isSelectedLocalBook(
							path)) {
						holder.checkBox.setVisibility(View.GONE);
						holder.loadedView.setVisibility(View.VISIBLE);
					} else {
						holder.checkBox.setChecked(false);
						holder.checkBox.setVisibility(View.VISIBLE);
						holder.loadedView.setVisibility(View.GONE);
					}
				} else {
					// Outside selection mode the checkbox only mirrors LocalBookMgr's saved state,
					// and its visibility is left as the view last had it.
					if (LocalBookMgr.getLocalBookMgr().isSavedLocalBook(
							path)) {
						holder.checkBox.setChecked(true);
					} else {
						holder.checkBox.setChecked(false);
					}
				}
			}
		}
		return convertView;
	}

	public static interface OnSelectionChangedListener {
		public void onSelectionChanged(int count, List<String> paths);
	}



	class LocalFilePathViewHolder {
		TextView nameView;
		TextView pathView;
		TextView timeView;
		TextView sizeView;
		TextView loadedView;
		ImageView iconView;
		CheckBox checkBox;
	}

	public int getSelectedCount() {
		return selectedCount;
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public Object[] getSections() {
		// Builds one single-letter string per character, so index 2 is "B".
		String[] sections = new String[sectionLetters.length()];
		for (int i = 0; i < sectionLetters.length(); i++)
			sections[i] = String.valueOf(sectionLetters.charAt(i));
		return sections;
	}

	/**
	 * Walks back from the requested section until one matches. For each section it returns the
	 * first item, in list order, whose first character (the first character of its name) matches
	 * the section letter through HangulMatcher.matchesInitials, and section 0 tries the digits 0–9
	 * instead. Asking for "C" (index 3) with no C items falls back to B, then A, then "#". If
	 * nothing matches, the result is position 0.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = sectionIndex; i >= 0; i--) {
			for (int j = 0; j < getCount(); j++) {
				if (i == 0) {
					for (int k = 0; k <= 9; k++) {
						if (HangulMatcher.matchesInitials(
								String.valueOf(((String) getItem(j)).charAt(0)),
								String.valueOf(k)))
							return j;
					}
				} else {
					if (HangulMatcher.matchesInitials(
							String.valueOf(((String) getItem(j)).charAt(0)),
							String.valueOf(sectionLetters.charAt(i))))
						return j;
				}
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

}
