/*
 * Static helpers that start the settings, about and feedback screens with the shared open
 * animations, or hand a URL to any app that can view it.
 */
package com.tormevex.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tormevex.res.R;

public class IntentNavigator {

	public static void closeWithAnimation(Activity activity) {
		// An enter animation of 0 means none. Call this right after finish or startActivity so the
		// exit animation applies to that transition.
		activity.overridePendingTransition(0, R.anim.base_open_out_anim);
	}

	public static void openSettings(Activity activityRef) {
		Intent intent = new Intent(activityRef, SettingActivity.class);
		activityRef.startActivity(intent);
		activityRef.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
	}

	public static void openAbout(Activity activityRef) {
		Intent intent = new Intent(activityRef, FeedActivity.class);
		activityRef.startActivity(intent);
		activityRef.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
	}

	public static void openFeedback(Activity activityRef) {
		Intent intent = new Intent(activityRef, FeedToMeActivity.class);
		activityRef.startActivity(intent);
		activityRef.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
	}

	public static void openUrl(Activity activityRef, String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// If no installed app can view the URI, startActivity throws ActivityNotFoundException to
		// the caller.
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		activityRef.startActivity(intent);
	}
}
