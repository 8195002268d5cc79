/*
 * Keeps the adapter's checkedPositions in step with one row's check box. Checking stores the row
 * position as a key and unchecking removes it, and getView reads those keys to restore the box
 * when a row view is reused.
 */
package com.tormevex.tbook.local;

import android.widget.CompoundButton;

class FileCheckedChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
  final FileListAdapter adapter;
  private final int position;

  FileCheckedChangeListener(FileListAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
  {
    if (checked)
      adapter.checkedPositions.put(Integer.valueOf(position), Boolean.valueOf(true));
    else
      adapter.checkedPositions.remove(Integer.valueOf(position));
  }
}
