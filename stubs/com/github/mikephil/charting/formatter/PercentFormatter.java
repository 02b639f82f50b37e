// Stand-in for MPAndroidChart's PercentFormatter (com.github.mikephil.charting.formatter): one decimal,
// followed by " %" when the pie chart draws percent values.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;
import java.util.Locale;

public class PercentFormatter extends ValueFormatter {
    private final PieChart mChart;

    public PercentFormatter(PieChart chart) { mChart = chart; }

    @Override
    public String getFormattedValue(float value) {
        String s = String.format(Locale.US, "%.1f", value);
        return mChart != null && mChart.isUsePercentValuesEnabled() ? s + " %" : s;
    }
}
