// Stand-in for xw's BubbleSeekBar (com.xw.repo.BubbleSeekBar): a SeekBar over 0..10 (android:max may
// change it). Every change calls onProgressChanged; a change that is not part of a drag, and the
// end of a drag, also call getProgressOnFinally (the drag's end first calls getProgressOnActionUp).
// Java, because callers override the listener with both nullable and non-null BubbleSeekBar.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {
    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);
        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    private OnProgressChangedListener mListener;
    private boolean mTracking;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "max") == null) setMax(10);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                if (mListener == null) return;
                mListener.onProgressChanged(BubbleSeekBar.this, progress, progress, fromUser);
                if (!mTracking) mListener.getProgressOnFinally(BubbleSeekBar.this, progress, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) { mTracking = true; }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                mTracking = false;
                if (mListener == null) return;
                mListener.getProgressOnActionUp(BubbleSeekBar.this, getProgress(), getProgress());
                mListener.getProgressOnFinally(BubbleSeekBar.this, getProgress(), getProgress(), true);
            }
        });
    }

    public void setProgress(float progress) { setProgress(Math.round(progress)); }
    public OnProgressChangedListener getOnProgressChangedListener() { return mListener; }
    public void setOnProgressChangedListener(OnProgressChangedListener listener) { mListener = listener; }
}
