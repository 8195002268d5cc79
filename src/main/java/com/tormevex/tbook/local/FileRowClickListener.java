/*
 * Toggles one file's path in the adapter's selected list when its row or check box is clicked, and
 * shows the new state on the check box. A .txt file larger than largeFileSize is refused with a
 * toast saying it is too large.
 */
package com.tormevex.tbook.local;

import android.view.View;

import com.tormevex.base.util.ToastUtils;

import java.io.File;

class FileRowClickListener
  implements View.OnClickListener
{
  final FileListAdapter adapter;
  private final String path;
  private final FileListAdapter.ViewHolder holder;

  FileRowClickListener(FileListAdapter adapter, String path, FileListAdapter.ViewHolder holder)
  {
    this.adapter = adapter;
    this.path = path;
    this.holder = holder;
  }

  public void onClick(View v)
  {
    // Only .txt files are size-checked; files of other types are toggled whatever their size.
    if ((path.toLowerCase().endsWith(".txt")) && 
      (new File(path).length() > adapter.largeFileSize)) {
      ToastUtils.show("文件太大，暂不收藏");
      return;
    }

    // Because a path is added only when contains is false, the toggle never adds the same path
    // twice.
    if (adapter.selected.contains(path)) {
      holder.saveCheckBox.setChecked(false);
      holder.saveCheckBox.setVisibility(View.VISIBLE);
      adapter.selected.remove(path);
    } else {
      holder.saveCheckBox.setChecked(true);
      holder.saveCheckBox.setVisibility(View.VISIBLE);
      adapter.selected.add(path);
    }
  }
}
