/*
 * Builds a popup menu at the stored anchor view with four entries and sends each pick through
 * onMenuItemClick to the settings screen, the activity's manual update check, the feedback screen
 * or the rating dialog. The clicked view is ignored, so the home screen's button and the shelf's
 * callback both open the same menu at the same place.
 */
package com.minobex.novel;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.tormevex.settings.IntentNavigator;
import com.tormevex.tbook.online.novelreader.MyNovelReaderBookFragment;

/**
 * The home screen's more button and the shelf's menu button: a menu at the more button with
 * settings, update check, feedback and rating.
 */
class TabhomeMenuClickListener implements View.OnClickListener, PopupMenu.OnMenuItemClickListener,
        MyNovelReaderBookFragment.BookHomeListener {
    /**
     * Each constant is both the item id and its sort order, so entries list in this order; a new
     * entry needs a value not already used.
     */
    static final int SETTINGS = 1;
    static final int UPDATE = 2;
    static final int FEEDBACK = 3;
    static final int RATING = 4;

    final Tabhome activity;
    private final View anchor;

    TabhomeMenuClickListener(Tabhome activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    public void onClick(View view) {
        // A fresh menu is built on every click, so nothing carries over from an earlier one.
        PopupMenu menu = new PopupMenu(activity, anchor);
        // add takes group, id, order and title; the constant fills both id and order.
        menu.getMenu().add(Menu.NONE, SETTINGS, SETTINGS, "设置");
        menu.getMenu().add(Menu.NONE, UPDATE, UPDATE, "检查更新");
        menu.getMenu().add(Menu.NONE, FEEDBACK, FEEDBACK, "意见反馈");
        menu.getMenu().add(Menu.NONE, RATING, RATING, "给个好评");
        // Set before show so every pick reaches onMenuItemClick.
        menu.setOnMenuItemClickListener(this);
        menu.show();
    }

    /**
     * The shelf's BookHomeListener callback; it reuses onClick with the stored anchor.
     */
    public void handleMenuClick() {
        onClick(anchor);
    }

    /**
     * Runs the chosen entry; true when the item was one of this menu's.
     */
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case SETTINGS:
                IntentNavigator.openSettings(activity);
                return true;
            case UPDATE:
                activity.manualCheckUpdate();
                return true;
            case FEEDBACK:
                IntentNavigator.openFeedback(activity);
                return true;
            case RATING:
                AppMarketUtil.showMarketScoresDialog(activity);
                return true;
        }
        // Ids not listed above return false, leaving the item to other handlers.
        return false;
    }
}
