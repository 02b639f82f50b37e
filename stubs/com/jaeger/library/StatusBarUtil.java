// Stand-in for Jaeger's StatusBarUtil (com.jaeger.library.StatusBarUtil): lets the content draw behind
// a transparent status bar, or one tinted black at the given alpha (0..255), and moves an optional
// view down by the status bar's height so it is not covered.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class StatusBarUtil {
    private static final int OFFSET_TAG = 0x5ba70001;

    public static void setTransparent(Activity activity) { setTranslucentForImageViewInFragment(activity, 0, null); }

    public static void setTranslucentForImageViewInFragment(Activity activity, int statusBarAlpha, View needOffsetView) {
        if (activity == null) return;
        Window w = activity.getWindow();
        w.getDecorView().setSystemUiVisibility(w.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        w.setStatusBarColor(Color.argb(statusBarAlpha, 0, 0, 0));
        if (needOffsetView == null || needOffsetView.getTag(OFFSET_TAG) != null) return;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int h = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        if (needOffsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) needOffsetView.getLayoutParams();
            lp.topMargin += h;
            needOffsetView.setLayoutParams(lp);
        }
        needOffsetView.setTag(OFFSET_TAG, true);
    }
}
