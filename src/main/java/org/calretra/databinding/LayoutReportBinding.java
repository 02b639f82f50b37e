/*
 * Binds the layout_report layout: a LinearLayout root with a send button, a TextInputEditText, a
 * TextInputLayout, a ProgressBar and a TextView. The inflate overloads produce the root and pass
 * it to bind. bind resolves all five children by id and returns one binding through the private
 * constructor. A binding is never partly filled, because a missing child throws instead.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.calretra.R;

public final class LayoutReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSendReport;

  @NonNull
  public final TextInputEditText edReport;

  @NonNull
  public final TextInputLayout edReportInputText;

  @NonNull
  public final ProgressBar progressReport;

  @NonNull
  public final TextView textReport;

  private LayoutReportBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSendReport, @NonNull TextInputEditText edReport,
      @NonNull TextInputLayout edReportInputText, @NonNull ProgressBar progressReport,
      @NonNull TextView textReport) {
    this.rootView = rootView;
    this.btnSendReport = btnSendReport;
    this.edReport = edReport;
    this.edReportInputText = edReportInputText;
    this.progressReport = progressReport;
    this.textReport = textReport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the root itself. If attachToParent is true and
    // parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.layout_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReportBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The five lookups run in the order btn_send_report, ed_report, ed_report_InputText,
    // progress_report, text_report. For example, if only progress_report is absent, three finds
    // succeed and the fourth returns null. id then stays at R.id.progress_report, and text_report
    // is never looked up.
    missingId: {
      id = R.id.btn_send_report;
      MaterialButton btnSendReport = ViewBindings.findChildViewById(rootView, id);
      if (btnSendReport == null) {
        break missingId;
      }

      id = R.id.ed_report;
      TextInputEditText edReport = ViewBindings.findChildViewById(rootView, id);
      if (edReport == null) {
        break missingId;
      }

      id = R.id.ed_report_InputText;
      TextInputLayout edReportInputText = ViewBindings.findChildViewById(rootView, id);
      if (edReportInputText == null) {
        break missingId;
      }

      id = R.id.progress_report;
      ProgressBar progressReport = ViewBindings.findChildViewById(rootView, id);
      if (progressReport == null) {
        break missingId;
      }

      id = R.id.text_report;
      TextView textReport = ViewBindings.findChildViewById(rootView, id);
      if (textReport == null) {
        break missingId;
      }

      // Requires rootView to be a LinearLayout, or the cast throws ClassCastException.
      return new LayoutReportBinding((LinearLayout) rootView, btnSendReport, edReport,
          edReportInputText, progressReport, textReport);
    }
    // This line is reached only by a break, so id names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
