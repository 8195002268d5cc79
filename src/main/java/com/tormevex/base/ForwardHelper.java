/*
 * Opens WebBrowserActivity with the given URL and title as the "url" and "title" extras, using the
 * base open animations for the transition.
 */
package com.tormevex.base;

import android.app.Activity;
import android.content.Intent;

public class ForwardHelper {
    public static void toWebActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
    }
}
