package cc.selderix.mopin.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.selderix.mopin.R;

/**
 * A text that shows at most MAX_LINES lines. A longer text gets a 展开 link under it that opens
 * the whole text and becomes 收起, which shortens it again.
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

	private static final int MAX_LINES = 3;

	/** The text fits, no link. */
	private static final int STATE_NONE = 0;
	/** Shortened, the link says 展开. */
	private static final int STATE_SHRINK = 1;
	/** Whole text, the link says 收起. */
	private static final int STATE_SPREAD = 2;

	private TextView desc;
	private TextView descOp;
	private int state = STATE_NONE;
	/** Set by setDesc: the next layout decides whether the new text needs the link. */
	private boolean measureText = false;

	public CollapsibleTextView(Context context) {
		super(context);
		init(context);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.collapsible_text_view, this, true);
		desc = (TextView) findViewById(R.id.collapsible_text_view_desc);
		descOp = (TextView) findViewById(R.id.collapsible_text_view_op);
		descOp.setOnClickListener(this);
	}

	public void setDesc(CharSequence text, TextView.BufferType bufferType) {
		desc.setText(text, bufferType);
		desc.setMaxLines(Integer.MAX_VALUE);
		descOp.setVisibility(View.GONE);
		state = STATE_NONE;
		measureText = true;
		requestLayout();
	}

	@Override
	public void onClick(View v) {
		if (state == STATE_SHRINK) {
			desc.setMaxLines(Integer.MAX_VALUE);
			descOp.setText("收起");
			state = STATE_SPREAD;
		} else if (state == STATE_SPREAD) {
			desc.setMaxLines(MAX_LINES);
			descOp.setText("展开");
			state = STATE_SHRINK;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (measureText) {
			measureText = false;
			// The line count is known only once the full text has been laid out; the views are
			// changed after this layout pass.
			if (desc.getLineCount() > MAX_LINES) {
				post(new Runnable() {
					@Override
					public void run() {
						desc.setMaxLines(MAX_LINES);
						descOp.setText("展开");
						descOp.setVisibility(View.VISIBLE);
						state = STATE_SHRINK;
					}
				});
			}
		}
	}
}
