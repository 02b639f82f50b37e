// Stand-in for MPAndroidChart's Chart base view (com.github.mikephil.charting.charts.Chart): keeps the
// data, description and legend, animates a 0..1 phase for animateY, and draws the legend and the
// description before the subclass draws its data in what room is left.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.formatter.ValueFormatter;
import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T> extends View {
    protected static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {};
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected T mData;
    protected float mPhaseY = 1f;
    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final float[] mExtraOffsets = new float[4];

    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public T getData() { return mData; }
    public void setData(T data) { mData = data; invalidate(); }
    public Description getDescription() { return mDescription; }
    public void setDescription(Description description) { mDescription = description; }
    public Legend getLegend() { return mLegend; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left; mExtraOffsets[1] = top; mExtraOffsets[2] = right; mExtraOffsets[3] = bottom;
    }

    public void animateY(int durationMillis) { animateY(durationMillis, null); }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        // With no easing, the animator keeps Android's default accelerate-decelerate interpolator,
        // whereas MPAndroidChart's animateY without an easing runs linearly.
        if (easing != null) a.setInterpolator(easing);
        a.addUpdateListener(v -> { mPhaseY = (float) v.getAnimatedValue(); invalidate(); });
        a.start();
    }

    protected float dp(float v) { return v * getResources().getDisplayMetrics().density; }

    /** Fills the legend's labels and colours, in drawing order. */
    protected abstract void legendEntries(List<String> labels, List<Integer> colors);

    /** Draws the data inside area. */
    protected abstract void drawData(Canvas c, RectF area);

    @Override
    protected void onDraw(Canvas c) {
        RectF area = new RectF(getPaddingLeft() + dp(mExtraOffsets[0]), getPaddingTop() + dp(mExtraOffsets[1]),
                getWidth() - getPaddingRight() - dp(mExtraOffsets[2]), getHeight() - getPaddingBottom() - dp(mExtraOffsets[3]));
        mPaint.setStyle(Paint.Style.FILL);
        if (mData == null) {
            // This stub's empty-chart text differs from MPAndroidChart's default "No chart data
            // available." and cannot be changed.
            text(c, "No chart data", area.centerX(), area.centerY(), Color.GRAY, 12f, null, Paint.Align.CENTER);
            return;
        }
        String d = mDescription.getText();
        if (mDescription.isEnabled() && d != null && !d.isEmpty()) {
            text(c, d, area.right, area.bottom - dp(2), mDescription.getTextColor(), mDescription.getTextSize(),
                    mDescription.getTypeface(), Paint.Align.RIGHT);
        }
        drawLegend(c, area);
        drawData(c, area);
    }

    protected void text(Canvas c, String s, float x, float y, int color, float sizeDp, android.graphics.Typeface tf, Paint.Align align) {
        mPaint.setColor(color);
        mPaint.setTextSize(dp(sizeDp));
        mPaint.setTypeface(tf);
        mPaint.setTextAlign(align);
        c.drawText(s, x, y, mPaint);
    }

    private void drawLegend(Canvas c, RectF area) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        legendEntries(labels, colors);
        Legend l = mLegend;
        if (!l.isEnabled() || labels.isEmpty()) return;
        mPaint.setTextSize(dp(l.getTextSize()));
        mPaint.setTypeface(l.getTypeface());
        float h = mPaint.getFontSpacing(), box = h * 0.6f, gap = h * 0.4f;
        boolean right = l.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT;
        boolean bottom = l.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM;
        float[] widths = new float[labels.size()];
        float max = 0, sum = 0;
        for (int i = 0; i < widths.length; i++) {
            widths[i] = box + gap + mPaint.measureText(labels.get(i) == null ? "" : labels.get(i));
            max = Math.max(max, widths[i]);
            sum += widths[i] + 2 * gap;
        }
        boolean vertical = l.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float x = vertical ? (right ? area.right - max : area.left)
                : (right ? area.right - sum : area.centerX() - sum / 2);
        float y = vertical ? (bottom ? area.bottom - h * labels.size() : area.centerY() - h * labels.size() / 2)
                : (bottom ? area.bottom - h : area.centerY() - h / 2);
        for (int i = 0; i < widths.length; i++) {
            mPaint.setColor(colors.get(i));
            c.drawRect(x, y + (h - box) / 2, x + box, y + (h + box) / 2, mPaint);
            text(c, labels.get(i) == null ? "" : labels.get(i), x + box + gap, y + h * 0.75f, l.getTextColor(),
                    l.getTextSize(), l.getTypeface(), Paint.Align.LEFT);
            if (vertical) y += h; else x += widths[i] + 2 * gap;
        }
        if (l.isDrawInsideEnabled()) return;
        if (vertical && right) area.right -= max + gap;
        else if (vertical) area.left += max + gap;
        else if (bottom) area.bottom -= h * 1.3f;
    }
}
