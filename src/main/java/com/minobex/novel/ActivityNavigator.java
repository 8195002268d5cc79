/*
 * Static helpers that open this app's screens, or a URL in whatever app handles it. Each screen
 * opener builds an explicit Intent for one target class from the calling Activity, starts it, and
 * then sets enter and exit animations. The animation call must come right after the start, because
 * overridePendingTransition applies to the transition just requested.
 */
package com.minobex.novel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tormevex.tbook.online.QueryCategoryBookActivity;
import com.tormevex.tbook.online.QueryBookActivity;

public class ActivityNavigator {

	/**
	 * Passing 0 as the enter animation leaves the revealed screen unanimated while the leaving one
	 * plays its exit animation. Call this right after finish() so that it applies to that
	 * transition.
	 */
	public static void applyCloseAnimation(Activity activity) {
		activity.overridePendingTransition(0, R.anim.activity_close_out_anim);
	}
	
	/**
	 * The screen is started for a result with request code 0, so the caller's onActivityResult
	 * sees requestCode 0. type and showType travel as extras under those exact keys.
	 */
	public static void openCategoryBookActivity(Activity activity, String type, String showType) {
		Intent intent = new Intent(activity, QueryCategoryBookActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", type);
		intent.putExtra("showType", showType);
		activity.startActivityForResult(intent, 0);
		activity.overridePendingTransition(R.anim.rbook_activity_open_in_anim, R.anim.rbook_activity_open_out_anim);
	}
	
	public static void openHomeActivity(Activity activity) {
		Intent intent = new Intent(activity, Tabhome.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}
	
	public static void openWhatsnewActivity(Activity activity) {
		Intent intent = new Intent(activity, Whatsnew.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}
	
	public static void openQueryBookActivity(Activity activity) {
		Intent intent = new Intent(activity, QueryBookActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}
	
	public static void openMainActivity(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_open_in_anim, R.anim.activity_open_out_anim);
	}
	
	public static void openUrl(Activity activity, String url) {
		// The Intent uses the generic VIEW action with no target class, so the system picks an app
		// for the URI's scheme. If no app handles the url, startActivity throws
		// ActivityNotFoundException.
		Intent intent = new Intent();        
		intent.setAction("android.intent.action.VIEW");    
		Uri content_url = Uri.parse(url);   
		intent.setData(content_url);  
		activity.startActivity(intent);
	}
}
