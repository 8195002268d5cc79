/*
 * Static helpers that switch between the reading module's screens. Most build an explicit Intent,
 * start it and then call overridePendingTransition so the switch uses the module's open-in and
 * open-out animations. The query screens are started for a result with request code 0 and get
 * their arguments as string extras. The Context-based helpers add FLAG_ACTIVITY_NEW_TASK and apply
 * the animation only when the Context is an Activity, while finish sets only a closing animation
 * and the browser helper uses an implicit view Intent.
 */
package com.tormevex.tbook.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tormevex.tbook.ResourceIds;
import com.tormevex.tbook.online.data.Book;

public class BookForwardHelper {

    /**
     * Does not finish the Activity; it only sets the transition for the pending switch, with 0
     * meaning no animation for the screen that appears, so it belongs right after a finish call.
     */
    public static void finish(Activity activity) {
        activity.overridePendingTransition(0, ResourceIds.AnimResIds.rbook_activity_close_out_anim);
    }

    public static void toHistoryReadActivity(Activity activity) {
        Intent intent = new Intent(activity, HistoryReadActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(ResourceIds.AnimResIds.rbook_activity_open_in_anim, ResourceIds.AnimResIds.rbook_activity_open_out_anim);
    }

    public static void toBookMallTabActivityNew(Activity activity) {
        Intent intent = new Intent(activity, BookMallTabActivityNew.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(ResourceIds.AnimResIds.rbook_activity_open_in_anim, ResourceIds.AnimResIds.rbook_activity_open_out_anim);
    }

    public static void toQueryBookActivity(Activity activity) {
        Intent intent = new Intent(activity, QueryBookActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(ResourceIds.AnimResIds.rbook_activity_open_in_anim, ResourceIds.AnimResIds.rbook_activity_open_out_anim);
    }

    public static void toQueryCategoryBookActivity(Activity activity, String type, String showType) {
        Intent intent = new Intent(activity, QueryCategoryBookActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Arguments travel under the keys type and showType, shared by the three query helpers, so
        // a receiving screen must read those exact keys.
        intent.putExtra("type", type);
        intent.putExtra("showType", showType);
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(ResourceIds.AnimResIds.rbook_activity_open_in_anim, ResourceIds.AnimResIds.rbook_activity_open_out_anim);
    }

    public static void toQueryTypeBookActivity(Activity activity, String type, String showType) {
        Intent intent = new Intent(activity, QueryTypeBookActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("showType", showType);
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(ResourceIds.AnimResIds.rbook_activity_open_in_anim, ResourceIds.AnimResIds.rbook_activity_open_out_anim);
    }

    public static void toQuerySpeiclaTypeBookActivity(Activity activity, String type, String showType) {
        Intent intent = new Intent(activity, QuerySpecialTypeBookActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("showType", showType);
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(ResourceIds.AnimResIds.rbook_activity_open_in_anim, ResourceIds.AnimResIds.rbook_activity_open_out_anim);
    }

    public static void toMyBookActivity(Activity activity) {
        Intent intent = new Intent(activity, MyBookActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(ResourceIds.AnimResIds.rbook_activity_open_in_anim, ResourceIds.AnimResIds.rbook_activity_open_out_anim);
    }

    public static void toBookCatalogActivity(Context context, Book book) {
        Intent intent = new Intent(context, BookCatelogActivity.class);
        intent.putExtra("book", book);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity, such as
        // the application, which Android requires for such starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // overridePendingTransition exists only on Activity, so other Contexts start the screen
        // with the system's default transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(ResourceIds.AnimResIds.rbook_activity_open_in_anim, ResourceIds.AnimResIds.rbook_activity_open_out_anim);
        }
    }

    public static void toBookMallActivity(Context context) {
        Intent intent = new Intent(context, BookMallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(ResourceIds.AnimResIds.rbook_activity_open_in_anim, ResourceIds.AnimResIds.rbook_activity_open_out_anim);
        }
    }

    /**
     * Hands the URL to whatever app the system resolves for the view action; unlike the other
     * helpers, no animation is set.
     */
    public static void toExternBrowser(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        activity.startActivity(intent);
    }

}
