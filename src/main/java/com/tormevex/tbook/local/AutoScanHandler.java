/*
 * Applies scan progress from a scanning fragment on the main thread, where message 1 is a progress
 * tick and message 2 marks the end of the scan. Both copy the fragment's scannedFiles into the
 * list behind its adapter, redraw, and save the list through LocalBookMgr. A tick does this only
 * when scanTick is a multiple of ten and files were found.
 */
package com.tormevex.tbook.local;

import android.os.Handler;
import android.os.Message;

import com.tormevex.base.util.ToastUtils;
import com.tormevex.tbook.local.data.LocalBookMgr;

class AutoScanHandler extends Handler {
		final AutoScanLocalBookFragment fragment;
		
		AutoScanHandler(AutoScanLocalBookFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// scan in progress: refresh the list every tenth tick
			case 1:
				// With scanTick at 0, 10, 20 and so on the list is copied, and ticks 1 to 9 are
				// skipped.
				if (fragment.scanTick % 10 == 0) {
					if (!fragment.scannedFiles.isEmpty()) {
						fragment.filePaths.clear();
						fragment.filePaths.addAll(fragment.scannedFiles);
						fragment.adapter.refresh();
						LocalBookMgr.getLocalBookMgr().saveLastScanFile(
								fragment.filePaths);
					}
				}
				break;
			// scan finished
			case 2:
				fragment.filePaths.clear();
				fragment.filePaths.addAll(fragment.scannedFiles);
				fragment.adapter.refresh();
				ToastUtils.show("完成扫描");
				LocalBookMgr.getLocalBookMgr().saveLastScanFile(
						fragment.scannedFiles);
				fragment.scanFinished = true;
				fragment.scanTick = 0;
				break;
			default:
				break;
			}
		}
	}
