/*
 * Stand-in for the native ad SDK's per-ad download options (how app-download ads are fetched);
 * the stand-in serves no ads, so it holds no options.
 */
package com.tormevex.sdk.common;

public class NativeIndividualDownloadOptions {
}
