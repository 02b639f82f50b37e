// Stand-in for Chris Banes's PhotoView (com.github.chrisbanes.photoview.PhotoView): an ImageView that
// reports single taps, as a tap on the shown image (with its relative position) or outside it. It
// does not zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Only the inflation constructor exists here, while PhotoView can also be built from a Context
 * alone.
 */
public class PhotoView extends ImageView {
    private OnPhotoTapListener mPhotoTap;
    private OnOutsidePhotoTapListener mOutsideTap;
    private final GestureDetector mDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) { return true; }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    private void onTap(float x, float y) {
        Drawable d = getDrawable();
        RectF r = null;
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            getImageMatrix().mapRect(r);
            r.offset(getPaddingLeft(), getPaddingTop());
        }
        if (r != null && r.contains(x, y)) {
            if (mPhotoTap != null) mPhotoTap.onPhotoTap(this, (x - r.left) / r.width(), (y - r.top) / r.height());
        } else if (mOutsideTap != null) {
            mOutsideTap.onOutsidePhotoTap(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) { mPhotoTap = listener; }
    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) { mOutsideTap = listener; }
}
