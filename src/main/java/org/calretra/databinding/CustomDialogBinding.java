/*
 * Gives typed access to the title and three buttons of the custom_dialog layout, whose root must
 * be a LinearLayout. inflate builds the view tree and hands it to bind. bind resolves each child
 * by id and throws if any is absent, so a returned binding never holds a null field.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.calretra.R;

public final class CustomDialogBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the view given to bind, cast from View.
     */
    private final LinearLayout rootView;

    public final MaterialButton btnMXPlayer;

    public final MaterialButton btnOtherApps;

    public final MaterialButton btnPlayer;

    public final TextView titleWatchDialog;

    private CustomDialogBinding(LinearLayout rootView, MaterialButton btnMXPlayer,
                                MaterialButton btnOtherApps, MaterialButton btnPlayer,
                                TextView titleWatchDialog) {
        this.rootView = rootView;
        this.btnMXPlayer = btnMXPlayer;
        this.btnOtherApps = btnOtherApps;
        this.btnPlayer = btnPlayer;
        this.titleWatchDialog = titleWatchDialog;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CustomDialogBinding inflate(LayoutInflater inflater) {
        // With a null parent and no attaching, the caller must put getRoot() into a hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    public static CustomDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        // Attaching is done below rather than here, because inflate with attach true would return
        // the parent, and bind needs the inflated root itself.
        View root = inflater.inflate(R.layout.custom_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CustomDialogBinding bind(View rootView) {
        int id;
        missingId: {
            // Lookups run in this order and stop at the first missing view, so only that one is
            // named in the exception even when several are absent.
            id = R.id.btn_MXPlayer;
            MaterialButton btnMXPlayer = ViewBindings.findChildViewById(rootView, id);
            if (btnMXPlayer == null) {
                break missingId;
            }

            id = R.id.btn_other_apps;
            MaterialButton btnOtherApps = ViewBindings.findChildViewById(rootView, id);
            if (btnOtherApps == null) {
                break missingId;
            }

            id = R.id.btn_player;
            MaterialButton btnPlayer = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayer == null) {
                break missingId;
            }

            id = R.id.title_watch_dialog;
            TextView titleWatchDialog = ViewBindings.findChildViewById(rootView, id);
            if (titleWatchDialog == null) {
                break missingId;
            }

            // The cast runs only after every child is found, so a root that is not a LinearLayout
            // throws ClassCastException instead of the missing-view error.
            return new CustomDialogBinding((LinearLayout) rootView, btnMXPlayer, btnOtherApps,
                    btnPlayer, titleWatchDialog);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
