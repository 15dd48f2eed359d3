/*
 * Stand-in for the pull-to-refresh widget library (com.zachary.hodge.uicomp.widget.refreshable).
 */
package com.zachary.hodge.uicomp.widget.refreshable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. The ListView holds the start loading row as its one header, which
 * can't be clicked: item positions given to the click listener are adapter positions + 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private boolean mLastItemVisible;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ListView listView = getRefreshableView();
        listView.addHeaderView(getHeaderLayout(), null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnLastItemVisibleListener != null) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        if (listView.getVisibility() != View.VISIBLE || listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        if (listView.getVisibility() != View.VISIBLE || listView.getChildCount() == 0) {
            return true;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        return listView.getLastVisiblePosition() == listView.getCount() - 1
                && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /**
     * Shows the view over the list while the adapter is empty, in place of any empty view set
     * before. The view is moved here from any parent it has.
     */
    public void setEmptyView(View emptyView) {
        View old = getRefreshableView().getEmptyView();
        if (old != null && old != emptyView) {
            getRefreshableViewWrapper().removeView(old);
        }
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeView(emptyView);
        }
        getRefreshableViewWrapper().addView(emptyView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        getRefreshableView().setEmptyView(emptyView);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }
}
