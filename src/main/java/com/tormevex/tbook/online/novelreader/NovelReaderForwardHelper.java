/*
 * Applies the close exit animation with no enter animation; it does not finish the activity, so
 * call it right after finish().
 */
package com.tormevex.tbook.online.novelreader;

import android.app.Activity;

import com.tormevex.tbook.ResourceIds;

public class NovelReaderForwardHelper {

	public static void finish(Activity activity) {
		activity.overridePendingTransition(0, ResourceIds.AnimResIds.rbook_activity_close_out_anim);
	}

}
