/* Stand-in for the chart library's AxisBase, which no registry here serves: what both axes share. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Stores the shared axis settings in plain fields: enabled and grid-line flags, and three colours.
 */
public class AxisBase {
    private boolean mEnabled = true, mDrawGridLines = true;
    private int mTextColor = Color.BLACK, mAxisLineColor = Color.GRAY, mGridColor = Color.GRAY;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        mDrawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }
}
