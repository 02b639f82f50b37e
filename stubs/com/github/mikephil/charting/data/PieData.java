// Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting.data.PieData): the one data set
// of a PieChart; the value-text settings go to that data set.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class PieData {
    private final PieDataSet mDataSet;

    public PieData(PieDataSet dataSet) { mDataSet = dataSet; }

    public PieDataSet getDataSet() { return mDataSet; }
    public void setDrawValues(boolean draw) { mDataSet.setDrawValues(draw); }
    public void setValueFormatter(ValueFormatter f) { mDataSet.setValueFormatter(f); }
    public void setValueTextSize(float sizeDp) { mDataSet.setValueTextSize(sizeDp); }
    public void setValueTextColor(int color) { mDataSet.setValueTextColor(color); }
    public void setValueTypeface(Typeface typeface) { mDataSet.setValueTypeface(typeface); }
}
