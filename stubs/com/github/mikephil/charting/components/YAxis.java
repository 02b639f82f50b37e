// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components.YAxis): a bar chart's
// value axis; when enabled it draws its grid lines and its top value.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
