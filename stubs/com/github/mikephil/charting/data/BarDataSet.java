// Stand-in for MPAndroidChart's BarDataSet (com.github.mikephil.charting.data.BarDataSet): the bars of
// one series and their colour.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int mHighLightColor = Color.BLACK;

    public BarDataSet(List<BarEntry> entries, String label) { super(entries, label); }

    public int getHighLightColor() { return mHighLightColor; }
    public void setHighLightColor(int color) { mHighLightColor = color; }
}
