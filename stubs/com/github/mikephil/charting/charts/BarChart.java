// Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting.charts.BarChart): draws the bars
// of its BarData from a zero baseline scaled to the highest value (heights grow with the animation
// phase), the values above the bars, the x-axis labels and line, and the enabled grid lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.List;

public class BarChart extends Chart<BarData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(), mAxisRight = new YAxis();
    private boolean mDrawBarShadow;

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }
    /** This stand-in does not zoom, so the zoom switches change nothing. */
    public void setPinchZoom(boolean enabled) {}
    /**
     * Ignored in this stub, unlike MPAndroidChart, where it turns double-tap zooming on or off.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {}

    @Override
    protected void legendEntries(List<String> labels, List<Integer> colors) {
        for (IBarDataSet d : mData.getDataSets()) {
            labels.add(d.getLabel());
            colors.add(d.getColor(0));
        }
    }

    @Override
    protected void drawData(Canvas c, RectF area) {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0;
        for (IBarDataSet d : mData.getDataSets())
            for (BarEntry e : d.getEntries()) {
                minX = Math.min(minX, e.getX()); maxX = Math.max(maxX, e.getX()); maxY = Math.max(maxY, e.getY());
            }
        if (minX > maxX) return;
        if (maxY <= 0) maxY = 1;
        XAxis xa = mXAxis;
        float labelH = xa.isEnabled() ? dp(xa.getTextSize()) * 1.5f : 0;
        boolean top = xa.getPosition() == XAxis.XAxisPosition.TOP;
        float valueH = dp(14);
        float baseY = area.bottom - (top ? 0 : labelH), topY = area.top + (top ? labelH : 0) + valueH;
        float bw = mData.getBarWidth();
        float x0 = minX - 0.5f, unit = area.width() / (maxX - minX + 1);
        float h = baseY - topY;
        mPaint.setStrokeWidth(dp(1));
        for (YAxis y : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!y.isEnabled() || !y.isDrawGridLinesEnabled()) continue;
            mPaint.setColor(Color.LTGRAY);
            // This always draws five lines, four equal bands from the baseline, and labels only
            // the top value, ignoring the label count, whereas MPAndroidChart spreads labelCount
            // labels along the value axis.
            for (int i = 0; i <= 4; i++) c.drawLine(area.left, baseY - h * i / 4, area.right, baseY - h * i / 4, mPaint);
            text(c, DEFAULT_FORMATTER.getFormattedValue(maxY), y == mAxisLeft ? area.left : area.right, topY - dp(2),
                    y.getTextColor(), y.getTextSize(), y.getTypeface(), y == mAxisLeft ? Paint.Align.LEFT : Paint.Align.RIGHT);
        }
        for (IBarDataSet d : mData.getDataSets()) {
            ValueFormatter f = d.getValueFormatter() != null ? d.getValueFormatter() : DEFAULT_FORMATTER;
            List<BarEntry> es = d.getEntries();
            for (int i = 0; i < es.size(); i++) {
                BarEntry e = es.get(i);
                float cx = area.left + (e.getX() - x0) * unit, half = bw * unit / 2;
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.argb(40, 0, 0, 0));
                    c.drawRect(cx - half, topY, cx + half, baseY, mPaint);
                }
                // A negative value is clamped to zero here, so its bar is flat at the baseline,
                // whereas MPAndroidChart draws negative bars below the zero line.
                float yTop = baseY - h * Math.max(0, e.getY()) / maxY * mPhaseY;
                mPaint.setColor(d.getColor(i));
                c.drawRect(cx - half, yTop, cx + half, baseY, mPaint);
                if (d.isDrawValuesEnabled())
                    text(c, f.getFormattedValue(e.getY()), cx, yTop - dp(3), d.getValueTextColor(),
                            d.getValueTextSize(), d.getValueTypeface(), Paint.Align.CENTER);
            }
        }
        if (!xa.isEnabled()) return;
        ValueFormatter f = xa.getValueFormatter() != null ? xa.getValueFormatter() : DEFAULT_FORMATTER;
        int step = Math.max(1, (int) Math.ceil((maxX - minX + 1) / xa.getLabelCount()));
        float lineY = top ? topY - valueH : baseY;
        for (float x = minX; x <= maxX; x += step) {
            float cx = area.left + (x - x0) * unit;
            if (xa.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                c.drawLine(cx, topY, cx, baseY, mPaint);
            }
            text(c, f.getFormattedValue(x), cx, top ? area.top + labelH * 0.7f : area.bottom - labelH * 0.25f,
                    xa.getTextColor(), xa.getTextSize(), xa.getTypeface(), Paint.Align.CENTER);
        }
        mPaint.setColor(xa.getAxisLineColor());
        c.drawLine(area.left, lineY, area.right, lineY, mPaint);
    }
}
