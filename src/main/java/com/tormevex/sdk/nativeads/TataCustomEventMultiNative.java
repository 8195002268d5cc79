/*
 * Parses a server-supplied JSON array of native ads into one JsonNativeResponse per element, then
 * reports the whole batch once every element has finished. loadNativeAd takes the response body
 * from the server extras and the pre-caching flag from the local extras. It runs MultiNativeLoader
 * and turns that loader's exceptions into failure codes. Each item gets an ItemLoadListener built
 * around the loader. The loader counts down from the array length through onItemParsed and calls
 * the outer listener when the count reaches zero.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;

import com.tormevex.sdk.other.ImageCacheListener;
import com.tormevex.sdk.other.ItemLoadListener;
import com.tormevex.sdk.other.Logger;
import com.tormevex.sdk.other.NativeResponseBase;
import com.tormevex.stat.util.DoubleParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TataCustomEventMultiNative extends CustomEventNative {

	/**
	 * Local-extras key. Only a Boolean.TRUE value turns pre-caching on, so a missing key, a null
	 * map or the string "true" all mean no caching.
	 */
	static final String NATIVE_COMMAND_ISCACHED = "native_command_iscached";

	@Override
	protected void loadNativeAd(Context context,
			CustomEventNativeListener customEventNativeListener,
			Map<String, Object> localExtras, Map<String, String> serverExtras) {

		// 是否 需要预先下载图片
		final boolean cached = localExtras != null ? Boolean.TRUE.equals(localExtras
				.get(NATIVE_COMMAND_ISCACHED)) : false;

		MultiNativeLoader responseParser = new MultiNativeLoader(context.getApplicationContext(),
				serverExtras.get("response_body_key"), cached,
				customEventNativeListener);

		// A null or empty body, or an item that fails its own checks, arrives as
		// IllegalArgumentException and is reported as UNSPECIFIED. Malformed JSON, including an
		// array element that is not an object, is reported as INVALID_JSON.
		try {
			responseParser.loadAds();
		} catch (IllegalArgumentException e) {
			customEventNativeListener
					.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
		} catch (JSONException e) {
			customEventNativeListener
					.onNativeAdFailed(NativeErrorCode.INVALID_JSON);
		} 
	}

	public static class MultiNativeLoader extends NativeResponseBase {

		private final Context context;
		private final String responseBody;
		private final CustomEventNativeListener listener;
		private final boolean cached;
		public List<NativeAdInterface> ads;
		/**
		 * Counts the items still to report. Starting at Integer.MAX_VALUE keeps any decrement made
		 * before loadAds from reaching zero. loadAds resets it to the array length, so with three
		 * elements it goes 3, 2, 1, 0, and the third report fires the batch callback.
		 */
		private volatile int remainingCount = Integer.MAX_VALUE;
		MultiNativeLoader(Context context, String responseBody,
				boolean cached, final CustomEventNativeListener listener) {
			this.context = context;
			this.responseBody = responseBody;
			this.listener = listener;
			this.cached = cached;
			ads = new ArrayList<NativeAdInterface>();
		}

		void loadAds() throws JSONException {
			if (responseBody == null) {
				throw new IllegalArgumentException(
						"Json String cannot be null");
			}
			JSONArray array = new JSONArray(responseBody);
			// Set before the loop because an item can reach its listener inside its own parseJson
			// call, since the uncached path calls it directly. An empty array creates no items,
			// so nothing would report the batch; it is rejected instead.
			if (array.length() == 0) {
				throw new IllegalArgumentException(
						"Json array cannot be empty");
			}
			remainingCount = array.length();
			// A failing item throws out of this loop, so later items are never parsed and the
			// count stays above zero. loadNativeAd then reports the failure instead of the batch.
			for (int i = 0; i < array.length(); i++) {
				ItemLoadListener itemLoadListener = new ItemLoadListener(this);
				JSONObject itemJson = array.getJSONObject(i);
				JsonNativeResponse adResponse = new JsonNativeResponse(context,
						itemJson, itemLoadListener, cached);
				adResponse.parseJson();
			}
		}
		
		public static void onItemParsed(MultiNativeLoader loader){
			loader.decrementPending();
		}
		
		/**
		 * Fires only on the step from 1 to 0. Any later call takes the count negative and does not
		 * fire again.
		 */
		private void decrementPending(){
			remainingCount--;
			if (remainingCount == 0) {
				listener.onNativeAdLoaded(this);
			}
			
		}
		
		public List<NativeAdInterface> getAds(){
			return ads;
		}

	}

	public static class JsonNativeResponse extends NativeResponseBase {

		private final Context context;
		private final JSONObject json;
		private final CustomEventNativeListener listener;
		private final boolean cached;
		public static CustomEventNativeListener getListener(final JsonNativeResponse response){
			return response.listener;
		}

		JsonNativeResponse(Context context, JSONObject json,
				CustomEventNativeListener listener, boolean cached) {

			this.context = context;
			this.json = json;
			this.listener = listener;
			this.cached = cached;
		}

		/**
		 * Throws IllegalArgumentException for a null object, for missing required keys or for a
		 * required field of the wrong type. The exception is unchecked, so it passes through
		 * loadAds to loadNativeAd.
		 */
		void parseJson() {
			if (json == null) {
				throw new IllegalArgumentException(
						"Json String cannot be null");
			}

			if (!hasRequiredKeys(json)) {
				throw new IllegalArgumentException(
						"JSONObject did not contain required keys.");
			}

			for (final Iterator<String> keys = json.keys(); keys.hasNext();) {
				final String key = keys.next();

				final NativeResponse.ResponseKey nativeResponseKey = NativeResponse.ResponseKey.from(key);

				// Handle the extra values, since they can be anything here.
				if (nativeResponseKey == null) {
					addExtra(key, json.opt(key));
					continue;
				}

				try {
					// We're fairly strict on field values here.
					applyField(nativeResponseKey, json.opt(key));
				} catch (ClassCastException e) {
					throw new IllegalArgumentException(
							"JSONObject key (" + key
									+ ") contained unexpected value.");
				}
			}

			// With caching on, completion is left to the ImageCacheListener given to
			// preCacheImages. Otherwise the listener runs synchronously, before parseJson returns.
			if (cached) {
				final List<String> urls = getImageUrls();
				
				preCacheImages(context, urls,
						new ImageCacheListener(this));
			} else {
				listener.onNativeAdLoaded(this);
			}
		}

		private boolean hasRequiredKeys(final JSONObject jsonObject) {
			final Set<String> keys = new HashSet<String>();
			for (final Iterator<String> i = jsonObject.keys(); i.hasNext();) {
				keys.add(i.next());
			}

			return keys.containsAll(NativeResponse.ResponseKey.requiredKeys);
		}

		/**
		 * Most branches cast the raw value to String, so a number, or a JSON null arriving as
		 * JSONObject.NULL, raises ClassCastException. For an optional key the catch logs and
		 * leaves the field as it was; for a required key it rethrows.
		 */
		private void applyField(final NativeResponse.ResponseKey key, final Object field) {
			try {
				switch (key) {
				case TITLE:
					setTitle((String) field);
					break;
				case TEXT:
					setText((String) field);
					break;
				case MAIN_IMAGE:
					setMainImageUrl((String) field);
					break;
				case ICON_IMAGE:
					setIconImageUrl((String) field);
					break;
				case CLICK_DESTINATION:
					setClickDestinationUrl((String) field);
					break;
				case IMPRESSION_TRACKER:
					addImpressionTrackers(field);
					break;
				case CLICK_TRACKER:
					// Click trackers are not converted: the raw value, string or array, is stored
					// as an extra under the key's name.
					addExtra(key.name, field);
					break;
				case CALL_TO_ACTION:
					setCallToAction((String) field);
					break;
				case RENDER_NAME:
					setRenderName((String) field);
					break;
				case STAR_RATING:
					setStarRating(DoubleParser.toDouble(field));
					break;
				default:
					
					Logger.log("Unable to add JSON key to internal mapping: "
							+ key.name);
					break;
				}
			} catch (ClassCastException e) {
				if (!key.required) {
					Logger.log("Ignoring class cast exception for optional key: "
							+ key.name);
				} else {
					throw e;
				}
			}
		}

		/**
		 * Anything but a JSONArray, even a single string, is raised as ClassCastException, so
		 * applyField handles it like any other type mismatch. Inside the array, an element that
		 * getString cannot read is logged and skipped.
		 */
		private void addImpressionTrackers(final Object value) {
			if (!(value instanceof JSONArray)) {
				throw new ClassCastException(
						"Expected impression trackers of type JSONArray.");
			}

			final JSONArray jsonArray = (JSONArray) value;
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					final String url = jsonArray.getString(i);
					addImpressionTracker(url);
				} catch (JSONException e) {
					Logger.log("Unable to parse impression trackers.");
				}
			}
		}

		/**
		 * Case-insensitive suffix match: "iconImage" and "bannerIMAGE" qualify, "imageUrl" does
		 * not.
		 */
		private boolean isImageKey(final String key) {
			return ((key != null) && key.toLowerCase().endsWith("image"));
		}

		List<String> getImageExtras() {
			final List<String> urls = new ArrayList<String>(
					getExtras().size());

			for (Map.Entry<String, Object> entry : getExtras().entrySet()) {
				if (isImageKey(entry.getKey())
						&& entry.getValue() instanceof String) {
					urls.add((String) entry.getValue());
				}
			}

			return urls;
		}

		/**
		 * Lists the main image, then the icon, then string-valued image extras. Null main or icon
		 * URLs are skipped, and duplicates are kept.
		 */
		List<String> getImageUrls() {
			final List<String> urls = new ArrayList<String>();

			if (getMainImageUrl() != null) {
				urls.add(getMainImageUrl());
			}

			if (getIconImageUrl() != null) {
				urls.add(getIconImageUrl());
			}

			urls.addAll(getImageExtras());

			return urls;
		}

	}

}
