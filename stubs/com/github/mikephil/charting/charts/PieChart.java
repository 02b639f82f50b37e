// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts.PieChart): draws the
// slices of its PieData as arcs (swept by the animation phase), an optional hole, the slice values
// (as percentages of the total when percent values are on) and, if enabled, the slice labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean mDrawHole = true, mUsePercent, mDrawEntryLabels = true;
    private int mHoleColor = Color.WHITE, mCenterTextColor = Color.BLACK;
    private float mEntryLabelTextSize = 13f, mCenterTextSize = 12f;

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public boolean isDrawHoleEnabled() { return mDrawHole; }
    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }
    public boolean isUsePercentValuesEnabled() { return mUsePercent; }
    public void setUsePercentValues(boolean enabled) { mUsePercent = enabled; }
    public void setEntryLabelTextSize(float sizeDp) { mEntryLabelTextSize = sizeDp; }
    public void setDrawEntryLabels(boolean enabled) { mDrawEntryLabels = enabled; }
    public void setHoleColor(int color) { mHoleColor = color; }
    public float getCenterTextSize() { return mCenterTextSize; }
    public void setCenterTextSize(float sizeDp) { mCenterTextSize = sizeDp; }
    /** The app sets no center text, so the center text style is kept but never drawn. */
    public void setCenterTextColor(int color) { mCenterTextColor = color; }

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        PieDataSet ds = mData.getDataSet();
        for (int i = 0; i < ds.getEntries().size(); i++) {
            labels.add(ds.getEntries().get(i).getLabel());
            colors.add(ds.getColor(i));
        }
    }

    @Override
    protected void drawData(Canvas c, RectF area) {
        PieDataSet ds = mData.getDataSet();
        List<PieEntry> es = ds.getEntries();
        float total = 0;
        for (PieEntry e : es) total += e.getValue();
        float r = Math.min(area.width(), area.height()) / 2, cx = area.centerX(), cy = area.centerY();
        if (r <= 0 || total <= 0) return;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        float start = 270f;
        float[] mid = new float[es.size()];
        for (int i = 0; i < es.size(); i++) {
            float sweep = es.get(i).getValue() / total * 360f * mPhaseY;
            mPaint.setColor(ds.getColor(i));
            c.drawArc(oval, start, sweep, true, mPaint);
            mid[i] = (float) Math.toRadians(start + sweep / 2);
            start += sweep;
        }
        // Only the solid hole is drawn here; MPAndroidChart also draws a half-transparent ring
        // around the hole by default.
        if (mDrawHole) {
            mPaint.setColor(mHoleColor);
            c.drawCircle(cx, cy, r * 0.5f, mPaint);
        }
        ValueFormatter f = ds.getValueFormatter() != null ? ds.getValueFormatter() : DEFAULT_FORMATTER;
        float at = mDrawHole ? r * 0.75f : r * 0.6f;
        for (int i = 0; i < es.size(); i++) {
            PieEntry e = es.get(i);
            if (e.getValue() <= 0) continue;
            float x = cx + at * (float) Math.cos(mid[i]), y = cy + at * (float) Math.sin(mid[i]);
            if (ds.isDrawValuesEnabled()) {
                float v = mUsePercent ? e.getValue() / total * 100f : e.getValue();
                text(c, f.getFormattedValue(v), x, y, ds.getValueTextColor(), ds.getValueTextSize(),
                        ds.getValueTypeface(), Paint.Align.CENTER);
            }
            if (mDrawEntryLabels && e.getLabel() != null) {
                text(c, e.getLabel(), x, y + dp(mEntryLabelTextSize), Color.WHITE, mEntryLabelTextSize, null, Paint.Align.CENTER);
            }
        }
    }
}
