/*
 * Loads one full-screen ad through a native-ad request and displays it in
 * TataInterstitialActivity. The constructor registers a broadcast receiver and creates the network
 * listener. load builds a TataNative request from the stored parameters and options.
 * onAdLoadSuccess stores the HTML, or a local image reference, and marks the ad ready. show then
 * passes that content and the display options set beforehand to the activity and records an
 * impression. destroy unregisters the receiver, closes the activity and releases the loader.
 */
package com.tormevex.sdk.nativeads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tormevex.sdk.common.NativeIndividualDownloadOptions;
import com.tormevex.sdk.other.Logger;
import com.tormevex.sdk.other.NetworkResponseListener;

/**
 * 
 * A class which can load and subsequently display full-screen
 * interstitial ads.
 * 
 */
public class TataInterstitial {
    
	  /**
     * Extra key under which the HTML response body of an interstitial is stored.
     */
    public static final String HTML_RESPONSE_BODY_KEY = "Html-Response-Body";

    /**
     * This enum describes the states that an interstitial can be in.
     */
    public enum InterstitialState {
        /**
         * This interstitial is ready to be shown.
         */
        CUSTOM_EVENT_AD_READY,
        /**
         * This interstitial is not ready to be shown yet.
         */
        NOT_READY;

        /**
         * Any state other than NOT_READY counts as ready.
         */
        boolean isReady() {
            return this != NOT_READY;
        }
    }
    
    /**
     * Display options are read only when show starts the activity, so changes apply to the next
     * show.
     */
    private boolean isSplash = false;
    private boolean isShowCloseButton = false;
    private boolean isShowSkipButton = false;
    private boolean isShowTitleBar=false;
    private boolean isShowStatusBar=false;
    private boolean isClick=true;

    private String htmlData;
    private int width=0;
    private int height=0;
    private ClosePosition closePosition = ClosePosition.TOP_LEFT;
    
    private Context mContext;
    private String mAdUnitId;
    private TataNative ydNative;
    private RequestParameters mRequestParameters=null;

    private final TataNative.TataNativeNetworkListener mAdListener;
    private InterstitialAdListener mInterstitialAdListener;
    private InterstitialForwardingBroadcastReceiver mBroadcastReceiver;

    private InterstitialState mCurrentInterstitialState;
    private NativeResponse mNativeResponse;
    private NativeIndividualDownloadOptions mNativeIndividualDownloadOptions;
    
    public TataInterstitial(Context context, String adUnitId, InterstitialAdListener interstitialAdListener) {
        mContext = context;
        mAdUnitId = adUnitId;
        mInterstitialAdListener = interstitialAdListener;
        mCurrentInterstitialState = InterstitialState.NOT_READY;

        // Both helpers get a reference to this instance, and the receiver is registered at once,
        // so it stays registered until destroy is called.
        mAdListener = new NetworkResponseListener(this);

        mBroadcastReceiver = new InterstitialForwardingBroadcastReceiver(this);
        mBroadcastReceiver.register(mContext);
    }

    public TataInterstitial(Context context, String adUnitId) {
        this(context, adUnitId, null);
    }
    
    public void setmInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
        mInterstitialAdListener = interstitialAdListener;
    }
    
    public void setSplash(boolean isSplash){
    	this.isSplash=isSplash;
    }
    
    public void setWidth(int width){
    	this.width=width;
    }
    
    public void setHeight(int height){
    	this.height=height;
    }
    
    public void setClick(boolean isClick){
    	this.isClick=isClick;
    }
    
    public void setShowTitleBar(boolean isShowTitleBar){
    	this.isShowTitleBar=isShowTitleBar;
    }
    
    public void setShowStatusBar(boolean isShowStatusBar){
    	this.isShowStatusBar=isShowStatusBar;
    }
    
    public void setShowCloseButton(boolean isShowCloseButton){
    	this.isShowCloseButton=isShowCloseButton;
    }
    
    public void setShowSkipButton(boolean isShowSkipButton){
    	this.isShowSkipButton=isShowSkipButton;
    }
    
    public void setclosePosition(ClosePosition closePosition){
    	this.closePosition = closePosition;
    }
    
    /**
     * The parameters are stored before the ad unit check so that refresh can reuse them. An empty
     * ad unit ID only logs and returns, without creating a loader. Each call creates a new
     * TataNative, and download options take effect only if they were set before this call.
     */
    public void load(final RequestParameters requestParameters) {
    	mRequestParameters=requestParameters;
        if (TextUtils.isEmpty(mAdUnitId)) {
            Logger.log("Can't load an ad in this ad view because the ad unit ID is not set. " +
                    "Did you forget to call setAdUnitId()?");
            return;
        }
        
        ydNative = new TataNative(mContext, mAdUnitId, mAdListener);
        if (mNativeIndividualDownloadOptions!=null){
        	ydNative.setmNativeIndividualDownloadOptions(mNativeIndividualDownloadOptions);
        }
        ydNative.makeRequest(mRequestParameters);

    }
    
    /**
     * Requires an earlier load that got past the ad unit check, since only load assigns ydNative.
     * The same stored parameters are sent again.
     */
    public void refresh(){
    	ydNative.makeRequest(mRequestParameters);
    }

    public boolean isReady() {
        return mCurrentInterstitialState.isReady();
    }

    /**
     * Does nothing until a load has succeeded. The state is not reset here, so a second call shows
     * the same content again and records another impression.
     */
    public void show() {
        if (mCurrentInterstitialState.isReady()) {
        	TataInterstitialActivity.start(mContext, htmlData, 
        			width, 
        			height, 
        			isSplash, 
        			isClick,
        			isShowCloseButton,
        			isShowSkipButton,
        			closePosition.getGravity(),
        			isShowStatusBar,
        			isShowTitleBar
        			);
            recordImpression();
        }
    }
    
    public void close(){
    	Activity activity=TataInterstitialActivity.getActivity();
    	if (activity!=null){
    		activity.finish();
    	}
    }

    /**
     * ydNative is still null when load never got past the ad unit check, hence the check before
     * destroying it.
     */
    public void destroy() {
        if (mBroadcastReceiver != null) {
            mBroadcastReceiver.unregister();
        }
        
        close();
        if (ydNative != null) {
            ydNative.destroy();
        }
    }

    public void onAdLoadSuccess(NativeResponse nativeResponse) {
    	mNativeResponse = nativeResponse;
    	// The HTML body extra wins. When it is missing or empty, the content falls back to
    	// "local:" plus the main image URL, so a main image of banner.png yields local:banner.png.
    	String tempData=(String) nativeResponse.getExtra(HTML_RESPONSE_BODY_KEY);
    	this.htmlData=TextUtils.isEmpty(tempData)?"local:"+mNativeResponse.getMainImageUrl():tempData;
    	
        // Ready is set before the listener runs, so onInterstitialLoaded may call show directly.
        setmCurrentInterstitialState(InterstitialState.CUSTOM_EVENT_AD_READY);
        if (getmInterstitialAdListener() != null) {
            getmInterstitialAdListener().onInterstitialLoaded(this);
        }
    }

    /**
     * The ready state and stored content are left unchanged, so an ad from an earlier successful
     * load stays showable.
     */
    public void onAdLoadError(NativeErrorCode error) {
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener.onInterstitialFailed(this, error);
        }
    }

    public InterstitialAdListener getmInterstitialAdListener() {
        return mInterstitialAdListener;
    }
    
    boolean isSplash(){
    	return this.isSplash;
    }
    
    
    public boolean isClick() {
		return isClick;
	}

	public void setmCurrentInterstitialState(InterstitialState mCurrentInterstitialState) {
        this.mCurrentInterstitialState = mCurrentInterstitialState;
    }

    /**
     * Needs a loaded response, since mNativeResponse is only set in onAdLoadSuccess.
     */
    void handleClick() {
    	mNativeResponse.handleClick(null,TataInterstitialActivity.getActivity());
    }

    /**
     * The null check means nothing is recorded before any ad has loaded.
     */
    void recordImpression() {
        if (mNativeResponse != null) {
        	mNativeResponse.recordImpression(null);
        }
    }

	public void setmNativeIndividualDownloadOptions(NativeIndividualDownloadOptions nativeIndividualDownloadOptions) {
		this. mNativeIndividualDownloadOptions =nativeIndividualDownloadOptions;
	}
}
