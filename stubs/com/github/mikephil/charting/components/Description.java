// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components.Description):
// a text drawn in the chart's bottom right corner when enabled and not empty.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String mText = "";

    public String getText() { return mText; }
    public void setText(String text) { mText = text; }
}
