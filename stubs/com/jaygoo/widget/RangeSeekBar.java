/*
 * Draws a light grey track inset by the thumb radius (a quarter of the height), with a blue fill
 * and thumb up to the progress; a touch's x is turned into a clamped fraction of that track,
 * snapped when steps are set, and scaled into min..max.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the RangeSeekBar library, which isn't served: a single-thumb bar over a range
 * (0 to 100 until setRange), which a touch moves to the nearest of its steps when it has any.
 * Each change, by touch or by setProgress, is told to the listener.
 */
public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0, max = 100, progress = 0;
    private int steps;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        progress = Math.max(min, Math.min(max, progress));
        invalidate();
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setProgress(float value) {
        change(value, false);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private void change(float value, boolean fromUser) {
        progress = Math.max(min, Math.min(max, value));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, progress, max, fromUser);
        }
    }

    private float thumbRadius() {
        return getHeight() / 4f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float track = getWidth() - 2 * thumbRadius();
        float fraction = track <= 0 ? 0 : Math.max(0, Math.min(1, (event.getX() - thumbRadius()) / track));
        if (steps > 0) {
            fraction = Math.round(fraction * steps) / (float) steps;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this, true);
                change(min + fraction * (max - min), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                change(min + fraction * (max - min), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                change(min + fraction * (max - min), true);
                if (listener != null) listener.onStopTrackingTouch(this, true);
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = thumbRadius();
        float y = getHeight() / 2f;
        float x = radius + (max > min ? (progress - min) / (max - min) : 0) * (getWidth() - 2 * radius);
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(Color.rgb(30, 136, 229));
        canvas.drawLine(radius, y, x, y, paint);
        canvas.drawCircle(x, y, radius, paint);
    }
}
