/*
 * Binds the contact-us layout: a title TextView, a TextInputEditText and its TextInputLayout, a
 * send button and a ProgressBar, all under a LinearLayout root. The one-argument inflate delegates
 * to the three-argument one with no parent, which inflates, optionally attaches and hands the root
 * to bind. bind resolves the five children in field order and stops at the first one missing,
 * throwing a NullPointerException that carries that view's resource name. A binding is therefore
 * returned only when every field can be filled.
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

public final class LayoutContactUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSendContactUs;

  @NonNull
  public final TextInputEditText edContactUs;

  @NonNull
  public final TextInputLayout edContactUsInputText;

  @NonNull
  public final ProgressBar progressContactUs;

  @NonNull
  public final TextView titleContactUs;

  private LayoutContactUsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSendContactUs, @NonNull TextInputEditText edContactUs,
      @NonNull TextInputLayout edContactUsInputText, @NonNull ProgressBar progressContactUs,
      @NonNull TextView titleContactUs) {
    this.rootView = rootView;
    this.btnSendContactUs = btnSendContactUs;
    this.edContactUs = edContactUs;
    this.edContactUsInputText = edContactUsInputText;
    this.progressContactUs = progressContactUs;
    this.titleContactUs = titleContactUs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to derive layout parameters from, and the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContactUsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that view's id; if btn_send_contact_us is
    // found but ed_contact_us is not, the exception names ed_contact_us and the remaining three
    // views are never searched.
    missingId: {
      id = R.id.btn_send_contact_us;
      MaterialButton btnSendContactUs = ViewBindings.findChildViewById(rootView, id);
      if (btnSendContactUs == null) {
        break missingId;
      }

      id = R.id.ed_contact_us;
      TextInputEditText edContactUs = ViewBindings.findChildViewById(rootView, id);
      if (edContactUs == null) {
        break missingId;
      }

      id = R.id.ed_contact_us_InputText;
      TextInputLayout edContactUsInputText = ViewBindings.findChildViewById(rootView, id);
      if (edContactUsInputText == null) {
        break missingId;
      }

      id = R.id.progress_contact_us;
      ProgressBar progressContactUs = ViewBindings.findChildViewById(rootView, id);
      if (progressContactUs == null) {
        break missingId;
      }

      id = R.id.title_contact_us;
      TextView titleContactUs = ViewBindings.findChildViewById(rootView, id);
      if (titleContactUs == null) {
        break missingId;
      }

      return new LayoutContactUsBinding((LinearLayout) rootView, btnSendContactUs, edContactUs,
          edContactUsInputText, progressContactUs, titleContactUs);
    }
    // Reached only after a lookup returned null; getResourceName turns the numeric id into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
