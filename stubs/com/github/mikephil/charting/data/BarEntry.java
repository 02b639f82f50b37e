// Stand-in for MPAndroidChart's BarEntry (com.github.mikephil.charting.data.BarEntry): one bar, at
// position x with height y.
package com.github.mikephil.charting.data;

public class BarEntry {
    private final float mX, mY;

    public BarEntry(float x, float y) { mX = x; mY = y; }

    public float getX() { return mX; }
    public float getY() { return mY; }
}
