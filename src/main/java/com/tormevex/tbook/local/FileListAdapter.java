/*
 * Backs a list of path strings used to pick books for import, drawing two row layouts. Directory
 * rows are marked by a fixed string prefix; file rows show the name, size, modified time, a type
 * icon and a check box. The caller supplies both the paths and the selected lists.
 * FileRowClickListener adds or removes a file's path in selected, and FileCheckedChangeListener
 * records ticked row positions in checkedPositions, which getView reads to set each reused check
 * box.
 */
package com.tormevex.tbook.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.util.TimeUtil;
import com.tormevex.tbook.ResourceIds;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileListAdapter extends ArrayAdapter
  implements View.OnClickListener
{
  /**
   * Replaced by the caller's list in the constructor; getCount and getPathAt read straight from
   * it, so the caller's later changes show after refresh.
   */
  private List<String> paths = new ArrayList();
  /**
   * Shared with the caller; FileRowClickListener adds and removes paths here, so the caller sees
   * the user's picks in this same list.
   */
  List<String> selected = new ArrayList();

  /**
   * FileRowClickListener refuses .txt files longer than this, 50 × 1024 × 1024 = 52428800 bytes.
   */
  int largeFileSize = 52428800; /*50M*/

  /**
   * Keys are row positions whose check box is ticked; the value stored is always true and only key
   * presence is tested.
   */
  Map<Integer, Boolean> checkedPositions = null;

  /**
   * Returns the path string, or null when location is outside 0 to getCount()-1.
   */
  public Object getItem(int location)
  {
    return getPathAt(location);
  }

  public FileListAdapter(Context context, List<String> paths, List<String> selected) {
    // Gives ArrayAdapter no resource id and no backing list; getCount, getItem and getView are
    // overridden to read paths instead.
    super(context, 0);

    this.paths = paths;
    this.selected = selected;

    checkedPositions = new HashMap();
  }

  public int getCount()
  {
    return paths.size();
  }

  /**
   * Bounds-checked lookup: with 3 paths, positions 0 to 2 return a path and -1 or 3 return null.
   */
  public String getPathAt(int position) {
    if ((position < 0) || (position >= getCount())) {
      return null;
    }
    return (String)paths.get(position);
  }

  /**
   * The two values match the two layouts chosen in createRowView, so the ListView recycles a row
   * only into a view of the same kind.
   */
  public int getItemViewType(int position)
  {
    String path = getPathAt(position);

    // entries with this prefix are directory path rows, the rest are file rows
    if (path.startsWith("#1#2#3##a")) {
      return 0;
    }
    return 1;
  }

  /**
   * Must equal the number of distinct values getItemViewType returns, here 0 and 1.
   */
  public int getViewTypeCount()
  {
    return 2;
  }

  /**
   * Picks the layout by the same prefix test as getItemViewType; attachToRoot is false because the
   * ListView adds the row itself.
   */
  public View createRowView(int position, ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(getContext());

    View v = null;

    String path = (String)paths.get(position);
    if (path.startsWith("#1#2#3##a"))
    {
      v = inflater.inflate(ResourceIds.Layout.tbook_local_filepath_row, parent, false);
    }
    else
    {
      v = inflater.inflate(ResourceIds.Layout.tbook_local_filename_row, parent, false);
    }

    return v;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    if (v == null)
    {
      // Child views are looked up only when a view is first inflated; recycled views reuse the
      // holder stored in their tag.
      v = createRowView(position, parent);

      ViewHolder holder = new ViewHolder();

      // findViewById leaves a holder field null when that id is absent from the inflated layout.
      if (v != null) {
        holder.fileName = ((TextView)v.findViewById(ResourceIds.Id.fileName));
        holder.filePath = ((TextView)v.findViewById(ResourceIds.Id.filePath));
        holder.fileSize = ((TextView)v.findViewById(ResourceIds.Id.fileSize));
        holder.fileTime = ((TextView)v.findViewById(ResourceIds.Id.fileTime));
        holder.fileTypeIcon = ((ImageView)v.findViewById(ResourceIds.Id.fileTypeIV));
        holder.saveCheckBox = ((CheckBox)v.findViewById(ResourceIds.Id.saveIV));

        holder.loadedText = ((TextView)v.findViewById(ResourceIds.Id.loadedText));

        v.setTag(holder);
      }

    }

    // Binding runs for new and recycled views alike, so every per-row value is set again below.
    String path = getPathAt(position);

    if (v != null) {
      ViewHolder holder = (ViewHolder)v.getTag();

      if (path.startsWith("#1#2#3##a")) {
        if (holder.filePath != null) {
          // Shows the path with the marker prefix cut off, so a row holding the prefix followed by
          // /sdcard/Books displays /sdcard/Books.
          holder.filePath.setText(path.substring("#1#2#3##a".length()));
        }
      }
      else {
        // Extensions are matched case-insensitively, so BOOK.TXT gets the text icon; for any other
        // extension the icon is not set here.
        String fileNameLow = path.toLowerCase();

        if (fileNameLow.endsWith(".txt"))
          holder.fileTypeIcon.setImageResource(ResourceIds.DrawableResIds.tbook_ic_txt);
        else if ((fileNameLow.endsWith(".html")) || (fileNameLow.endsWith(".htm")))
          holder.fileTypeIcon.setImageResource(ResourceIds.DrawableResIds.ic_html);
        else if (fileNameLow.endsWith(".epub"))
          holder.fileTypeIcon.setImageResource(ResourceIds.DrawableResIds.ic_epub);
        File file = new File(path);
        holder.fileName.setText(fileNameOf(file));
        holder.fileSize.setText(formatFileSize(file));
        holder.fileTime.setText(formatModifiedTime(file));

        // A new listener per bind ties both the row click and the check-box click to this row's
        // path and holder.
        FileRowClickListener fileRowClickListener = new FileRowClickListener(this, path, holder);
        holder.saveCheckBox.setOnClickListener(fileRowClickListener);
        v.setOnClickListener(fileRowClickListener);
        // setChecked below fires this listener whenever the state changes, and it writes the same
        // state back into checkedPositions.
        holder.saveCheckBox.setOnCheckedChangeListener(new FileCheckedChangeListener(this, position));

        // Restoring from checkedPositions is needed because a recycled view still carries the
        // previous row's check state.
        if ((checkedPositions != null) && (checkedPositions.containsKey(Integer.valueOf(position)))) {
          holder.saveCheckBox.setChecked(true);
        }
        else {
          holder.saveCheckBox.setChecked(false);
        }
      }

    }

    return v;
  }

  public void onClick(View v)
  {
  }

  /**
   * Two leading spaces separate the date from neighbouring text; File.lastModified returns 0 for a
   * file that does not exist.
   */
  private String formatModifiedTime(File file) {
    String result = "  ";
    long modifeid = file.lastModified();
    result = result + TimeUtil.getDate(modifeid);
    return result;
  }

  /**
   * Same two-space prefix; File.length returns 0 for a missing file, and StringUtil.formatSize
   * turns the byte count into display text.
   */
  private String formatFileSize(File file) {
    String sizeStr = "  ";

    long len = file.length();
    sizeStr = sizeStr + StringUtil.formatSize(len);
    return sizeStr;
  }

  private String fileNameOf(File file) {
    String name = "";
    name = file.getName();
    return name;
  }

  /**
   * Makes the list redraw its rows, re-reading paths and checkedPositions.
   */
  public void refresh() {
    notifyDataSetChanged();
  }

  /**
   * Stored in each row view's tag so getView can skip repeated findViewById calls.
   */
  class ViewHolder
  {
    ImageView fileTypeIcon;
    TextView fileName;
    TextView fileTime;
    TextView fileSize;
    TextView filePath;
    TextView loadedText;
    CheckBox saveCheckBox;

    ViewHolder()
    {
    }
  }
}
