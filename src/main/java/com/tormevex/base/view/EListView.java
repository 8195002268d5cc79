package com.tormevex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.res.R;

/**
 * A ListView with pull-down-to-refresh and load-more. It always holds one header row (the
 * refresh header, zero high until the list is pulled), so list positions are one more than
 * adapter positions; headers that callers add come after it. The footer row shows "查看更多"
 * while load-more is on; a tap on it, or scrolling to it, asks the listener for more.
 * Callers end a load with stopLoadMore() and a refresh with stopRefresh().
 */
public class EListView extends ListView implements AbsListView.OnScrollListener {

    /** Told when the user asks for a refresh or for the next page. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** How much of the finger's travel the header follows. */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener listener;
    private OnScrollListener scrollListener;

    private View headerContent;
    private TextView headerHint;
    private View headerProgress;
    private int headerHeight;
    private boolean pullRefreshEnable = true;
    private boolean refreshing;
    private float lastY = -1;

    private View footer;
    private View footerContent;
    private TextView footerHint;
    private View footerProgress;
    private boolean footerAdded;
    private boolean pullLoadEnable;
    private boolean loading;

    public EListView(Context context) {
        super(context);
        init(context);
    }

    public EListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /** Builds the header and footer rows and listens to scrolling. */
    private void init(Context context) {
        // Registers on super, because this class's setOnScrollListener only stores the caller's
        // listener.
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.base_elistview_header, this, false);
        headerContent = header.findViewById(R.id.elistview_header_content);
        headerHint = (TextView) header.findViewById(R.id.elistview_header_hint);
        headerProgress = header.findViewById(R.id.elistview_header_progressbar);
        // 60 dp is the pull threshold: releasing past it starts a refresh, and the header stays at
        // this height while refreshing.
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        // Not selectable and without data, so taps on the header row do nothing.
        addHeaderView(header, null, false);

        footer = inflater.inflate(R.layout.base_elistview_footer, this, false);
        footerContent = footer.findViewById(R.id.elistview_footer_content);
        footerHint = (TextView) footer.findViewById(R.id.elistview_footer_hint);
        footerProgress = footer.findViewById(R.id.elistview_footer_progressbar);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Load-more stays off and the footer hidden until the caller turns it on.
        setPullLoadEnable(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the first adapter, so that it stays the last row.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    /** Turns pull-down-to-refresh on or off. */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            // Turning refresh off closes any open header.
            setHeaderVisibleHeight(0);
        }
    }

    /** Turns load-more on (footer "查看更多" shown) or off (footer hidden). */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (enable) {
            // Turning load-more on clears the loading flag, so the next tap or scroll starts a new
            // request.
            loading = false;
            footerContent.setVisibility(VISIBLE);
            footerProgress.setVisibility(GONE);
            footerHint.setText("查看更多");
        } else {
            footerContent.setVisibility(GONE);
        }
    }

    /** Sets who is told of refresh and load-more requests. */
    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    /** Ends a load-more: the footer shows "查看更多" again and accepts the next request. */
    public void stopLoadMore() {
        // Does nothing unless a load is running, so extra calls are harmless.
        if (loading) {
            loading = false;
            footerProgress.setVisibility(GONE);
            footerHint.setText("查看更多");
        }
    }

    /** Ends a refresh: the header closes. */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            headerProgress.setVisibility(GONE);
            setHeaderVisibleHeight(0);
        }
    }

    /** Starts a load-more when it is on and none is running, and tells the listener. */
    private void startLoadMore() {
        // Both a tap on the footer and scrolling to it end here, so this guard keeps onLoadMore
        // from being sent twice for one load.
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        footerProgress.setVisibility(VISIBLE);
        footerHint.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        // Clamped at 0 because pushing up gives a negative delta.
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
    }

    private int getHeaderVisibleHeight() {
        return headerContent.getLayoutParams().height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // -1 means no gesture base yet. If ACTION_DOWN never arrived here, the first event becomes
        // the base and gives a zero delta.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Only at the top of the list, and only when pulling down or when the header is
                // already open. Pushing up on an open header shrinks it instead of scrolling the
                // list.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    headerHint.setText(getHeaderVisibleHeight() > headerHeight ? "松开刷新" : "下拉刷新");
                    // Keeps the growing header row pinned at the top.
                    setSelection(0);
                    // Consumes the move so the list does not scroll with it as well.
                    return true;
                }
                break;
            // ACTION_UP, ACTION_CANCEL and any other action end the gesture. Releasing past
            // headerHeight starts a refresh; less than that closes the header.
            default:
                lastY = -1;
                if (pullRefreshEnable && !refreshing && getHeaderVisibleHeight() > 0) {
                    if (getHeaderVisibleHeight() > headerHeight) {
                        refreshing = true;
                        setHeaderVisibleHeight(headerHeight);
                        headerProgress.setVisibility(VISIBLE);
                        headerHint.setText("正在刷新...");
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderVisibleHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Keeps the list's own listener and hands every event on to the caller's.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so this is true when the footer is visible
        // as scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
