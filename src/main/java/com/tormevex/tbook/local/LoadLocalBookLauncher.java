/*
 * Starts LoadLocalBookActivity with the caller's title in the "fromWhere" extra, then applies the
 * base open animations, which must come right after startActivity to take effect.
 */
package com.tormevex.tbook.local;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.tbook.ResourceIds;

public class LoadLocalBookLauncher {

	public static void launchLoadActivity(Activity act, String mainTitle) {
		Intent intent = new Intent(act, LoadLocalBookActivity.class);
		intent.putExtra("fromWhere", mainTitle);
		act.startActivity(intent);
		act.overridePendingTransition(ResourceIds.AnimResIds.base_open_in_anim,
				ResourceIds.AnimResIds.base_open_out_anim);
	}
}
