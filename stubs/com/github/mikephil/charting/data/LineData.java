/* Stand-in for the chart library's LineData, which no registry here serves: x labels and data sets. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<String> mXVals = new ArrayList<String>();
    private final List<LineDataSet> mDataSets = new ArrayList<LineDataSet>();
    /** Applies to the data sets that this holds now. */
    public void setValueTextColor(int color) {
        for (LineDataSet set : mDataSets) {
            set.setValueTextColor(color);
        }
    }

    public LineDataSet getDataSetByIndex(int index) {
        // A negative index throws here; the library's version returns null for it.
        return index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    public void addDataSet(LineDataSet set) {
        mDataSets.add(set);
    }

    public void addXValue(String xVal) {
        mXVals.add(xVal);
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public void addEntry(Entry entry, int dataSetIndex) {
        // No index check and no min/max update: a bad index throws, where the library logs an
        // error and skips the entry.
        mDataSets.get(dataSetIndex).getYVals().add(entry);
    }
}
