/*
 * Renders native ads with the base renderer, then binds the ad's main image URL into the mainimage
 * view when the ad layout has one. View creation is passed straight to the base class.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tormevex.base.util.ImageManager;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataNativeAdRenderer;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.tormevex.tbook.ResourceIds;

public class IndexAdRender extends TataNativeAdRenderer {
    public IndexAdRender(ViewBinder viewBinder) {
        super(viewBinder);
    }

    @Override
    public View createAdView(Context context, ViewGroup parent){
        return super.createAdView(context, parent);
    }

    @Override
    public void renderAdView(View view, NativeResponse nativeResponse){
        // Base rendering runs first, so the image bound here comes after whatever the base
        // renderer set.
        super.renderAdView(view, nativeResponse);
        ImageView mainimage = (ImageView) view.findViewById(ResourceIds.Id.mainimage);
        if (mainimage != null)
            ImageManager.bindImage(mainimage, nativeResponse.getMainImageUrl());
    }
}
