/*
 * Settings screen that wires its rows to listener classes and checks for an app update on every
 * resume. AppUpdateCallback stores the result in the package-private appUpdate field, refreshes
 * the label and, when isUpdate reports a newer version, shows an upgrade dialog.
 * UpdateClickListener reuses that stored result, and UpgradeClickListener leads to
 * startAppDownload, which refuses to start a second download while one runs.
 */
package com.tormevex.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormevex.appupdate.AppDData;
import com.tormevex.appupdate.AppDownload;
import com.tormevex.appupdate.AppUpdate;
import com.tormevex.appupdate.AppUpdateDataMan;
import com.tormevex.base.ETActivity;
import com.tormevex.base.UserConfig;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.DialogUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.market.MarketHelper;
import com.tormevex.res.R;
import com.tormevex.user.UserManager;

public class SettingActivity extends ETActivity {

	private View updateAppButton;

	private View clearCacheButton;

	AppUpdate appUpdate;

	private TextView updateInfoText;

	private AppDData appDownloadData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		updateAppButton = this.findViewById(R.id.updateAppBtn);

		updateInfoText = (TextView) this.findViewById(R.id.updateInfo);
		clearCacheButton = this.findViewById(R.id.clearCacheBtn);
		clearCacheButton.setOnClickListener(new ClearCacheClickListener(this));
		updateAppButton.setOnClickListener(new UpdateClickListener(this));

		this.findViewById(R.id.marketBtn).setOnClickListener(new MarketClickListener(this));
		this.findViewById(R.id.feedbackBtn).setOnClickListener(new FeedbackClickListener(this));

		View exitBtn = this.findViewById(R.id.exitBtn);
		exitBtn.setOnClickListener(new ExitClickListener(this));
		// The exit button is made visible only when a user is logged in.
		if (UserManager.getInstance().getUserInfo() != null) {
			exitBtn.setVisibility(View.VISIBLE);
		}

	}

	public void toMarket(View view) {
		MarketHelper.openMarket(this);
	}

	public void toFeedBack(View view) {
		IntentNavigator.openFeedback(this);
	}

	public void checkAppUpdate() {
		AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new AppUpdateCallback(this));
	}

	public void toAbout(View view) {
		IntentNavigator.openAbout(this);
	}

	public void refreshUpdateInfo() {
		// Until the first check completes, appUpdate is null and the label keeps its layout text.
		if (appUpdate != null) {
			int curVerCode = appUpdate.getVerCode();
			String curVerName = appUpdate.getVer();

			if (AndroidUtils.isUpdate(curVerCode, this)) {
				updateInfoText.setText("发现新版本" + curVerName);
			} else {
				updateInfoText.setText("已是最新版本");
			}
		}
	}

	public void onUpdateChecked(final AppUpdate appUpdate) {
		// Also reached from UpdateClickListener, so a tap repeats the dialog without a new network
		// check.
		if (AndroidUtils.isUpdate(appUpdate.getVerCode(), this)) {
			showUpgradeDialog(appUpdate);
		}
	}

	private void showUpgradeDialog(final AppUpdate appUpdate) {
		DialogUtils.showConfirmNormalDia("发现新版本：" + appUpdate.getTitle() + " " + appUpdate.getVerCode(),
				appUpdate.getRemark(), "升级", "取消", this, new UpgradeClickListener(this, appUpdate));

	}

	public void startAppDownload(String fileName) {

		// Only one download at a time: the earlier AppDData is asked whether it is still
		// downloading.
		if (appDownloadData != null && appDownloadData.isDownloading()) {
			ToastUtils.show(this, "已在下载了，请稍后!");
			return;
		}

		String appName = "未命名";
		if (UserConfig.APP_NAME != null) {
			appName = UserConfig.APP_NAME;
		}
		// The URL comes from the appUpdate field, so a completed update check must come before
		// this call.
		appDownloadData = new AppDData(appUpdate.getUrl(), appName);
		AppDownload appDownload = new AppDownload(this, appDownloadData);
		appDownload.startDownload();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Because the check runs on each resume, the upgrade dialog can appear again each time the
		// screen returns while a newer version exists.
		checkAppUpdate();
	}
}
