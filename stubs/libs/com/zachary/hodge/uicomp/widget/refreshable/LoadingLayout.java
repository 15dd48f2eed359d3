/*
 * Stand-in for the pull-to-refresh widget library (com.zachary.hodge.uicomp.widget.refreshable).
 */
package com.zachary.hodge.uicomp.widget.refreshable;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row shown at the start or end of the list while it refreshes: a loading text and the
 * "last updated" label. It takes no space while idle.
 */
class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private final LinearLayout content;
    private final TextView lastUpdatedText;

    LoadingLayout(Context context, CharSequence loadingText) {
        super(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        TextView loading = new TextView(context);
        loading.setText(loadingText);
        content.addView(loading);
        lastUpdatedText = new TextView(context);
        lastUpdatedText.setTextSize(12);
        lastUpdatedText.setVisibility(View.GONE);
        content.addView(lastUpdatedText);
        content.setVisibility(View.GONE);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedText.setText(label);
        lastUpdatedText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    void setRefreshing(boolean refreshing) {
        content.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }
}
