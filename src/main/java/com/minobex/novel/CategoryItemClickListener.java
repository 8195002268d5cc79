/*
 * Opens the category book screen for a tapped row of the category list, passing the category's
 * code as type and its name as showType. A position whose category is null does nothing.
 */
package com.minobex.novel;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.tbook.online.data.DuShuCategory;

class CategoryItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final TxtNovelBookCategoryFragment fragment;

    CategoryItemClickListener(TxtNovelBookCategoryFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        DuShuCategory category = fragment.categoryAdapter.getCategory(i);
        if (category != null)
            ActivityNavigator.openCategoryBookActivity(fragment.getActivity(), category.getCode(), category.getName());
    }
}
