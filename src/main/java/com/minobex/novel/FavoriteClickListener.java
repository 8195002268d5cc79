/*
 * Toggles the current book's place on the shelf: the database decides the state by book id, the
 * book is saved or deleted, and the button's background, text color and label are switched to
 * match before a stat event is logged.
 */
package com.minobex.novel;

import android.view.View;

import com.tormevex.base.UserConfig;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.stat.core.StatReporter;
import com.tormevex.tbook.online.db.BookHSQLDataMan;

import java.util.HashMap;

class FavoriteClickListener implements View.OnClickListener {
    final NovelBookDetailActivity activity;

    FavoriteClickListener(NovelBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Membership is checked by id on every click, so the button follows the database rather
        // than a stored flag.
        if (BookHSQLDataMan.getDbDataManager().isExistBook(activity.book.getId())) {
            BookHSQLDataMan.getDbDataManager().deleteFavoriteBook(activity.book);
            activity.saveBtn.setBackgroundResource(R.drawable.rbook_btn_round_bg_unpressed);
            activity.saveBtn.setTextColor(activity.getResources().getColor(R.color.main_color));
            ToastUtils.show("已从书架中移除");
            activity.saveBtn.setText("加入书架");
            // The event label joins id and title with a hyphen, so id 42 and title Dawn give
            // 42-Dawn.
            StatReporter.logEvent(activity, UserConfig.product + "_dushu_unfavor_book", activity.book.getId() + "-" + activity.book.getTitle(), new HashMap<String, String>());
        } else {
            BookHSQLDataMan.getDbDataManager().saveFavoriteBook(activity.book);
            activity.saveBtn.setBackgroundResource(R.drawable.rbook_btn_round_bg_tushu);
            activity.saveBtn.setTextColor(activity.getResources().getColor(R.color.white));
            ToastUtils.show("已添加到书架");
            activity.saveBtn.setText("从书架移除");
            StatReporter.logEvent(activity, UserConfig.product + "_dushu_favor_book", activity.book.getId() + "-" + activity.book.getTitle(), new HashMap<String, String>());
        }
    }
}
