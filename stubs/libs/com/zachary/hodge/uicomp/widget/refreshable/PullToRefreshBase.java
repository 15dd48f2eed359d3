/*
 * Stand-in for the pull-to-refresh widget library (com.zachary.hodge.uicomp.widget.refreshable).
 */
package com.zachary.hodge.uicomp.widget.refreshable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A view that wraps a refreshable view (T) and asks its {@link OnRefreshListener2} to refresh
 * when the user pulls down at its start or pulls up at its end, as far as the {@link Mode}
 * allows. While a refresh runs, a loading row is shown and further pulls are ignored, until
 * {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public static enum Mode {
        /** No pull refreshes. */
        DISABLED,
        /** Only pulling down at the start refreshes. */
        PULL_FROM_START,
        /** Only pulling up at the end refreshes. */
        PULL_FROM_END,
        /** Both pulls refresh. */
        BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Told when a pull from the start or from the end asks for a refresh. */
    public static interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told when scrolling comes to rest with the last item in view. */
    public static interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** The distance in dp a pull has to travel to start a refresh. */
    private static final int PULL_DISTANCE_DP = 64;

    private final T mRefreshableView;
    private final FrameLayout mRefreshableViewWrapper;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final float mPullDistance;

    private Mode mMode = Mode.BOTH;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing;

    private float mDownY;
    private Boolean mPullingFromStart;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        mHeaderLayout = new LoadingLayout(context, "正在刷新...");
        mFooterLayout = new LoadingLayout(context, "正在加载...");
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Builds the wrapped view. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view shows its very start, so that a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view shows its very end, so that a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    /** The loading row for pulls from the start; the subclass puts it at the start of its view. */
    protected final LoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    /** The frame holding the wrapped view, where views can be laid over it. */
    protected final FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /** The texts of both loading rows. */
    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /** The texts of the loading row at the start and/or the one at the end. */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) {
            proxy.add(mHeaderLayout);
        }
        if (includeEnd) {
            proxy.add(mFooterLayout);
        }
        return proxy;
    }

    /**
     * Ends the running refresh, if any: hides the loading row and lets the next pull through.
     * May be called from any thread; off the main thread it takes effect on it.
     */
    public final void onRefreshComplete() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            completeRefresh();
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    completeRefresh();
                }
            });
        }
    }

    private void completeRefresh() {
        mRefreshing = false;
        mHeaderLayout.setRefreshing(false);
        mFooterLayout.setRefreshing(false);
    }

    /**
     * Does what a finished pull down at the start does: when the mode allows it and no refresh
     * is running, shows the loading row and calls onPullDownToRefresh.
     *
     * @return whether the listener was asked to refresh
     */
    public final boolean pullDownToRefresh() {
        if (!mMode.permitsPullFromStart() || mRefreshing) {
            return false;
        }
        mRefreshing = true;
        mHeaderLayout.setRefreshing(true);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onPullDownToRefresh(this);
        }
        return true;
    }

    /**
     * Does what a finished pull up at the end does: when the mode allows it and no refresh is
     * running, shows the loading row and calls onPullUpToRefresh.
     *
     * @return whether the listener was asked to refresh
     */
    public final boolean pullUpToRefresh() {
        if (!mMode.permitsPullFromEnd() || mRefreshing) {
            return false;
        }
        mRefreshing = true;
        mFooterLayout.setRefreshing(true);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onPullUpToRefresh(this);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPullingFromStart = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRefreshing || mPullingFromStart != null) {
                    break;
                }
                float dy = event.getY() - mDownY;
                if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                    mPullingFromStart = Boolean.TRUE;
                } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    mPullingFromStart = Boolean.FALSE;
                }
                break;
            default:
                break;
        }
        return mPullingFromStart != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPullingFromStart == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - mDownY;
                if (mPullingFromStart && dy >= mPullDistance) {
                    pullDownToRefresh();
                } else if (!mPullingFromStart && -dy >= mPullDistance) {
                    pullUpToRefresh();
                }
                mPullingFromStart = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                mPullingFromStart = null;
                break;
            default:
                break;
        }
        return true;
    }
}
