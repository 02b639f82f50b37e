// Stand-in for mohammedalaa's RangeSeekBarView (com.mohammedalaa.seekbar.RangeSeekBarView): a SeekBar
// over 0..100 (android:max may change it) whose changes go to OnRangeSeekBarChangeListener;
// currentValue is the progress.
package com.mohammedalaa.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Wraps a plain SeekBar and passes each of its three callbacks, with this view and the current
 * progress, to the one range listener, and current value reads and sets that same progress.
 */
public class RangeSeekBarView extends SeekBar {
    private OnRangeSeekBarChangeListener mListener;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                if (mListener != null) mListener.onProgressChanged(RangeSeekBarView.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
                if (mListener != null) mListener.onStartTrackingTouch(RangeSeekBarView.this, getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                if (mListener != null) mListener.onStopTrackingTouch(RangeSeekBarView.this, getProgress());
            }
        });
    }

    public void setOnRangeSeekBarViewChangeListener(OnRangeSeekBarChangeListener listener) { mListener = listener; }
    public int getCurrentValue() { return getProgress(); }
    public void setCurrentValue(int value) { setProgress(value); }
}
