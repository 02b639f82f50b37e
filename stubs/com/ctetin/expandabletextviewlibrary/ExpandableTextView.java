// Stand-in for MZCretin's ExpandableTextView (com.ctetin.expandabletextviewlibrary.ExpandableTextView):
// a TextView that shows its content with web links and @mentions made clickable; tapping one calls
// OnLinkClickListener with LINK_TYPE or MENTION_TYPE and the tapped text.
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import com.ctetin.expandabletextviewlibrary.app.LinkType;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The whole content always shows, with no fold or expand control, unlike the library, which cuts
 * long text to a few lines behind an expand toggle.
 */
public class ExpandableTextView extends TextView {
    /** Group 1: a web link; group 2: an @mention. */
    private static final Pattern SPANS = Pattern.compile("((?:https?://|www\\.)[^\\s]+)|(@\\w+)");

    public interface OnLinkClickListener {
        void onLinkClickListener(LinkType type, String content, String selfContent);
    }

    private String mContent = "";
    private OnLinkClickListener mListener;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public String getContent() { return mContent; }

    public void setContent(String content) {
        mContent = content == null ? "" : content;
        SpannableString s = new SpannableString(mContent);
        Matcher m = SPANS.matcher(mContent);
        while (m.find()) {
            final String found = m.group();
            final LinkType type = m.group(1) != null ? LinkType.LINK_TYPE : LinkType.MENTION_TYPE;
            s.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mListener != null) mListener.onLinkClickListener(type, found, found);
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(s);
    }

    public void setLinkClickListener(OnLinkClickListener listener) { mListener = listener; }
}
