/*
 * Binds the views of the comments_reports_item layout to typed fields. Both inflate overloads
 * inflate the layout and pass the root to bind. bind checks the five required children in a fixed
 * order and builds the binding only when all of them are found. The card at the root stays private
 * behind getRoot, and the public child fields are final once bind succeeds.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.google.android.material.card.MaterialCardView;

import org.calretra.R;

public final class CommentsReportsItemBinding implements ViewBinding {
    /**
     * This is the view passed to bind, cast there, so a layout whose root is not a
     * MaterialCardView fails in bind.
     */
    private final MaterialCardView rootView;

    public final FrameLayout btnMenuCommentReport;

    public final ExpandableTextView tvCommentReport;

    public final TextView tvCountReports;

    public final TextView tvSpoilerCommentReport;

    public final TextView tvTimeReport;

    private CommentsReportsItemBinding(MaterialCardView rootView, FrameLayout btnMenuCommentReport,
                                       ExpandableTextView tvCommentReport, TextView tvCountReports,
                                       TextView tvSpoilerCommentReport, TextView tvTimeReport) {
        this.rootView = rootView;
        this.btnMenuCommentReport = btnMenuCommentReport;
        this.tvCommentReport = tvCommentReport;
        this.tvCountReports = tvCountReports;
        this.tvSpoilerCommentReport = tvSpoilerCommentReport;
        this.tvTimeReport = tvTimeReport;
    }

    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }

    public static CommentsReportsItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CommentsReportsItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                     boolean attachToParent) {
        // The layout is always inflated with attach false and added by hand below, so the parent
        // still supplies layout params; attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.comments_reports_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CommentsReportsItemBinding bind(View rootView) {
        int id;
        // id is assigned before each lookup, so after a break it still holds the id that was not
        // found; a missing tvCountReports leaves id equal to R.id.tvCountReports.
        missingId: {
            id = R.id.btnMenuCommentReport;
            FrameLayout btnMenuCommentReport = ViewBindings.findChildViewById(rootView, id);
            if (btnMenuCommentReport == null) {
                break missingId;
            }

            id = R.id.tvCommentReport;
            ExpandableTextView tvCommentReport = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentReport == null) {
                break missingId;
            }

            id = R.id.tvCountReports;
            TextView tvCountReports = ViewBindings.findChildViewById(rootView, id);
            if (tvCountReports == null) {
                break missingId;
            }

            id = R.id.tvSpoilerCommentReport;
            TextView tvSpoilerCommentReport = ViewBindings.findChildViewById(rootView, id);
            if (tvSpoilerCommentReport == null) {
                break missingId;
            }

            id = R.id.tvTimeReport;
            TextView tvTimeReport = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeReport == null) {
                break missingId;
            }

            return new CommentsReportsItemBinding((MaterialCardView) rootView, btnMenuCommentReport,
                    tvCommentReport, tvCountReports, tvSpoilerCommentReport, tvTimeReport);
        }
        // Turns that id into its resource name, of the form package:type/entry, so the message
        // names the view instead of an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
