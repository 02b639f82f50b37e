/*
 * Wraps the custom_download_dialog layout: a title and four buttons under a LinearLayout root.
 * Callers go through inflate, which passes the inflated root to bind, or call bind on an existing
 * view. bind checks five ids in a fixed order. The labeled block exits on the first miss, and the
 * code after it reports that id by name, so a returned binding has every field set.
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

public final class CustomDownloadDialogBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final MaterialButton btnADM;

    public final MaterialButton btnDownloadDialog;

    public final MaterialButton btnNormalDownload;

    public final MaterialButton btnOtherAppsDownload;

    public final TextView titleDownloadDialog;

    private CustomDownloadDialogBinding(LinearLayout rootView, MaterialButton btnADM,
                                        MaterialButton btnDownloadDialog,
                                        MaterialButton btnNormalDownload,
                                        MaterialButton btnOtherAppsDownload,
                                        TextView titleDownloadDialog) {
        this.rootView = rootView;
        this.btnADM = btnADM;
        this.btnDownloadDialog = btnDownloadDialog;
        this.btnNormalDownload = btnNormalDownload;
        this.btnOtherAppsDownload = btnOtherAppsDownload;
        this.titleDownloadDialog = titleDownloadDialog;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CustomDownloadDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CustomDownloadDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                      boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_download_dialog, parent, false);
        // The root is added before bind checks its children, so if bind throws, the incomplete
        // view is still attached to parent. A null parent here throws NullPointerException before
        // bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CustomDownloadDialogBinding bind(View rootView) {
        int id;
        // Each break jumps past the return to the error path below, so reaching the return means
        // all five lookups succeeded.
        missingId: {
            id = R.id.btn_ADM;
            MaterialButton btnADM = ViewBindings.findChildViewById(rootView, id);
            if (btnADM == null) {
                break missingId;
            }

            id = R.id.btn_download_dialog;
            MaterialButton btnDownloadDialog = ViewBindings.findChildViewById(rootView, id);
            if (btnDownloadDialog == null) {
                break missingId;
            }

            id = R.id.btn_normal_download;
            MaterialButton btnNormalDownload = ViewBindings.findChildViewById(rootView, id);
            if (btnNormalDownload == null) {
                break missingId;
            }

            id = R.id.btn_other_apps_download;
            MaterialButton btnOtherAppsDownload = ViewBindings.findChildViewById(rootView, id);
            if (btnOtherAppsDownload == null) {
                break missingId;
            }

            id = R.id.title_download_dialog;
            TextView titleDownloadDialog = ViewBindings.findChildViewById(rootView, id);
            if (titleDownloadDialog == null) {
                break missingId;
            }

            return new CustomDownloadDialogBinding((LinearLayout) rootView, btnADM,
                    btnDownloadDialog, btnNormalDownload, btnOtherAppsDownload,
                    titleDownloadDialog);
        }
        // For example, if btn_normal_download is absent, the first two lookups pass, id holds
        // R.id.btn_normal_download at the break, and the message ends with that resource's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
