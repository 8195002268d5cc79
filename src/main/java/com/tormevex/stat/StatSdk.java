package com.tormevex.stat;

import android.content.Context;

import com.tormevex.stat.util.ClientMetadata;

/**
 * Process-wide entry point. The first init call builds the single instance, stores the application
 * context and app key in static fields, and starts StatLogger. Later init calls are ignored, even
 * with a different key.
 */
public class StatSdk {
	private static StatSdk instance;
	private static Context appContext;
	public static String appKey = null;

	private StatSdk(Context context, String appKey) {
		// The application context is kept instead of the caller's context, so a short-lived
		// Activity is not held by the static field.
		appContext = context.getApplicationContext();
		StatSdk.appKey = appKey;
		StatLogger.init(appContext);
		// Sends any stored backlog once it has reached the uploader's batch size.
		StatLogger.flush();
	}

	/**
	 * appContext is null until init has run.
	 */
	public static String getAgentName() {
		return ClientMetadata.getInstance(appContext).getAgentName();
	}

	static boolean isInitialized() {
		return instance != null;
	}

	public static void init(Context context, String appKey) {
		if (instance == null)
			instance = new StatSdk(context, appKey);
	}

	public String getAppKey() {
		return appKey;
	}

	public static Context getContext() {
		return appContext;
	}
	
}
