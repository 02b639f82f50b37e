// Stand-in for jd-alexander's LikeButton (com.like.LikeButton): an icon that a tap toggles between the
// like and unlike drawables, then tells OnLikeListener; setLiked only changes the state and icon. A
// disabled button ignores taps.
package com.like;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LikeButton extends FrameLayout {
    private final ImageView mIcon;
    private Drawable mLikeDrawable, mUnlikeDrawable;
    private boolean mLiked;
    private OnLikeListener mListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (!isEnabled()) return;
            setLiked(!mLiked);
            if (mListener == null) return;
            if (mLiked) mListener.liked(this); else mListener.unLiked(this);
        });
    }

    public boolean isLiked() { return mLiked; }

    public void setLiked(boolean liked) {
        mLiked = liked;
        mIcon.setImageDrawable(liked ? mLikeDrawable : mUnlikeDrawable);
    }

    public void setLikeDrawable(Drawable d) { mLikeDrawable = d; setLiked(mLiked); }
    public void setUnlikeDrawable(Drawable d) { mUnlikeDrawable = d; setLiked(mLiked); }
    public void setOnLikeListener(OnLikeListener listener) { mListener = listener; }
}
