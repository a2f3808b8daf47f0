/* Stand-in for the chart library's Legend, which no registry here serves: the data set's form and label. */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Legend {

    public enum LegendForm {
        LINE
    }

    private LegendForm mForm = LegendForm.LINE;
    private int mTextColor = Color.BLACK;
    private float mFormToTextSpace = 5f;

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public LegendForm getForm() {
        return mForm;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /** In dp. */
    public void setFormToTextSpace(float space) {
        // Kept as given; the library's Legend converts this dp value to pixels.
        mFormToTextSpace = space;
    }

    public float getFormToTextSpace() {
        return mFormToTextSpace;
    }
}
