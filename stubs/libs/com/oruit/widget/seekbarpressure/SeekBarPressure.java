/*
 * Stand-in for the oruit widget library (com.oruit.widget): the two-thumb range bar.
 */
package com.oruit.widget.seekbarpressure;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar from 0 to 100 with a low and a high thumb, the low never above the high.
 * Dragging a thumb tells the listener: onProgressBefore when the drag starts, onProgressChanged
 * as the values move, onProgressAfter when it ends. Each thumb shows the text the listener gives
 * for its value.
 */
public class SeekBarPressure extends View {

    /** Told about drags and asked for the thumb texts. */
    public interface OnSeekBarChangeListener {
        void onProgressBefore();

        void onProgressChanged(SeekBarPressure seekBar, double progressLow, double progressHigh);

        void onProgressAfter();

        String onProgressTextChanged(SeekBarPressure seekBar, double progress);
    }

    private static final double MAX = 100;

    private final float density;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private double progressLow = 20;
    private double progressHigh = 80;
    private OnSeekBarChangeListener listener;
    /** The thumb being dragged: 1 low, 2 high, 0 none. */
    private int dragging;

    public SeekBarPressure(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(4 * density);
        rangePaint.setColor(Color.rgb(0xC0, 0x39, 0x2B));
        rangePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(Color.rgb(0xC0, 0x39, 0x2B));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
        invalidate();
    }

    /**
     * Moves the thumbs to low and high (kept within 0..100, low not above high) and tells the
     * listener as a drag does: before, changed, after.
     */
    public void setProgress(double low, double high) {
        if (listener != null) {
            listener.onProgressBefore();
        }
        progressHigh = clamp(high, 0, MAX);
        progressLow = clamp(low, 0, progressHigh);
        notifyChanged();
        if (listener != null) {
            listener.onProgressAfter();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (56 * density), heightMeasureSpec);
        int width = resolveSize((int) (240 * density), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float thumbRadius() {
        return 10 * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius() * 3;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius() * 3;
    }

    private float trackY() {
        return getHeight() - getPaddingBottom() - thumbRadius() * 1.5f;
    }

    private float xOf(double progress) {
        return (float) (trackLeft() + (trackRight() - trackLeft()) * progress / MAX);
    }

    private double progressAt(float x) {
        float width = trackRight() - trackLeft();
        if (width <= 0) {
            return 0;
        }
        return clamp((x - trackLeft()) / width * MAX, 0, MAX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = trackY();
        float lowX = xOf(progressLow);
        float highX = xOf(progressHigh);
        canvas.drawLine(trackLeft(), y, trackRight(), y, trackPaint);
        canvas.drawLine(lowX, y, highX, y, rangePaint);
        canvas.drawCircle(lowX, y, thumbRadius(), thumbPaint);
        canvas.drawCircle(highX, y, thumbRadius(), thumbPaint);
        if (listener != null) {
            float textY = y - thumbRadius() * 1.8f;
            drawText(canvas, listener.onProgressTextChanged(this, progressLow), lowX, textY);
            drawText(canvas, listener.onProgressTextChanged(this, progressHigh), highX, textY);
        }
    }

    private void drawText(Canvas canvas, String text, float x, float y) {
        if (text != null) {
            canvas.drawText(text, x, y, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLow = Math.abs(x - xOf(progressLow));
                float toHigh = Math.abs(x - xOf(progressHigh));
                if (Math.min(toLow, toHigh) > thumbRadius() * 2.5f) {
                    return false;
                }
                // at equal distance, pick the thumb that can move towards the touch
                if (toLow < toHigh || (toLow == toHigh && x < xOf(progressLow))) {
                    dragging = 1;
                } else {
                    dragging = 2;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onProgressBefore();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    moveThumb(x);
                    dragging = 0;
                    if (listener != null) {
                        listener.onProgressAfter();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void moveThumb(float x) {
        double progress = progressAt(x);
        if (dragging == 1) {
            progress = Math.min(progress, progressHigh);
            if (progress == progressLow) {
                return;
            }
            progressLow = progress;
        } else if (dragging == 2) {
            progress = Math.max(progress, progressLow);
            if (progress == progressHigh) {
                return;
            }
            progressHigh = progress;
        } else {
            return;
        }
        notifyChanged();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onProgressChanged(this, progressLow, progressHigh);
        }
        invalidate();
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
