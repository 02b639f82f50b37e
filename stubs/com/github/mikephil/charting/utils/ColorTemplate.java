// Stand-in for MPAndroidChart's ColorTemplate (com.github.mikephil.charting.utils.ColorTemplate):
// two palettes that the app copies into its pie data sets (four strong colours, five pale ones).
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    public static final int[] MATERIAL_COLORS = {0xFF009688, 0xFFFFC107, 0xFFF44336, 0xFF2196F3};
    public static final int[] VORDIPLOM_COLORS = {0xFFAED581, 0xFFFFF59D, 0xFFFFCC80, 0xFF81D4FA, 0xFFF48FB1};
}
