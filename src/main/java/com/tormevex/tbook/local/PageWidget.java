/*
 * A full-screen reading view that animates page turns. Two screen-sized bitmaps, curPage and
 * nextPage, are shared with the current AnimationProvider, which setPageMode can swap; onDraw asks
 * that provider for a moving or a static frame depending on animating. onTouchEvent turns gestures
 * into a direction and asks TouchListener to prepare the previous or next page. On release it
 * starts the provider's animation on the Scroller, and computeScroll feeds the scroller's
 * positions back as touch points until the scroll ends. While StatusListener.isOpen is true every
 * touch is swallowed. Both listeners must be set before the first touch.
 */
package com.tormevex.tbook.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.tormevex.tbook.local.animation.AnimationProvider;
import com.tormevex.tbook.local.animation.CoverAnimationProvider;
import com.tormevex.tbook.local.animation.CurlAnimationProvider;
import com.tormevex.tbook.local.animation.ScrollAnimationProvider;
import com.tormevex.tbook.local.animation.SlideAnimationProvider;

public class PageWidget extends View {
	private static final String logTag = "BookPageWidget";

	private int screenWidth = 0; // 屏幕的宽高
	private int screenHeight = 0;
	
	private Boolean moved = false;
	private Boolean isNext = false; // 如果点击从左向右滑动，就是前翻页，isNext=false,反之从右向左滑动，就是后翻页，isNext=true;
	private Boolean cancelPage = false;
	private Boolean reachedEnd = false;

	private int downX = 0; // 第一次点击的坐标
	private int downY = 0;
	private int lastX = 0; // 上一次重绘的触点坐标
	private int lastY = 0;


	private Boolean animating = false; // 是否正在绘制翻页效果！！

	private Context context;
	Scroller scroller;

	private AnimationProvider animation; // 加载翻页效果

	private StatusListener statusListener; // 状态监听
	private TouchListener touchListener;


	public PageWidget(Context context, AttributeSet attrs, int defStyle) {
		// initScreenBitmaps runs before the provider is built because the provider takes the
		// bitmaps and screen size. The "= null" initializers of curPage and nextPage declared
		// lower down run before this body, so they do not wipe the bitmaps.
		super(context, attrs, defStyle);
		this.context = context;
		initScreenBitmaps();
		scroller = new Scroller(getContext(), new LinearInterpolator());
		// 设置默认的翻页效果，参数是分别是current, next, width, height...
		animation = new CurlAnimationProvider(curPage, nextPage, screenWidth, screenHeight);
	}

	public PageWidget(Context context) {
		this(context, (AttributeSet) null);
	}

	public PageWidget(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	// 分配Bitmap所占用的存储空间！！
	private void initScreenBitmaps() {
		// Get window manager and its default display metrics.
		WindowManager wManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wManager.getDefaultDisplay().getMetrics(metrics);

		// Extract width and height
		this.screenWidth = metrics.widthPixels;
		this.screenHeight = metrics.heightPixels;

		// Create bitmaps with recent width and height
		curPage = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
		nextPage = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
	}

	// 添加翻页效果！！
	public void setPageMode(int pageMode) {
		// The numbers PageModeDialog saves: 0 simulation (curl), 1 cover, 2 slide, 3 none (no
		// effect); any other value falls back to curl. Every provider shares the same two bitmaps.
		switch (pageMode) {
		case 0:
			animation = new CurlAnimationProvider(curPage, nextPage, screenWidth, screenHeight);
			break;
		case 1:
			animation = new CoverAnimationProvider(curPage, nextPage, screenWidth, screenHeight);
			break;
		case 2:
			animation = new SlideAnimationProvider(curPage, nextPage, screenWidth, screenHeight);
			break;
		case 3:
			animation = new ScrollAnimationProvider(curPage, nextPage, screenWidth, screenHeight);
			break;
		default:
			animation = new CurlAnimationProvider(curPage, nextPage, screenWidth, screenHeight);
		}
	}

	public Bitmap getCurPage() {
		return curPage;
	}

	public Bitmap getNextPage() {
		return nextPage;
	}

	/**
	 * getCurPage and getNextPage return these same objects, so callers get the very bitmaps the
	 * provider draws from.
	 */
	Bitmap curPage = null;
	Bitmap nextPage = null;
	/**
	 * An opaque ARGB color painted under every frame. setBgColor requests no redraw, so a new
	 * color appears at the next onDraw.
	 */
	private int bgColor = 0xffcec29c;

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;

	}




	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(bgColor);
		Log.e("onDraw", "isNext:" + isNext + "          isRuning:" + animating);
		if (animating) {
			animation.drawMove(canvas);
		} else {
			animation.drawStatic(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// statusListener is not null-checked, so setStatusListener must run before any touch
		// reaches the view.
		if (statusListener.isOpen()) {
			return true;
		}
		int x = (int)event.getX();
		int y = (int)event.getY();
		animation.setTouchPoint(x, y);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.downX = (int)event.getX();
			this.downY = (int)event.getY();
			this.lastX = 0;
			this.lastY = 0;
			moved = false;
			reachedEnd = false;
			isNext = false;
			animating = false;
			animation.setStartPoint(downX, downY);
			// A finger landing during an animation snaps the running scroll to its end before the
			// new gesture starts.
			this.stopScroll();
			Log.e(logTag, "ACTION_DOWN");
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// 避免敏感触摸
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// Until the finger moves more than the system touch slop from the down point on either
			// axis, moves are ignored and the release counts as a tap.
			if (!moved) {
				moved = Math.abs(this.downX - x) > slop || Math.abs(this.downY - y) > slop;
			}
			if (moved) {
				moved = true;
				// (0,0) stands for "no move recorded yet", so the first move past the slop picks
				// the direction. A finger right of downX means the previous page, otherwise the
				// next: down at x=500 and a move to x=450 gives next.
				if (this.lastX == 0 && this.lastY == 0) {
					// 前一次位置如果为零，则说明从没动过
					Log.e(logTag, "isMove");
					if (x - this.downX > 0) {
						isNext = false;
					} else {
						isNext = true;
					}
					cancelPage = false;
					if (isNext) {
						// 判断是否有下一页,如果没有,则设置先前翻页无效
						Boolean hasNext = this.touchListener.nextPage();
						this.animation.setDirection(AnimationProvider.Direction.next);
						if (!hasNext) {
							// Returning before lastX is recorded means each further move repeats
							// this check. reachedEnd keeps the release from starting an animation.
							reachedEnd = true;
							return true;
						}
					} else {
						Boolean hasPre = this.touchListener.prePage();
						this.animation.setDirection(AnimationProvider.Direction.pre);
						if (!hasPre) {
							reachedEnd = true;
							return true;
						}
					}
					Log.e(logTag, "isNext:" + isNext);
				} else {
					// 继续移动
					if (isNext) {
						if (x - this.lastX > 0) {
							cancelPage = true;
							this.animation.setCancel(true);
						} else {
							cancelPage = false;
							this.animation.setCancel(false);
						}
					} else {
						if (x - this.lastX < 0) {
							this.animation.setCancel(true);
							cancelPage = true;
						} else {
							this.animation.setCancel(false);
							cancelPage = false;
						}
					}
					Log.e(logTag, "cancelPage:" + cancelPage);
				}
				this.lastX = x;
				this.lastY = y;
				this.animating = true;// 表示正在绘制手动翻页
				postInvalidate(); // 重新绘制
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			Log.e(logTag, "ACTION_UP");
			if (!moved) {
				cancelPage = false;
				// center tap!!!
				if ((downX > screenWidth / 5 && downX < screenWidth * 4 / 5) && (downY > screenHeight / 3 && downY < screenHeight * 2 / 3)) {
					if (this.touchListener != null) {
						this.touchListener.center();
					}
					Log.e(logTag, "center");
					return true;
				}

				if (x < screenWidth / 2) {
					isNext = false;
				} else {
					isNext = true;
				}
				if (isNext) {
					Boolean hasNext = this.touchListener.nextPage();
					this.animation.setDirection(AnimationProvider.Direction.next);
					if (!hasNext) {
						return true;
					}
				} else {
					Boolean hasPre = this.touchListener.prePage();
					this.animation.setDirection(AnimationProvider.Direction.pre);
					if (!hasPre) {
						return true;
					}
				}
			}

			// Only a drag can reach here with cancelPage set, since the tap path resets it above.
			if (cancelPage) {
				if (this.touchListener != null) {
					this.touchListener.cancel();
				}
			}
			Log.e(logTag, "isNext:" + isNext);
			// reachedEnd is set only during a drag; a tap with no page to turn to has already
			// returned above.
			if (!reachedEnd) {
				this.animating = true;
				this.animation.startAnimation(scroller);
				postInvalidate(); // 执行翻页！！
			}
		}
		return true;
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset stays true while the scroll runs, so each frame moves the provider's
		// touch point one step and asks for another draw.
		if (scroller.computeScrollOffset()) {
			float x = scroller.getCurrX();
			float y = scroller.getCurrY();

			float currX = x;
			float currY = y;
			animation.setTouchPoint(currX, currY);

			// Once the scroller reaches its final point, animating turns off and the next onDraw
			// shows the static frame.
			if (scroller.getFinalX() == x && scroller.getFinalY() == y) {
				this.animating = false;
			}

			this.postInvalidate();
		}
		super.computeScroll();
	}

	public void stopScroll() {
		// Ends a running scroll at once and moves the touch point to where it would have finished,
		// so the provider draws the completed position.
		if (!this.scroller.isFinished()) {
			this.scroller.abortAnimation();
			this.animation.setTouchPoint(scroller.getFinalX(), scroller.getFinalY());
			this.postInvalidate();
		}
	}

	public boolean isAnimating() {
		return this.animating;
	}

	public interface TouchListener {
		Boolean nextPage();

		Boolean prePage();

		void center();
		
		void cancel();
	}

	public void setTouchListener(TouchListener touchListener) {
		this.touchListener = touchListener;
	}
	public void setStatusListener(StatusListener statusListener) {
		this.statusListener = statusListener;
	}

	public interface StatusListener {
		boolean isOpen();
	}
}
