/*
 * Draws a column of 27 labels, A to Z followed by #, each in an equal slice of the view's height,
 * and turns touches on it into letter picks. dispatchTouchEvent maps the finger's y to a slice
 * index, stores it in choose and redraws, so onDraw paints that label bold in the highlight
 * colour. Lifting or cancelling the touch clears choose and the background.
 */
package cc.selderix.mopin.pinying;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter column beside a sorted list. Touching or sliding over a letter reports it to
 * OnTouchingLetterChangedListener, once per letter.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/**
	 * Its order is the drawing order from top to bottom, and its length sets both the slice height
	 * and the touch mapping.
	 */
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/** The letter under the finger, -1 when not touched. */
	private int choose = -1;
	/**
	 * One Paint is shared by all labels and reset for each, so the chosen label's bold face does
	 * not carry over to the next.
	 */
	private Paint paint = new Paint();

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: with a height of 550, each slice is 20 pixels and the 10 leftover
		// pixels stay empty at the bottom.
		int singleHeight = height / LETTERS.length;
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.reset();
			paint.setAntiAlias(true);
			paint.setTextSize(12 * density);
			if (i == choose) {
				paint.setColor(Color.parseColor("#E7393C"));
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				paint.setColor(Color.parseColor("#666666"));
			}
			// Centres each label horizontally using its measured width.
			float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// The baseline sits at the bottom of slice i, so slice 0 draws at y = singleHeight.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Divides by the full height rather than singleHeight: with a height of 550, y = 300 gives
		// 300 / 550 * 27 = 14.7, which truncates to 14, the label O.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			break;
		default:
			setBackgroundColor(Color.parseColor("#22000000"));
			// Reports only when the slice changes and the index lies within 0 to 26; a finger
			// dragged well below the view gives 27 or more and is ignored.
			if (c != choose && c >= 0 && c < LETTERS.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Returns true for every event, so the view keeps receiving the rest of the gesture.
		return true;
	}
}
