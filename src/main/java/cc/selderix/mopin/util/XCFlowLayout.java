/*
 * onMeasure and onLayout apply the same row-breaking rule to the children's measured sizes plus
 * margins, so the rows used for sizing are the rows that get placed. onMeasure sizes the group
 * from the widest row and the sum of row heights. onLayout rebuilds mAllViews and mLineHeight on
 * every pass and then positions each row below the one before it. The layout-params overrides make
 * sure every child holds MarginLayoutParams, which both passes cast to.
 */
package cc.selderix.mopin.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and starts a new row when the next child, with its
 * margins, no longer fits. Children carry MarginLayoutParams.
 */
public class XCFlowLayout extends ViewGroup {

	/** The children of each row, filled in onLayout. */
	private List<List<View>> mAllViews = new ArrayList<List<View>>();
	/** The height of each row. */
	private List<Integer> mLineHeight = new ArrayList<Integer>();

	public XCFlowLayout(Context context) {
		super(context);
	}

	public XCFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XCFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
		// In UNSPECIFIED mode the size may be 0, making this negative. Every child after the first
		// then starts its own row.
		int maxLineWidth = sizeWidth - getPaddingLeft() - getPaddingRight();

		int width = 0;
		int height = 0;
		int lineWidth = 0;
		int lineHeight = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Nothing is marked as used, so each child may take the full width minus padding and
			// its own margins.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// The lineWidth > 0 check gives a child wider than the row a row of its own, instead
			// of leaving an empty row before it. Example: with a row width of 300 and children
			// 120, 120 and 100, the third child makes 340, so it starts row two.
			if (lineWidth + childWidth > maxLineWidth && lineWidth > 0) {
				width = Math.max(width, lineWidth);
				height += lineHeight;
				lineWidth = childWidth;
				lineHeight = childHeight;
			} else {
				lineWidth += childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
		}
		// The last row never triggers a break, so it is counted here. With no visible children,
		// only the padding is left.
		width = Math.max(width, lineWidth);
		height += lineHeight;
		width += getPaddingLeft() + getPaddingRight();
		height += getPaddingTop() + getPaddingBottom();

		// Only EXACTLY takes the parent's size. Under AT_MOST the content size is used as computed
		// and is not clipped to the limit.
		setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width,
				modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mAllViews.clear();
		mLineHeight.clear();
		// This uses the final width rather than the measure spec. With an exact width the rows
		// match those found in onMeasure.
		int maxLineWidth = getWidth() - getPaddingLeft() - getPaddingRight();

		List<View> lineViews = new ArrayList<View>();
		int lineWidth = 0;
		int lineHeight = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			if (lineWidth + childWidth > maxLineWidth && lineWidth > 0) {
				mAllViews.add(lineViews);
				mLineHeight.add(lineHeight);
				lineViews = new ArrayList<View>();
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
			lineViews.add(child);
		}
		// The last row is added after the loop. With no visible children this is a single empty
		// row of height 0, and the placing loop then lays out nothing.
		mAllViews.add(lineViews);
		mLineHeight.add(lineHeight);

		int top = getPaddingTop();
		for (int i = 0; i < mAllViews.size(); i++) {
			int left = getPaddingLeft();
			for (View child : mAllViews.get(i)) {
				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
				int cl = left + lp.leftMargin;
				int ct = top + lp.topMargin;
				// The top margin is measured from the top of the row, so shorter children sit at
				// the top of a taller row; there is no vertical centring.
				child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
				left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			}
			// Each row's height is that of its tallest child including margins.
			top += mLineHeight.get(i);
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	/**
	 * Returning false here makes ViewGroup convert the params through generateLayoutParams(p) when
	 * a child is added. This keeps the MarginLayoutParams casts in onMeasure and onLayout from
	 * failing.
	 */
	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
