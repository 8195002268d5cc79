/*
 * Fills the about screen from UserConfig values and the package version name. Each text and the
 * logo are set only when a value is present; otherwise the layout's own content stays.
 */
package com.tormevex.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.base.ETActivity;
import com.tormevex.base.UserConfig;
import com.tormevex.res.R;

public class FeedActivity extends ETActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		TextView tv_logoText = (TextView) this.findViewById(R.id.appLogoText);
		TextView tv_version = (TextView) this.findViewById(R.id.appVersion);
		TextView tv_name = (TextView) this.findViewById(R.id.appName);
		ImageView imageView = (ImageView) this.findViewById(R.id.logo);
		TextView companyText = (TextView) this.findViewById(R.id.companyText);

		if (UserConfig.APP_NAME != null) {
			tv_name.setText(UserConfig.APP_NAME);
		}
		String appVersion = getAppVersion(this);
		if (appVersion != null) {
			tv_version.setText(appVersion);
		}
		if (UserConfig.APP_LOGO_TEXT != null) {
			tv_logoText.setText(UserConfig.APP_LOGO_TEXT);
		}
		// Zero is never a valid resource id, so it means no logo is configured.
		if (UserConfig.APP_LOGO_RES != 0) {
			imageView.setBackgroundResource(UserConfig.APP_LOGO_RES);
		}

		if (UserConfig.COMPANY_NAME != null) {
			companyText.setText(UserConfig.COMPANY_NAME);
		}
	}

	/**
	 * Looks up this package's PackageInfo and returns its versionName, or an empty string when the
	 * lookup fails.
	 */
	public String getAppVersion(Context context) {
		String version = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			// versionName can be null when the manifest sets none, which is the case the caller's
			// null check skips.
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
