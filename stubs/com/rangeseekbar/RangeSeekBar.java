// Stand-in for the RangeSeekBar library: a track with two draggable thumbs choosing a range in 0..max.
package com.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onValuesChanged(int minValue, int maxValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int max;
    private int left;
    private int right;
    private int minDiff;
    private boolean draggingLeft;
    private OnSeekBarChangeListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 10 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 2);
    }

    public void setSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int max) {
        this.max = max;
        update(Math.min(left, max), Math.min(right, max));
    }

    public void setLeftProgress(int value) {
        update(Math.max(0, Math.min(value, right - minDiff)), right);
    }

    public void setRightProgress(int value) {
        update(left, Math.min(max, Math.max(value, left + minDiff)));
    }

    public void setProgressMinDiff(int minDiff) {
        this.minDiff = minDiff;
    }

    // Tells the listener about every change, set in code or by dragging
    private void update(int l, int r) {
        if (l != left || r != right) {
            left = l;
            right = r;
            invalidate();
            if (listener != null) {
                listener.onValuesChanged(l, r);
            }
        }
    }

    private float toX(int value) {
        return radius + (max == 0 ? 0 : (getWidth() - 2 * radius) * value / max);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (radius * 3), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(0xFF2196F3);
        canvas.drawLine(toX(left), y, toX(right), y, paint);
        canvas.drawCircle(toX(left), y, radius, paint);
        canvas.drawCircle(toX(right), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The nearer thumb moves; on a tie, the side the finger is on decides
            float dl = Math.abs(x - toX(left));
            float dr = Math.abs(x - toX(right));
            draggingLeft = dl < dr || (dl == dr && x < toX(left));
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        int value = Math.round((x - radius) / Math.max(1, getWidth() - 2 * radius) * max);
        if (draggingLeft) {
            setLeftProgress(value);
        } else {
            setRightProgress(value);
        }
        return true;
    }
}
