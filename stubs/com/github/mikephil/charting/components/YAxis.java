/* Stand-in for the chart library's YAxis, which no registry here serves: a value axis from 0. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT
    }

    private float mAxisMaxValue = Float.NaN;

    public void setAxisMaxValue(float max) {
        mAxisMaxValue = max;
    }

    /** NaN while no maximum is set: the chart then takes the largest value shown. */
    public float getAxisMaxValue() {
        return mAxisMaxValue;
    }
}
