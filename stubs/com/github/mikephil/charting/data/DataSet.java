// Stand-in for MPAndroidChart's DataSet (com.github.mikephil.charting.data.DataSet): a labelled list
// of entries with the colours and value-text style the chart draws them with.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;
import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T> {
    private final List<T> mEntries;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<>();
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 12f;
    private Typeface mValueTypeface;
    private boolean mDrawValues = true;
    private ValueFormatter mValueFormatter;

    public DataSet(List<T> entries, String label) {
        mEntries = entries != null ? entries : new ArrayList<>();
        mLabel = label;
        mColors.add(Color.rgb(140, 200, 255));
    }

    public List<T> getEntries() { return mEntries; }
    public String getLabel() { return mLabel; }
    public List<Integer> getColors() { return mColors; }
    public void setColors(List<Integer> colors) { mColors = colors; }
    public int getColor() { return getColor(0); }
    /**
     * An empty colour list gives gray in this stub, whereas MPAndroidChart takes the index modulo
     * the empty size and throws.
     */
    public int getColor(int index) { return mColors.isEmpty() ? Color.GRAY : mColors.get(index % mColors.size()); }
    public void setColor(int color) { mColors = new ArrayList<>(); mColors.add(color); }
    public int getValueTextColor() { return mValueTextColor; }
    public void setValueTextColor(int color) { mValueTextColor = color; }
    public float getValueTextSize() { return mValueTextSize; }
    public void setValueTextSize(float sizeDp) { mValueTextSize = sizeDp; }
    public Typeface getValueTypeface() { return mValueTypeface; }
    public void setValueTypeface(Typeface typeface) { mValueTypeface = typeface; }
    public boolean isDrawValuesEnabled() { return mDrawValues; }
    public void setDrawValues(boolean draw) { mDrawValues = draw; }
    public ValueFormatter getValueFormatter() { return mValueFormatter; }
    public void setValueFormatter(ValueFormatter formatter) { mValueFormatter = formatter; }
}
