// Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting.components.AxisBase): grid
// lines, axis line colour, label count and label formatter shared by XAxis and YAxis.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private boolean mDrawGridLines = true;
    private int mAxisLineColor = Color.GRAY;
    private int mLabelCount = 6;
    private ValueFormatter mFormatter;

    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setDrawGridLines(boolean draw) { mDrawGridLines = draw; }
    public int getAxisLineColor() { return mAxisLineColor; }
    public void setAxisLineColor(int color) { mAxisLineColor = color; }
    public int getLabelCount() { return mLabelCount; }
    /**
     * This stub only raises counts below 1, whereas MPAndroidChart keeps the count between 2 and
     * 25.
     */
    public void setLabelCount(int count) { mLabelCount = Math.max(1, count); }
    public ValueFormatter getValueFormatter() { return mFormatter; }
    public void setValueFormatter(ValueFormatter formatter) { mFormatter = formatter; }
}
