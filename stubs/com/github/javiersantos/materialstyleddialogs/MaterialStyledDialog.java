// Stand-in for javiersantos's MaterialStyledDialogs (com.github.javiersantos.materialstyleddialogs):
// the Builder makes a plain AlertDialog with a header (the icon over the header drawable), title,
// description, custom view and positive/negative buttons that call their callbacks.
package com.github.javiersantos.materialstyleddialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

/**
 * The Style given to the Builder is stored but never read, so every dialog gets the same
 * icon-over-header layout, unlike the library, where HEADER_WITH_TITLE puts the title in the
 * header in place of the icon.
 */
public class MaterialStyledDialog {
    public interface ButtonCallback {
        void onClick(MaterialStyledDialog dialog);
    }

    private final AlertDialog mDialog;

    private MaterialStyledDialog(Builder b) {
        Context ctx = b.context;
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        if (b.headerRes != 0 || b.iconRes != 0) {
            ImageView header = new ImageView(ctx);
            if (b.headerRes != 0) header.setBackgroundResource(b.headerRes);
            if (b.iconRes != 0) header.setImageResource(b.iconRes);
            header.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int h = (int) (96 * ctx.getResources().getDisplayMetrics().density);
            int pad = h / 6;
            header.setPadding(pad, pad, pad, pad);
            root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
        }
        if (b.customView != null) {
            if (b.customView.getParent() instanceof ViewGroup) ((ViewGroup) b.customView.getParent()).removeView(b.customView);
            root.addView(b.customView);
        }
        AlertDialog.Builder ab = new AlertDialog.Builder(ctx).setView(root);
        if (b.title != null) ab.setTitle(b.title);
        if (b.description != null) ab.setMessage(b.description);
        if (b.positiveText != null) ab.setPositiveButton(b.positiveText, (d, w) -> { if (b.onPositive != null) b.onPositive.onClick(this); });
        if (b.negativeText != null) ab.setNegativeButton(b.negativeText, (d, w) -> { if (b.onNegative != null) b.onNegative.onClick(this); });
        mDialog = ab.create();
        if (!b.animate && mDialog.getWindow() != null) mDialog.getWindow().setWindowAnimations(0);
    }

    public void show() { mDialog.show(); }
    public void dismiss() { mDialog.dismiss(); }

    public static class Builder {
        final Context context;
        CharSequence title, description, positiveText, negativeText;
        int headerRes, iconRes;
        boolean animate = true;
        Style style = Style.HEADER_WITH_ICON;
        View customView;
        ButtonCallback onPositive, onNegative;

        public Builder(Context context) { this.context = context; }

        public Builder setTitle(CharSequence t) { title = t; return this; }
        public Builder setDescription(CharSequence d) { description = d; return this; }
        public Builder setStyle(Style s) { style = s; return this; }
        public Builder setHeaderDrawable(int drawableRes) { headerRes = drawableRes; return this; }
        public Builder setIcon(int drawableRes) { iconRes = drawableRes; return this; }
        public Builder withDialogAnimation(boolean animate) { this.animate = animate; return this; }
        public Builder setPositiveText(CharSequence t) { positiveText = t; return this; }
        public Builder setNegativeText(CharSequence t) { negativeText = t; return this; }
        public Builder setCustomView(View v) { customView = v; return this; }
        public Builder onPositive(ButtonCallback cb) { onPositive = cb; return this; }
        public Builder onNegative(ButtonCallback cb) { onNegative = cb; return this; }
        public MaterialStyledDialog build() { return new MaterialStyledDialog(this); }
    }
}
