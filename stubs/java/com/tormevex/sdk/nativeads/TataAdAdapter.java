/*
 * Stand-in for the native ad SDK's list adapter (TataAdAdapter): it wraps the screen's own adapter
 * and places no ads, so the list shows exactly the wrapped rows and every position maps to itself.
 */
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.tormevex.sdk.other.Logger;

public class TataAdAdapter extends BaseAdapter {

    private final Context context;
    private final Adapter originalAdapter;
    private final TataNativeAdPositioning.TataClientPositioning positioning;
    private TataNativeAdRenderer adRenderer;
    private TataNative.TataNativeEventListener eventListener;

    /**
     * Wraps the given adapter; changes the screen announces on it are passed on to this adapter's
     * observers.
     */
    public TataAdAdapter(Context context, Adapter originalAdapter,
                         TataNativeAdPositioning.TataClientPositioning positioning) {
        this.context = context;
        this.originalAdapter = originalAdapter;
        this.positioning = positioning;
        originalAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /** Keeps the renderer that ad rows would be drawn with. */
    public void registerAdRenderer(TataNativeAdRenderer renderer) {
        this.adRenderer = renderer;
    }

    /** Keeps the listener that ad impressions and clicks would be reported to. */
    public void setNativeEventListener(TataNative.TataNativeEventListener listener) {
        this.eventListener = listener;
    }

    /** Asks for ads for the given unit; this stand-in serves none, so no row is added. */
    public void loadAds(String adUnitId) {
        Logger.log("No ads are served for ad unit " + adUnitId);
    }

    /** Maps a position of this adapter to the wrapped adapter's position: the same, as no ad is placed. */
    public int getOriginalPosition(int position) {
        return position;
    }

    /** Tells whether the row at the position is an ad: never, here. */
    public boolean isAd(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return originalAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return originalAdapter.getItem(getOriginalPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return originalAdapter.getItemId(getOriginalPosition(position));
    }

    @Override
    public boolean hasStableIds() {
        return originalAdapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return originalAdapter.getView(getOriginalPosition(position), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return originalAdapter.getItemViewType(getOriginalPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return originalAdapter.getViewTypeCount();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return !(originalAdapter instanceof ListAdapter)
                || ((ListAdapter) originalAdapter).areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return !(originalAdapter instanceof ListAdapter)
                || ((ListAdapter) originalAdapter).isEnabled(getOriginalPosition(position));
    }

    @Override
    public boolean isEmpty() {
        return originalAdapter.isEmpty();
    }
}
