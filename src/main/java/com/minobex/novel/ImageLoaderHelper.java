/*
 * Sets up the shared Universal Image Loader singleton with memory and disk caching and with debug
 * logging. The space drawable is shown while an image loads and for empty URIs. This must run
 * before any image is displayed through ImageLoader.
 */
package com.minobex.novel;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderHelper {

	public static void initImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.showImageForEmptyUri(R.drawable.space)
		.showStubImage(R.drawable.space).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.defaultDisplayImageOptions(options)
			.writeDebugLogs()
			.build();
		ImageLoader.getInstance().init(config);
	}

}
