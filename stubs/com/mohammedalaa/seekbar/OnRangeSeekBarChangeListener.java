// Stand-in for RangeSeekBar's OnRangeSeekBarChangeListener (com.mohammedalaa.seekbar): progress
// changes and the start/end of a drag. Java, because callers override it with both nullable and
// non-null RangeSeekBarView parameters.
package com.mohammedalaa.seekbar;

public interface OnRangeSeekBarChangeListener {
    void onProgressChanged(RangeSeekBarView seekBar, int progress, boolean fromUser);
    void onStartTrackingTouch(RangeSeekBarView seekBar, int progress);
    void onStopTrackingTouch(RangeSeekBarView seekBar, int progress);
}
