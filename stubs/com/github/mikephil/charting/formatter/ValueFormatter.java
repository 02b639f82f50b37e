// Stand-in for MPAndroidChart's ValueFormatter (com.github.mikephil.charting.formatter): turns a
// drawn value (or an axis position) into its label; by default whole numbers lose their ".0".
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        if (value == Math.rint(value) && !Float.isInfinite(value)) return String.valueOf((long) value);
        return String.format(Locale.US, "%.1f", value);
    }
}
