// Stand-in for mancj's MaterialSearchBar (com.mancj.materialsearchbar.MaterialSearchBar): a bar with one
// text field. Text changes go to the added TextWatchers; the keyboard's search action calls
// onSearchConfirmed; openSearch/closeSearch focus or leave the field and call onSearchStateChanged.
package com.mancj.materialsearchbar;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MaterialSearchBar extends FrameLayout {
    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);
        void onSearchConfirmed(CharSequence text);
        void onButtonClicked(int buttonCode);
    }

    private final EditText mField;
    private OnSearchActionListener mListener;
    private boolean mSearchEnabled;

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mField = new EditText(context);
        mField.setSingleLine(true);
        mField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mField.setOnEditorActionListener((v, actionId, event) -> {
            if (mListener != null) mListener.onSearchConfirmed(mField.getText());
            return true;
        });
        addView(mField, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addTextChangeListener(TextWatcher watcher) { mField.addTextChangedListener(watcher); }
    public void setOnSearchActionListener(OnSearchActionListener listener) { mListener = listener; }
    public void setCardViewElevation(int elevation) { setElevation(elevation); }
    /** This stand-in shows no suggestion list, so there is nothing to limit. */
    public void setMaxSuggestionCount(int count) {}

    public void openSearch() { setSearchEnabled(true); }
    public void closeSearch() { setSearchEnabled(false); }

    private void setSearchEnabled(boolean enabled) {
        if (enabled) mField.requestFocus(); else mField.clearFocus();
        if (enabled != mSearchEnabled && mListener != null) mListener.onSearchStateChanged(enabled);
        mSearchEnabled = enabled;
    }
}
