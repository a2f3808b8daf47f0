/*
 * Stand-in for the gauge library's GaugeView, which no registry here serves. Written from this
 * app's calls alone: a dial from 0 to 140 whose needle moves toward the target value and tells
 * each listener the value it shows.
 */
package org.codeandmagic.android.gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GaugeView extends View {

    public interface GaugeValueListener {
        void update(float value);
    }

    private static final float MAX = 140;
    private static final float START_ANGLE = 150, SWEEP = 240;
    private final List<GaugeValueListener> mListeners = new ArrayList<GaugeValueListener>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mValue, mTarget;
    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            // Each step covers a third of the way left; the last tenth of a unit is jumped.
            float left = mTarget - mValue;
            mValue = Math.abs(left) < 0.1f ? mTarget : mValue + left / 3;
            for (GaugeValueListener listener : mListeners) {
                listener.update(mValue);
            }
            invalidate();
            if (mValue != mTarget) {
                postDelayed(this, 20);
            }
        }
    };

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addListener(GaugeValueListener listener) {
        mListeners.add(listener);
    }

    /** The needle stops at the ends of the scale. */
    public void setTargetValue(float value) {
        mTarget = Math.max(0, Math.min(MAX, value));
        removeCallbacks(mStep);
        post(mStep);
    }

    private float angle(float value) {
        return (float) Math.toRadians(START_ANGLE + SWEEP * value / MAX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(r / 25);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), START_ANGLE, SWEEP, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(r / 7);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int v = 0; v <= MAX; v += 20) {
            float a = angle(v);
            canvas.drawText(String.valueOf(v), cx + r * 0.78f * (float) Math.cos(a),
                    cy + r * 0.78f * (float) Math.sin(a) + r / 20, mPaint);
        }
        float a = angle(mValue);
        mPaint.setColor(Color.RED);
        canvas.drawLine(cx, cy, cx + r * 0.9f * (float) Math.cos(a), cy + r * 0.9f * (float) Math.sin(a), mPaint);
        canvas.drawCircle(cx, cy, r / 12, mPaint);
    }
}
