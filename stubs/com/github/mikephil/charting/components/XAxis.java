// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components.XAxis): the bar
// chart's horizontal axis; its labels are drawn below (BOTTOM) or above (TOP) the bars.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public XAxisPosition getPosition() { return mPosition; }
    public void setPosition(XAxisPosition position) { mPosition = position; }
}
