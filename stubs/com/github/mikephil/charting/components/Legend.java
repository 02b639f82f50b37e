// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components.Legend): where and how
// the chart draws its colour boxes with their labels.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /**
     * TOP is missing here, and LEFT is missing from the horizontal alignments below, unlike
     * MPAndroidChart.
     */
    public enum LegendVerticalAlignment { CENTER, BOTTOM }
    public enum LegendHorizontalAlignment { RIGHT, CENTER }
    public enum LegendOrientation { VERTICAL, HORIZONTAL }

    private LegendVerticalAlignment mVertical = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment mHorizontal = LegendHorizontalAlignment.CENTER;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;
    private boolean mDrawInside;

    public Legend() { setTextSize(11f); }

    public LegendVerticalAlignment getVerticalAlignment() { return mVertical; }
    public void setVerticalAlignment(LegendVerticalAlignment v) { mVertical = v; }
    public LegendHorizontalAlignment getHorizontalAlignment() { return mHorizontal; }
    public void setHorizontalAlignment(LegendHorizontalAlignment h) { mHorizontal = h; }
    public LegendOrientation getOrientation() { return mOrientation; }
    public void setOrientation(LegendOrientation o) { mOrientation = o; }
    public boolean isDrawInsideEnabled() { return mDrawInside; }
    public void setDrawInside(boolean inside) { mDrawInside = inside; }
}
