/*
 * Handles the import button of ManualAddLocalBookFragment: with no pending paths it shows a toast,
 * and otherwise it opens the import dialog for the fragment's pending paths.
 */
package com.tormevex.tbook.local;

import android.view.View;

import com.tormevex.base.util.ToastUtils;

class ManualAddClickListener implements View.OnClickListener {
		final ManualAddLocalBookFragment fragment;
		
		ManualAddClickListener(ManualAddLocalBookFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view) {
			if (fragment.pendingPaths.isEmpty()) {
                ToastUtils.show("你未选中任何文件");
            } else {
                ManualAddLocalBookFragment.showImportDialog(fragment, fragment.pendingPaths);
            }
		}
	}
