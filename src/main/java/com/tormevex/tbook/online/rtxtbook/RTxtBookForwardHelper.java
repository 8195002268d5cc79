/*
 * Static helpers for screen transitions: finish sets only the exit animation, and toMyBookActivity
 * opens the my-books screen with enter and exit animations.
 */
package com.tormevex.tbook.online.rtxtbook;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.tbook.ResourceIds;

public class RTxtBookForwardHelper {

	public static void finish(Activity context) {
		// Does not finish the activity. It only sets the transition, so call it right after the
		// activity's own finish.
		context.overridePendingTransition(0, ResourceIds.AnimResIds.base_open_out_anim);
	}

	public static void toMyBookActivity(Activity context) {
		Intent intent = new Intent(context, YuwenMyBookActivity.class);
		context.startActivity(intent);
		context.overridePendingTransition(ResourceIds.AnimResIds.base_open_in_anim, ResourceIds.AnimResIds.base_open_out_anim);
	}

}
