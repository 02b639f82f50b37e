/*
 * Gives typed access to the views of the layout_forget_pass layout: an email field inside its
 * TextInputLayout, a send button, a message, a progress bar and a title. Both inflate overloads
 * build the tree from R.layout.layout_forget_pass and pass its root to bind. bind looks up each
 * child by resource id and either returns a filled binding or throws, naming the first id it could
 * not find. Every field is set once in the private constructor, so a binding stays tied to the one
 * tree it was built from.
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

public final class LayoutForgetPassBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; bind casts the root to LinearLayout
   * only after all six children are found.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSendPassReset;

  @NonNull
  public final TextInputLayout edEmailLoginInputText;

  @NonNull
  public final TextInputEditText edEmailPassReset;

  @NonNull
  public final TextView msgPassReset;

  @NonNull
  public final ProgressBar progressPassReset;

  @NonNull
  public final TextView titlePassReset;

  private LayoutForgetPassBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSendPassReset, @NonNull TextInputLayout edEmailLoginInputText,
      @NonNull TextInputEditText edEmailPassReset, @NonNull TextView msgPassReset,
      @NonNull ProgressBar progressPassReset, @NonNull TextView titlePassReset) {
    this.rootView = rootView;
    this.btnSendPassReset = btnSendPassReset;
    this.edEmailLoginInputText = edEmailLoginInputText;
    this.edEmailPassReset = edEmailPassReset;
    this.msgPassReset = msgPassReset;
    this.progressPassReset = progressPassReset;
    this.titlePassReset = titlePassReset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutForgetPassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutForgetPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so it can supply layout params for the root; attaching is done by hand
    // below, so the root, never parent, reaches bind. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_forget_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutForgetPassBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Each step stores its id before searching, and a null result breaks out past the return with
    // id still naming that view. Lookups run in the listed order, so if msg_pass_reset and
    // title_pass_reset were both absent the error would name msg_pass_reset.
    missingId: {
      id = R.id.btn_send_pass_reset;
      MaterialButton btnSendPassReset = ViewBindings.findChildViewById(rootView, id);
      if (btnSendPassReset == null) {
        break missingId;
      }

      id = R.id.ed_email_login_InputText;
      TextInputLayout edEmailLoginInputText = ViewBindings.findChildViewById(rootView, id);
      if (edEmailLoginInputText == null) {
        break missingId;
      }

      id = R.id.ed_email_pass_reset;
      TextInputEditText edEmailPassReset = ViewBindings.findChildViewById(rootView, id);
      if (edEmailPassReset == null) {
        break missingId;
      }

      id = R.id.msg_pass_reset;
      TextView msgPassReset = ViewBindings.findChildViewById(rootView, id);
      if (msgPassReset == null) {
        break missingId;
      }

      id = R.id.progress_pass_reset;
      ProgressBar progressPassReset = ViewBindings.findChildViewById(rootView, id);
      if (progressPassReset == null) {
        break missingId;
      }

      id = R.id.title_pass_reset;
      TextView titlePassReset = ViewBindings.findChildViewById(rootView, id);
      if (titlePassReset == null) {
        break missingId;
      }

      return new LayoutForgetPassBinding((LinearLayout) rootView, btnSendPassReset,
          edEmailLoginInputText, edEmailPassReset, msgPassReset, progressPassReset,
          titlePassReset);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
