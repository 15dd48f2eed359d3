/*
 * Draws the switch itself on a canvas, with the on/off state kept in toggleOn. Every state change
 * calls invalidate, so onDraw repaints the track colour and moves the knob. The click listener
 * added by init routes taps through toggle(), which is the only path that reaches the
 * OnToggleChanged listener.
 */
package cc.selderix.mopin.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A sliding on/off switch. A tap flips it and reports the new state to OnToggleChanged;
 * setToggleOn and setToggleOff only set the state.
 */
public class ToggleButton extends View {

	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private static final int ON_COLOR = Color.parseColor("#E7393C");
	private static final int OFF_COLOR = Color.parseColor("#DADBDA");

	private boolean toggleOn = false;
	private OnToggleChanged listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public ToggleButton(Context context) {
		super(context);
		init();
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * All three constructors call this, so the view responds to taps whether it is created in code
	 * or inflated from XML.
	 */
	private void init() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	/**
	 * This method is public, so calling it from code also notifies the listener, unlike
	 * setToggleOn and setToggleOff.
	 */
	public void toggle() {
		toggleOn = !toggleOn;
		invalidate();
		if (listener != null) {
			listener.onToggle(toggleOn);
		}
	}

	public void setToggleOn() {
		toggleOn = true;
		invalidate();
	}

	public void setToggleOff() {
		toggleOn = false;
		invalidate();
	}

	public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
		listener = onToggleChanged;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The default is 50 by 30 dp, for example 100 by 60 px at density 2. resolveSize keeps
		// that size for wrap_content, takes an exact size when one is given, and caps it at an
		// AT_MOST limit.
		int width = resolveSize((int) (50 * density), widthMeasureSpec);
		int height = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Using half the height as the corner radius turns both ends of the track into
		// semicircles.
		float radius = height / 2f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(toggleOn ? ON_COLOR : OFF_COLOR);
		rect.set(0, 0, width, height);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// The knob sits at the right end when on and at the left end when off.
		float border = height / 15f;
		// With a height of 60, the radius is 30 and the border is 4, so the knob radius is 26 and
		// a 4 px rim of track colour shows around the knob.
		float knobRadius = radius - border;
		// The knob centre sits one radius in from the chosen end; for a width of 100 and a height
		// of 60 that is x = 70 when on and x = 30 when off.
		float cx = toggleOn ? width - radius : radius;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, radius, knobRadius, paint);
	}
}
