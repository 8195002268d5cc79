/*
 * Moves into a tapped directory in ManualAddLocalBookFragment by recording the directory's parent
 * path in the fragment's selectedPaths, listing the directory's children and passing them to
 * showFiles. Taps on plain files do nothing here.
 */
package com.tormevex.tbook.local;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class ManualAddItemClickListener implements AdapterView.OnItemClickListener {
		final ManualAddLocalBookFragment fragment;
		
		ManualAddItemClickListener(ManualAddLocalBookFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			File file = (File) fragment.nodes.get(position);
			if (file.isDirectory()) {
				fragment.selectedPaths.add(file.getParent());
				// listFiles returns null for an unreadable directory, which is shown as an empty
				// list.
				File[] fileList = file.listFiles();
				if (fileList == null) {
					fileList = new File[0];
				}
				fragment.showFiles(fileList);
			}
		}
	}
