/*
 * Stand-in for the native ad SDK's ad data interface: what one loaded native ad offers.
 */
package com.tormevex.sdk.nativeads;

import java.util.List;
import java.util.Map;

public interface NativeAdInterface {
    String getTitle();

    String getText();

    String getMainImageUrl();

    String getIconImageUrl();

    String getClickDestinationUrl();

    String getCallToAction();

    String getRenderName();

    Double getStarRating();

    List<String> getImpressionTrackers();

    Object getExtra(String key);

    Map<String, Object> getExtras();
}
