/*
 * Binds the sign-up screen layout to typed fields. inflate builds the view tree from
 * R.layout.activity_sign_up and hands its root to bind. bind looks up nine child views by id and
 * passes them, with the root, to the private constructor. Callers either inflate through this
 * class or call bind on a view they already hold. Both paths end in bind, so every field of a
 * returned instance is non-null, and getRoot gives back the RelativeLayout to set as content or
 * add to a parent.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import org.calretra.R;

public final class ActivitySignUpBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; the child views are public so callers use them
   * directly.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnSignUp;

  @NonNull
  public final TextInputEditText edEmailSignUp;

  @NonNull
  public final TextInputEditText edNameSignUp;

  @NonNull
  public final TextInputEditText edPassConfirmSignUp;

  @NonNull
  public final TextInputEditText edPassSignUp;

  @NonNull
  public final ProgressBar progressSignUp;

  @NonNull
  public final TextView titleToolbarLogin;

  @NonNull
  public final Toolbar toolbarSignUp;

  @NonNull
  public final TextView tvHaveAccount;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ActivitySignUpBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton btnSignUp,
      @NonNull TextInputEditText edEmailSignUp, @NonNull TextInputEditText edNameSignUp,
      @NonNull TextInputEditText edPassConfirmSignUp, @NonNull TextInputEditText edPassSignUp,
      @NonNull ProgressBar progressSignUp, @NonNull TextView titleToolbarLogin,
      @NonNull Toolbar toolbarSignUp, @NonNull TextView tvHaveAccount) {
    this.rootView = rootView;
    this.btnSignUp = btnSignUp;
    this.edEmailSignUp = edEmailSignUp;
    this.edNameSignUp = edNameSignUp;
    this.edPassConfirmSignUp = edPassConfirmSignUp;
    this.edPassSignUp = edPassSignUp;
    this.progressSignUp = progressSignUp;
    this.titleToolbarLogin = titleToolbarLogin;
    this.toolbarSignUp = toolbarSignUp;
    this.tvHaveAccount = tvHaveAccount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use parent to build layout params for the root
    // without adding it; attaching happens separately below. When attachToParent is true, parent
    // must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignUpBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after any break, it still holds the id whose
    // lookup failed.
    int id;
    missingId: {
      // Each lookup first stores its id, then searches under rootView, and a null result breaks
      // out of missingId. Example: if btn_signUp is found but ed_email_signUp is not, the break
      // runs with id equal to R.id.ed_email_signUp, and that name goes into the exception. Checks
      // run in this order, so only the first missing view is reported.
      id = R.id.btn_signUp;
      MaterialButton btnSignUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUp == null) {
        break missingId;
      }

      id = R.id.ed_email_signUp;
      TextInputEditText edEmailSignUp = ViewBindings.findChildViewById(rootView, id);
      if (edEmailSignUp == null) {
        break missingId;
      }

      id = R.id.ed_name_signUp;
      TextInputEditText edNameSignUp = ViewBindings.findChildViewById(rootView, id);
      if (edNameSignUp == null) {
        break missingId;
      }

      id = R.id.ed_pass_confirm_signUp;
      TextInputEditText edPassConfirmSignUp = ViewBindings.findChildViewById(rootView, id);
      if (edPassConfirmSignUp == null) {
        break missingId;
      }

      id = R.id.ed_pass_signUp;
      TextInputEditText edPassSignUp = ViewBindings.findChildViewById(rootView, id);
      if (edPassSignUp == null) {
        break missingId;
      }

      id = R.id.progress_signUp;
      ProgressBar progressSignUp = ViewBindings.findChildViewById(rootView, id);
      if (progressSignUp == null) {
        break missingId;
      }

      id = R.id.titleToolbarLogin;
      TextView titleToolbarLogin = ViewBindings.findChildViewById(rootView, id);
      if (titleToolbarLogin == null) {
        break missingId;
      }

      id = R.id.toolbarSignUp;
      Toolbar toolbarSignUp = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSignUp == null) {
        break missingId;
      }

      id = R.id.tv_have_account;
      TextView tvHaveAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvHaveAccount == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if rootView
      // is not a RelativeLayout.
      return new ActivitySignUpBinding((RelativeLayout) rootView, btnSignUp, edEmailSignUp,
          edNameSignUp, edPassConfirmSignUp, edPassSignUp, progressSignUp, titleToolbarLogin,
          toolbarSignUp, tvHaveAccount);
    }
    // getResourceName turns the failing int id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
