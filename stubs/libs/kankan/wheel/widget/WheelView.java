/*
 * Stand-in for the android-wheel widget library (kankan.wheel.widget).
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * A vertical picker showing the current item in the middle row, with its neighbours above and
 * below. Tapping a neighbour makes it the current item.
 */
public class WheelView extends LinearLayout {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        buildRows();
    }

    /**
     * Shows the adapter's items. The current index is kept.
     */
    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        updateRows();
    }

    /**
     * Makes the item at index the current one and tells the changing listeners at once. An index
     * outside the items is ignored, and so is the index already current.
     */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (index < 0 || index >= count || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        updateRows();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** Sets how many rows are shown. */
    public void setVisibleItems(int count) {
        visibleItems = count;
        buildRows();
    }

    private void buildRows() {
        removeAllViews();
        for (int i = 0; i < visibleItems; i++) {
            final TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER);
            row.setSingleLine(true);
            row.setPadding(0, 8, 0, 8);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            final int offset = i - visibleItems / 2;
            if (offset != 0) {
                row.setTextColor(Color.GRAY);
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurrentItem(currentItem + offset);
                    }
                });
            } else {
                row.setTextColor(Color.BLACK);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        updateRows();
    }

    private void updateRows() {
        for (int i = 0; i < getChildCount(); i++) {
            int index = currentItem + i - visibleItems / 2;
            CharSequence text = viewAdapter == null ? null : viewAdapter.getItemText(index);
            ((TextView) getChildAt(i)).setText(text == null ? "" : text);
        }
    }
}
