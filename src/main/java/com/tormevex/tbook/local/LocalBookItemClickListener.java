/*
 * Handles a tap on a scanned file row. The tap rebuilds the file's full path and rejects files
 * larger than the fragment's byte limit. Otherwise it toggles the path in LocalBookMgr and keeps
 * the fragment's selection count, the row checkbox and selectedPaths in step, then reports the
 * change.
 */
package com.tormevex.tbook.local;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.tbook.local.data.LocalBookMgr;

import java.io.File;

class LocalBookItemClickListener implements AdapterView.OnItemClickListener{
	    final AutoScanLocalBookFragment fragment;

	    LocalBookItemClickListener( AutoScanLocalBookFragment owner){
	      this.fragment = owner;
        }

	    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){
	      LocalFilePathAdapter.LocalFilePathViewHolder holder = (LocalFilePathAdapter.LocalFilePathViewHolder)view.getTag();
	      // items are stored as "fileName#directory"
	      String[] parts = ((String) fragment.adapter.getItem(position)).split("#");

	      // Directory comes first, then the file name, so the directory part must already end with
	      // a separator; for example "a.txt#/books/" gives "/books/a.txt".
	      StringBuilder builder = new StringBuilder(String.valueOf(parts[1]));
	      String str = builder.append(parts[0]).toString();
	      if (new File(str).length() > fragment.maxFileBytes) {
            ToastUtils.show("暂不支持打开大于5M的txt文件");
	      } else {
            // Saved state is read before the toggle, so it decides whether this tap selects or
            // deselects.
            boolean wasSaved = LocalBookMgr.getLocalBookMgr().isSavedLocalBook(str);
            LocalBookMgr.getLocalBookMgr().toggleLocalBookPath(str);
            if (!wasSaved) {
	            fragment.selectedCount = (1 + fragment.selectedCount);
	            holder.checkBox.setChecked(true);

	            fragment.selectedPaths.add(str);
	          } else {
              fragment.selectedCount = (-1 + fragment.selectedCount);
              holder.checkBox.setChecked(false);

              fragment.selectedPaths.remove(str);
	          }
            // Called on both branches with the updated count and paths.
            fragment.onSelectionChanged(fragment.selectedCount, fragment.selectedPaths);
        }
      }
	  }
