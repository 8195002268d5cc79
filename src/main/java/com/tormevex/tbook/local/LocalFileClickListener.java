/*
 * Handles a tap on a file row's checkbox. Files longer than the adapter's maxFileSize are refused
 * with a toast. Otherwise the path is toggled in LocalBookMgr, and the manager's resulting saved
 * state, not the checkbox, decides whether the adapter's count and path list grow or shrink before
 * the selection listener is told.
 */
package com.tormevex.tbook.local;

import android.view.View;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.tbook.local.data.LocalBookMgr;

import java.io.File;

class LocalFileClickListener implements View.OnClickListener {
		final LocalFileAdapter adapter;
		private final int position;
		private final File file;
		private final LocalFileAdapter.LocalFileViewHolder holder;

		LocalFileClickListener(LocalFileAdapter adapter, int position, File file,
				LocalFileAdapter.LocalFileViewHolder holder) {
			this.adapter = adapter;
			this.position = position;
			this.file = file;
			this.holder = holder;
		}
		@Override
		public void onClick(View v) {
			String path = (String) adapter.getItem(position);
			if (file.length() > adapter.maxFileSize) {
				ToastUtils.show("暂不支持打开大于5M的非EPUB文件");
			} else {
				LocalBookMgr.getLocalBookMgr()
						.toggleLocalBookPath(path);
				if (LocalBookMgr.getLocalBookMgr().isSavedLocalBook(path)) {
					adapter.selectedCount++;
					holder.checkBox.setChecked(true);
					adapter.selectedPaths.add(path);
				} else {
					adapter.selectedCount--;
					holder.checkBox.setChecked(false);
					adapter.selectedPaths.remove(path);
				}
				adapter.listener.onSelectionChanged(adapter.selectedCount,
						adapter.selectedPaths);
			}
		}
	}
