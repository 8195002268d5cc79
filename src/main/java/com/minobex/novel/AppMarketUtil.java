/*
 * Finds app-store apps on the device and opens a store's details page for a package. Stores are
 * found either by querying activities that declare the main action with the app-market category,
 * or by matching installed packages against a fixed name list. rateApp and openMarketForPackage
 * choose a store by checking a priority order with isPackageInstalled, then hand it to
 * openMarketDetail, which catches and logs launch failures.
 */
package com.minobex.novel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tormevex.base.http.SuperDataMan;

import java.util.ArrayList;
import java.util.List;

public class AppMarketUtil {
	/**
	 * Store package names checked by getInstalledMarketApps; their order sets the order of that
	 * method's result.
	 */
	private static List<String> marketPackages = new ArrayList<String>();
	static {
		marketPackages.add("com.lenovo.leos.appstore");
		marketPackages.add("com.android.vending");
		marketPackages.add("com.xiaomi.market");
		marketPackages.add("com.qihoo.appstore");
		marketPackages.add("com.wandoujia.phoenix2");
		marketPackages.add("com.baidu.appsearch");
		marketPackages.add("com.tencent.android.qqdownloader");
	}

	/**
	 * Returns the activity info of each activity that answers the app-market main intent; a null
	 * context or no matches gives an empty list, never null.
	 */
	public static List<ActivityInfo> getMarketActivities(Context context) {

		List<ActivityInfo> activityList = new ArrayList<ActivityInfo>();
		if (context != null)
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_APP_MARKET);

			PackageManager packageManager = context.getPackageManager();
			List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
			if (apps != null && apps.size() != 0) {
				for (int i = 0; i < apps.size(); i++) {
					try {
						ResolveInfo info = apps.get(i);
						activityList.add(info.activityInfo);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		return activityList;
	}

	/**
	 * Keeps installed packages whose name is in marketPackages, in list order rather than install
	 * order: if the second and fifth listed names are installed, the result holds those two
	 * ApplicationInfo objects in that order.
	 */
	public static List<ApplicationInfo> getInstalledMarketApps(Context context) {
		List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
		if (context == null || marketPackages == null || marketPackages.size() == 0)
			return apps;
		PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		int totalPackageInstalled = packageInfos.size();
		int totalSize = marketPackages.size();
		for (int i = 0; i < totalSize; i++) {
			for (int j = 0; j < totalPackageInstalled; j++) {
				String packageName = marketPackages.get(i);
				String compareName = "";
				try {
					// A package without application info throws here; compareName then stays empty
					// and the entry is skipped.
					compareName = packageInfos.get(j).applicationInfo.packageName;
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(compareName) && compareName.equals(packageName)) {
					apps.add(packageInfos.get(j).applicationInfo);
					// Stop at the first match so each listed name adds at most one entry.
					break;
				}
			}
		}
		return apps;
	}

	/**
	 * Same query as getMarketActivities but keeps only package names; duplicates are not removed,
	 * so a store with several matching activities appears more than once.
	 */
	public static ArrayList<String> getMarketPackageNames(Context context){
		ArrayList<String> packages = new ArrayList<String>();
		if (context != null){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_APP_MARKET);

			PackageManager packageManager = context.getPackageManager();
			List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
			if (apps != null && apps.size() != 0){
				int totalSize = apps.size();
				for (int i = 0; i < totalSize; i++) {
					String packageName = "";
					try {
						packageName = apps.get(i).activityInfo.packageName;
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(packageName) )
					{
						packages.add(packageName);
					}
				}
			}
		}
		return packages;
	}

	public static void openMarketDetail(Context context, String pkgName, String marketPackageName)
	{
		try {
			if (!TextUtils.isEmpty(pkgName)) {
				// With an empty pkgName nothing is launched; an empty marketPackageName leaves the
				// intent unpinned, so any handler of the market scheme may open it.
				Uri uri = Uri.parse("market://details?id=" + pkgName);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				if (!TextUtils.isEmpty(marketPackageName)) {
					intent.setPackage(marketPackageName);
				}
				intent
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void openMarketForSelf(Context context) {
		try {
			String pkgName = context.getPackageName();
			if (!TextUtils.isEmpty(pkgName)) {
				// No store is pinned here, so the system resolves which app shows this app's own
				// details page.
				Uri uri = Uri.parse("market://details?id=" + pkgName);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isPackageInstalled(Context context, String packageName){
		try {
			// A package that isn't installed throws NameNotFoundException, which maps to false.
			return context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e){
			return false;
		}
	}


	/**
	 * Picks one store by priority: a fixed store checked on every device first, then two stores
	 * checked only when the manufacturer matches, then another fixed store, and finally the first
	 * store the market query returns; if none is found nothing opens.
	 */
	public static void rateApp(Context context)
	{
		String pkgName = context.getPackageName();
		String manufacturer = Build.MANUFACTURER;
		if (manufacturer != null){
			// Lowercasing makes the manufacturer checks case-insensitive; a null manufacturer just
			// fails the equals calls below.
			manufacturer = manufacturer.toLowerCase();
		}
		if (AppMarketUtil.isPackageInstalled(context, "com.bbk.appstore")){
			AppMarketUtil.openMarketDetail(context, pkgName, "com.bbk.appstore");
		} else if("xiaomi".equals(manufacturer) && AppMarketUtil.isPackageInstalled(context, "com.xiaomi.market") ){
			AppMarketUtil.openMarketDetail(context, pkgName, "com.xiaomi.market");
		} else if ("huawei".equals(manufacturer) && AppMarketUtil.isPackageInstalled(context, "com.huawei.appmarket")){
			AppMarketUtil.openMarketDetail(context, pkgName, "com.huawei.appmarket");
		} else if (AppMarketUtil.isPackageInstalled(context, "com.tencent.android.qqdownloader")){
			AppMarketUtil.openMarketDetail(context, pkgName, "com.tencent.android.qqdownloader");
		} else {
			List<String> packages = AppMarketUtil.getMarketPackageNames(context);
			if (packages != null && packages.size() > 0){
				AppMarketUtil.openMarketDetail(context, pkgName, packages.get(0));
			}
		}
	}

	public static void openMarketForPackage(Context context, String packageName)
	{
		// The market query runs before the checks even when a fixed store wins, and is used only
		// as the last fallback; the priority order differs from rateApp.
		List<String> packages = AppMarketUtil.getMarketPackageNames(context);
		if (AppMarketUtil.isPackageInstalled(context, "com.xiaomi.market")){
			AppMarketUtil.openMarketDetail(context, packageName, "com.xiaomi.market");
		} else if (AppMarketUtil.isPackageInstalled(context, "com.bbk.appstore")){
			AppMarketUtil.openMarketDetail(context, packageName, "com.bbk.appstore");
		} else if (packages != null && packages.size() > 0){
			AppMarketUtil.openMarketDetail(context, packageName, packages.get(0));
		}
	}

	public static void showMarketScoresDialog(Context context) {
		// The dialog is shown only when SuperDataMan allows it; otherwise the call returns without
		// showing anything.
		boolean can = SuperDataMan.canToMarketScores();
		if (!can) {
			return;
		}
		new RatingDialog(context, R.style.customMarketScoresDailogStyle,
				R.layout.base_market_scores_dialog).show();
	}
}
