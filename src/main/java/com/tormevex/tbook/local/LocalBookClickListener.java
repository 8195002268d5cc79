/*
 * Toggles one book path's selection in LocalBookAdapter when its row button is tapped, swaps the
 * check icon to match, then refreshes the adapter's selected-count text. The path and holder are
 * fixed when the row is bound.
 */
package com.tormevex.tbook.local;

import android.view.View;

import com.tormevex.tbook.ResourceIds;

class LocalBookClickListener implements View.OnClickListener {
		final LocalBookAdapter adapter;
		private final String path;
		private final LocalBookAdapter.LocalBookViewHolder holder;

		LocalBookClickListener(LocalBookAdapter adapter, String path,
				LocalBookAdapter.LocalBookViewHolder holder) {
			this.adapter = adapter;
			this.path = path;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			if (adapter.isSelected(path)) {
				adapter.setSelected(path, false);
				holder.deleteButton
						.setImageResource(ResourceIds.DrawableResIds.rbook_btn_check_normal);
			} else {
				holder.deleteButton
						.setImageResource(ResourceIds.DrawableResIds.rbook_btn_check_on);
				adapter.setSelected(path, true);
			}
			adapter.updateSelectedCount();
		}
	}
