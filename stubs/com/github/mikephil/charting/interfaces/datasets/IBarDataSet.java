// Stand-in for MPAndroidChart's IBarDataSet (com.github.mikephil.charting.interfaces.datasets): what a
// BarChart reads of each data set it draws.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.List;

public interface IBarDataSet {
    List<BarEntry> getEntries();
    String getLabel();
    int getColor(int index);
    int getValueTextColor();
    float getValueTextSize();
    Typeface getValueTypeface();
    boolean isDrawValuesEnabled();
    ValueFormatter getValueFormatter();
}
