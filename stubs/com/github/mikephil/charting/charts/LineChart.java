/*
 * Stand-in for the chart library's LineChart, which no registry here serves. Written from this
 * app's calls alone: it draws the first data set as a line over the visible x range, on a left
 * axis from 0 to its maximum, with grid lines, axis labels, the legend and the no-data text.
 * Touch, drag, scale, pinch and highlight settings are only kept.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {
    private static final int Y_STEPS = 7;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(), mAxisRight = new YAxis();
    private LineData mData;
    private String mDescription = "", mNoDataTextDescription = "";
    /**
     * This stub only stores these flags and never reads them, whereas the library's chart uses
     * them to allow or block highlighting, dragging and scaling by touch.
     */
    private boolean mHighlightEnabled = true, mTouchEnabled = true, mDragEnabled = true, mScaleEnabled = true;
    private boolean mPinchZoom, mDrawGridBackground = true;
    private float mVisibleXRange = Float.NaN, mMinX;

    public LineChart(Context context) {
        super(context);
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /**
     * Only stored in this stub; in the library's chart it decides whether a pinch scales both axes
     * together.
     */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /** This chart draws no right axis. */
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * This stub only asks for a redraw, whereas the library's chart recomputes its axis ranges and
     * offsets from the data here. In this stub, the maximum is recomputed on every draw instead.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** How many x units the chart shows at once; until it is set, all of them. */
    public void setVisibleXRange(float range) {
        mVisibleXRange = range;
        invalidate();
    }

    /** Puts the left edge of the chart at x. */
    public void moveViewToX(float x) {
        mMinX = x;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density, text = 12 * density;
        mPaint.setTextSize(text);
        mPaint.setStrokeWidth(density);
        float left = mPaint.measureText("000") + text, top = text;
        float right = getWidth() - text, bottom = getHeight() - 3 * text;
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, mPaint);
        }
        LineDataSet set = mData == null ? null : mData.getDataSetByIndex(0);
        if (set == null || set.getEntryCount() == 0) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataTextDescription, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float range = Float.isNaN(mVisibleXRange) ? Math.max(1, mData.getXValCount() - 1) : mVisibleXRange;
        float max = mAxisLeft.getAxisMaxValue();
        if (Float.isNaN(max)) {
            max = 1;
            for (Entry e : set.getYVals()) {
                max = Math.max(max, e.getVal());
            }
        }
        float xScale = (right - left) / range, yScale = (bottom - top) / max;

        // left axis: grid lines and labels from 0 to max
        mPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; mAxisLeft.isEnabled() && i <= Y_STEPS; i++) {
            float y = bottom - (bottom - top) * i / Y_STEPS;
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(mAxisLeft.getGridColor());
                canvas.drawLine(left, y, right, y, mPaint);
            }
            mPaint.setColor(mAxisLeft.getTextColor());
            canvas.drawText(String.valueOf(Math.round(max * i / Y_STEPS)), left - text / 2, y + text / 3, mPaint);
        }
        mPaint.setColor(mAxisLeft.getAxisLineColor());
        canvas.drawLine(left, top, left, bottom, mPaint);
        mPaint.setColor(mXAxis.getAxisLineColor());
        canvas.drawLine(left, bottom, right, bottom, mPaint);

        // the entries in view, one beyond each edge so that the line runs to it
        List<Entry> shown = new ArrayList<Entry>();
        for (Entry e : set.getYVals()) {
            if (e.getXIndex() >= mMinX - 1 && e.getXIndex() <= mMinX + range + 1) {
                shown.add(e);
            }
        }
        int n = shown.size();
        float[] xs = new float[n], ys = new float[n];
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            Entry e = shown.get(i);
            xs[i] = left + (e.getXIndex() - mMinX) * xScale;
            ys[i] = bottom - Math.max(0, Math.min(max, e.getVal())) * yScale;
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(xs[i], top, xs[i], bottom, mPaint);
            }
            String label = mData.getXVals().get(e.getXIndex());
            float half = mPaint.measureText(label) / 2;
            float labelX = mXAxis.isAvoidFirstLastClippingEnabled()
                    ? Math.max(left + half, Math.min(right - half, xs[i])) : xs[i];
            mPaint.setColor(mXAxis.getTextColor());
            if (xs[i] >= left && xs[i] <= right) {
                canvas.drawText(label, labelX, bottom + text * 1.2f, mPaint);
            }
        }

        // the line, cubic when set, then its circles and values
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        Path path = new Path();
        float k = set.isDrawCubicEnabled() ? set.getCubicIntensity() : 0;
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                path.moveTo(xs[0], ys[0]);
                continue;
            }
            int a = Math.max(i - 2, 0), c = Math.min(i + 1, n - 1);
            path.cubicTo(xs[i - 1] + (xs[i] - xs[a]) * k, ys[i - 1] + (ys[i] - ys[a]) * k,
                    xs[i] - (xs[c] - xs[i - 1]) * k, ys[i] - (ys[c] - ys[i - 1]) * k, xs[i], ys[i]);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(set.getLineWidth() * density);
        mPaint.setColor(set.getColor());
        canvas.drawPath(path, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(set.getValueTextSize() * density);
        for (int i = 0; i < n; i++) {
            mPaint.setColor(set.getCircleColor());
            canvas.drawCircle(xs[i], ys[i], set.getCircleSize() * density, mPaint);
            mPaint.setColor(set.getValueTextColor());
            canvas.drawText(String.format("%.1f", shown.get(i).getVal()), xs[i], ys[i] - 2 * set.getCircleSize() * density, mPaint);
        }
        canvas.restore();

        // the legend: the form in the set's colour, then its label; the description at the right
        float legendY = getHeight() - text, form = 8 * density;
        mPaint.setTextSize(text);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(3 * density);
        canvas.drawLine(left, legendY - text / 3, left + form, legendY - text / 3, mPaint);
        mPaint.setColor(mLegend.getTextColor());
        mPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(set.getLabel(), left + form + mLegend.getFormToTextSpace() * density, legendY, mPaint);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription, right, legendY, mPaint);
    }
}
