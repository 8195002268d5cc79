/*
 * A WebView that shows one book chapter as HTML. loadBookData adds charset, viewport, generated
 * CSS and a day/night body rule to the page, loads it against a base directory, and then turns on
 * JavaScript with the "Android" bridge and the clients. When the page finishes, injected script
 * reports the document's scrollWidth through the bridge, which sets totalPage; it then marks
 * loading complete and posts refreshPageInfo to the activity. Horizontal and vertical movement is
 * driven by a Scroller that computeScroll applies frame by frame. setAct must come before
 * loadBookData and before any bridge callback, because activity supplies screen size and receives
 * refreshPageInfo.
 */
package com.tormevex.tbook.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Scroller;

import com.tormevex.tbook.online.data.SystemDataMan;

public class BookWebView extends WebView{
    
    
    /**
     * Path of the chapter file; the part up to and including the last '/' becomes basedir, so
     * relative images and styles in the chapter resolve next to it.
     */
    private String epubHtmlFileUrl = "";
    private String basedir = "";
    private int scrollWidth = 0;
    /**
     * Page count derived from scrollWidth divided by the screen width in dip, written from the
     * JavaScript bridge.
     */
    private int totalPage = 0;
    private float anchorPosition = 0;
    private boolean isLoadComplete = false;
    private int curPosition = 0;
    /**
     * Created with the view, so scroll requests posted to it run on the thread that built the
     * view.
     */
    private Handler handler = new Handler();
    private byte[] lock_loadUrl = new byte[1];

    BookBrowserActivity activity;
    Scroller mScroller;
    private GestureDetector mGestureDetector;
    
    static final int MODE_NONE = 0;
    static final int MODE_MOVE = 1;
    
    public static final int MOVE_TO_LEFT = 0;
    public static final int MOVE_TO_RIGHT = 1;
    public static final int MOVE_NO_RESULT = 4;
    
    private int mDirection = MOVE_NO_RESULT;
    private int mMode = MODE_NONE;
    
    private int startX = 0;
    private int distance = 0;
    private int scorllFinalX = 0;
    
    public BookWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);        
        init(context);
    }
    public BookWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    	init(context);
    }
    
    public BookWebView(Context context) {
        super(context);
    	init(context);
    }
    private void init(Context context){
    	mScroller = new Scroller(context);
    	mGestureDetector = new GestureDetector(context, new CustomGestureListener());
    }
    
    private SuccessListener successListener;
    public void setSuccessListener(SuccessListener successListener) {
		this.successListener = successListener;
	}
    
    public static interface SuccessListener{
    	public void success();
    }
    
    public void setAct(BookBrowserActivity activity) {
    	this.activity = activity;    	
	}
    
    /**
     * 执行 Js
     * 
     * @param js
     */
    public void execJavaScript(String js){
        // A "javascript:" URL runs the script in the current page instead of navigating.
        super.loadUrl("javascript:" + js);   
    }    
    public int getTotalPage() {
		return totalPage;
	}
    public float getAnchorPostion() {
		return anchorPosition;
	}
    public boolean isComplete() {
 		return isLoadComplete;
 	}
    
    public void setCurWebViewPosition(int postion) {
		curPosition = postion;
	}
    
    /**
     * 加载 html
     * 
     * @param html
     */
    public void loadBookData(String html){
    	// Uses activity for screen size, so setAct must already have been called; 20 is passed
    	// through to EpubJavaScript.getWebCss unchanged.
    	String css = EpubJavaScript.getWebCss(UIHelper.getScreenWidthDip(activity), UIHelper.getScreenHeightDip(activity), 20, activity);
        basedir = epubHtmlFileUrl.substring(0, epubHtmlFileUrl.lastIndexOf("/") + 1);
        String html_new = html;
        try {
            // Viewport, charset and style go into the existing head when one exists. Every branch
            // appends loadFont().
            int n = html.indexOf("</head>");
            if (n != -1) {
                html_new = html.substring(0, n);
                html_new += "\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" +
                        "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\"/>\n" +
                        "<style type='text/css'> \n<!--\n";
                html_new += css;
                html_new += "\n" + loadFont();
                html_new += "\n-->\n </style>\n";
                html_new += html.substring(n, html.length());
            } else {
                // With no head but a body tag, everything before "<body" (for example "<html>") is
                // wrapped inside the new head, followed by the injected tags and then the body.
                n = html.indexOf("<body");
                if (n != -1) {
                    html_new = "<head>";
                    html_new += html.substring(0, n);
                    html_new += "\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" +
                            "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\"/>\n" +
                            "<style type='text/css'> \n<!--\n";
                    html_new += css;
                    html_new += "\n" + loadFont();
                    html_new += "\n-->\n </style>\n";
                    html_new += "</head>\n";
                    html_new += html.substring(n, html.length());
                } else {
                    // With neither tag, the whole input becomes the body of a new document.
                    html_new = "<head>\n";
                    html_new += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" +
                            "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\"/>\n" +
                            "<style type='text/css'> \n<!--\n";
                    html_new += css;
                    html_new += "\n" + loadFont();
                    html_new += "\n-->\n </style>\n";
                    html_new += "</head>\n";
                    html_new += "<body>";
                    html_new += html;
                    html_new += "</body>";
                }

            }
            super.loadDataWithBaseURL(basedir, html_new, "text/html", "UTF-8", null);
            setEpubProperties();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the body rule from the stored font size and day/night setting; getDayNight() of 0 is
     * day and any other value is night. The result goes inside the injected style block and is not
     * applied separately.
     */
    public String loadFont() {
		String fontSizeCss[] = SystemDataMan.getSystemDataMan().getBookFontSizeStr();
		String dayNight = "background-color:#F0EBE5;";
		if (SystemDataMan.getSystemDataMan().getDayNight() != 0) {
			//夜间模式
			dayNight = "background-color:#2b2b2b;";
		}
		// Only the first entry of the font size array is used.
		String fontSize = "font-size:" + fontSizeCss[0] + ";";
		StringBuilder sb = new StringBuilder();
		sb.append("body {");
		sb.append("line-height:36px;");
		sb.append(dayNight);
		sb.append(fontSize);
		sb.append("}\n");
		return sb.toString();
	}

    
    private void setEpubProperties() {
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        WebSettings ws = this.getSettings();
        ws.setJavaScriptEnabled(true);
        // The bridge object is exposed to page script under the name "Android", which is the name
        // the script in onPageFinished calls.
        addJavascriptInterface(new JavaScriptInterface(), "Android");
        this.setWebChromeClient(new EpubWebChromeClient());
        this.setWebViewClient(new EpubWebviewClient());
    }
    
    
    
    public class EpubWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);
            System.out.println(message);
        }

    }
    public class EpubWebviewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 返回false；使用WebView显示html页面
            // 返回true；不使用webview
            if (url == null) {
                return false;
            }
            return true;
        }
        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            // 获取页面宽度并通知加载完成
			String js5 = 
								" var scrollWidth ="
										+ " document.documentElement.scrollWidth;"
										+ " Android.setScrollWidthInterface(scrollWidth); "
										+ "window.scrollTo(0,0); Android.setCompleteInterface();";
            execJavaScript(js5);
            // Inline styles override the stylesheet's background from loadFont. The text colour is
            // only set here, separately for day and night.
            if (SystemDataMan.getSystemDataMan().getDayNight() == 0) {
				view.loadUrl("javascript:document.body.style.backgroundColor=" + "\"#F0EBE5\"" + "; void 0");
				view.loadUrl("javascript:document.body.style.color=" + "\"#57422b\"" + "; void 0");
			} else {
				view.loadUrl("javascript:document.body.style.backgroundColor=" + "\"#2b2b2b\"" + "; void 0");
				view.loadUrl("javascript:document.body.style.color=" + "\"#8f969b\"" + "; void 0");
			}
            // success() runs once the scripts have been issued; it does not wait for the bridge
            // calls that set totalPage.
            if (successListener != null) {
            	successListener.success();
			}
        }

    }
    
    class JavaScriptInterface {

        private JavaScriptInterface() {
        }

        @JavascriptInterface
        public void setScrollWidthInterface(int width) {
            scrollWidth = width;
			double pageWidth = width;
			double screenWidth = UIHelper.getScreenWidthDip(activity);
			double page = pageWidth / screenWidth;
			totalPage = (int) Math.ceil(page);
        }

        @JavascriptInterface
        public void setCompleteInterface() {
            isLoadComplete = true;
            // Bridge methods run on a background thread, so the activity update is posted to the
            // view's UI thread.
            post(new Runnable() {
            	
				@Override
				public void run() {
					activity.refreshPageInfo();
					
				}
			});
        }

    }
    
    
    
    
    
    /***---------------scroll--------------------***/  

    public void smoothScrollTo(int fx, int fy) {  
        // The offset is measured from the Scroller's final X and Y rather than the current scroll,
        // so a target still animating is treated as the starting point.
        int dx = fx - mScroller.getFinalX();  
        int dy = fy - mScroller.getFinalY();  
        smoothScrollBy(dx, dy);  
    }  

    public void smoothScrollToNew(int left, int scrollTo, int i) {
    	smoothScrollByNew(left, scrollTo, i);
	}
    
    /**
     * Unlike smoothScrollBy, the animation starts from the given startX instead of the Scroller's
     * last target; vertical start is still the last final Y.
     */
    public void smoothScrollByNew(int startX, int dx, int dy) {
    	final int finalStartX = startX;
		final int finalDx = dx;
		final int finalDy = dy;
		int width = UIHelper.getScreenWidth(getContext());
		// 跨度超过一屏时直接跳转，不做动画
		final int duration = Math.abs(dx) > width + 100 ? 0: 500;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// startScroll replaces any animation in progress; invalidate triggers
				// computeScroll to begin applying it.
				mScroller.startScroll(finalStartX, mScroller.getFinalY(), finalDx, finalDy, duration);
				invalidate();
			}
		});
    }
    
    public void smoothScrollBy(int dx, int dy) { 
    	final int finalDx = dx;
    	final int finalDy = dy;
    	int width = UIHelper.getScreenWidth(getContext());
    	// Same rule as smoothScrollByNew: a move wider than one screen plus 100 px jumps instead
    	// of animating.
    	final int duration = Math.abs(dx) > width + 100 ? 0: 500;
    	handler.post(new Runnable() {
			@Override
			public void run() {
				mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), finalDx, finalDy, duration);
				invalidate();
			}
		});
    }  

    @Override  
    public void computeScroll() {  
        // computeScrollOffset is true while the animation runs. Each pass moves the view to the
        // interpolated position and requests another frame, so the loop stops once the Scroller
        // finishes.
        if (mScroller.computeScrollOffset()) {  
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());  
            postInvalidate();  
        }  
        super.computeScroll();  
    }  
    
    /**
     * True once the last started scroll has reached its end, including a zero-duration jump.
     */
    public boolean isScrollFinish(){
    	return mScroller.isFinished();
    }
    
    class CustomGestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent event) {
			// Returning true on down is required for the detector to deliver later scroll events
			// for the same gesture.
			return true;
		}

		@Override
		public void onShowPress(MotionEvent event) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent event1, MotionEvent event2, float x, float y) {
			// The vertical drag distance is shrunk before scrolling. Example: y of 10.5 gives
			// (10.5 - 0.5) / 2 = 5 px; horizontal drag is ignored.
			double smoothy = (y - 0.5) / 2;
			 smoothScrollBy(0, (int)smoothy);
			return false;
		}

		@Override
		public void onLongPress(MotionEvent event) {
		}

		@Override
		public boolean onFling(MotionEvent event1, MotionEvent event2, float x, float y) {
			return false;
		}

    }
}
