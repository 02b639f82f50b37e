/*
 * Binds the activity_login layout: two buttons, two text inputs with their wrapping input layouts,
 * a progress bar, a toolbar with its title, and three text views. inflate builds the tree and
 * passes its root to bind. bind looks up the twelve children in a fixed order, records each id
 * before its lookup, and stops at the first one missing. Only a full set of lookups reaches the
 * private constructor, so no field of a returned binding is null. A missing view raises a
 * NullPointerException with the resource name of its id.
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
import com.google.android.material.textfield.TextInputLayout;

import org.calretra.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Shares its object with mainLayout, since bind passes rootView for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnLoginGoogle;

  @NonNull
  public final TextInputEditText edEmailLogin;

  @NonNull
  public final TextInputLayout edEmailLoginInputText;

  @NonNull
  public final TextInputLayout edEmailPassInputText;

  @NonNull
  public final TextInputEditText edPassLogin;

  /**
   * Not looked up by id: bind assigns the root view itself here.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final ProgressBar progressLogin;

  @NonNull
  public final TextView titleToolbarLogin;

  @NonNull
  public final Toolbar toolbarLogin;

  @NonNull
  public final TextView tvCreateAccount;

  @NonNull
  public final TextView tvForgetPass;

  @NonNull
  public final TextView tvOr;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton btnLogin,
      @NonNull MaterialButton btnLoginGoogle, @NonNull TextInputEditText edEmailLogin,
      @NonNull TextInputLayout edEmailLoginInputText,
      @NonNull TextInputLayout edEmailPassInputText, @NonNull TextInputEditText edPassLogin,
      @NonNull RelativeLayout mainLayout, @NonNull ProgressBar progressLogin,
      @NonNull TextView titleToolbarLogin, @NonNull Toolbar toolbarLogin,
      @NonNull TextView tvCreateAccount, @NonNull TextView tvForgetPass, @NonNull TextView tvOr) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnLoginGoogle = btnLoginGoogle;
    this.edEmailLogin = edEmailLogin;
    this.edEmailLoginInputText = edEmailLoginInputText;
    this.edEmailPassInputText = edEmailPassInputText;
    this.edPassLogin = edPassLogin;
    this.mainLayout = mainLayout;
    this.progressLogin = progressLogin;
    this.titleToolbarLogin = titleToolbarLogin;
    this.toolbarLogin = toolbarLogin;
    this.tvCreateAccount = tvCreateAccount;
    this.tvForgetPass = tvForgetPass;
    this.tvOr = tvOr;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree without a parent, so no parent layout params are applied and the caller must
    // attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here in both cases, so the parent supplies layout params only. The
    // returned view is the inflated root, which bind needs, not the parent that inflate returns
    // when it attaches.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so a break leaves it naming the failed view. For example, if
    // tv_forget_pass is missing, id equals R.id.tv_forget_pass at the break.
    int id;
    // Breaking out of this labeled block skips the return and goes to the error code. Success
    // returns from inside, so the code after the block handles only the failure case.
    missingId: {
      id = R.id.btn_login;
      // The generic result of findChildViewById is cast to MaterialButton at this assignment, so
      // an id that points at another widget type throws ClassCastException rather than the
      // missing-view error.
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, R.id.btn_login);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_login_google;
      MaterialButton btnLoginGoogle = ViewBindings.findChildViewById(rootView, R.id.btn_login_google);
      if (btnLoginGoogle == null) {
        break missingId;
      }

      id = R.id.ed_email_login;
      TextInputEditText edEmailLogin = ViewBindings.findChildViewById(rootView, R.id.ed_email_login);
      if (edEmailLogin == null) {
        break missingId;
      }

      id = R.id.ed_email_login_InputText;
      TextInputLayout edEmailLoginInputText = ViewBindings.findChildViewById(rootView, R.id.ed_email_login_InputText);
      if (edEmailLoginInputText == null) {
        break missingId;
      }

      id = R.id.ed_email_pass_InputText;
      TextInputLayout edEmailPassInputText = ViewBindings.findChildViewById(rootView, R.id.ed_email_pass_InputText);
      if (edEmailPassInputText == null) {
        break missingId;
      }

      id = R.id.ed_pass_login;
      TextInputEditText edPassLogin = ViewBindings.findChildViewById(rootView, R.id.ed_pass_login);
      if (edPassLogin == null) {
        break missingId;
      }

      // This cast sets no id, so a root of another type fails with ClassCastException instead of
      // the NullPointerException below.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.progress_login;
      ProgressBar progressLogin = ViewBindings.findChildViewById(rootView, R.id.progress_login);
      if (progressLogin == null) {
        break missingId;
      }

      id = R.id.titleToolbarLogin;
      TextView titleToolbarLogin = ViewBindings.findChildViewById(rootView, R.id.titleToolbarLogin);
      if (titleToolbarLogin == null) {
        break missingId;
      }

      id = R.id.toolbarLogin;
      Toolbar toolbarLogin = ViewBindings.findChildViewById(rootView, R.id.toolbarLogin);
      if (toolbarLogin == null) {
        break missingId;
      }

      id = R.id.tv_create_account;
      TextView tvCreateAccount = ViewBindings.findChildViewById(rootView, R.id.tv_create_account);
      if (tvCreateAccount == null) {
        break missingId;
      }

      id = R.id.tv_forget_pass;
      TextView tvForgetPass = ViewBindings.findChildViewById(rootView, R.id.tv_forget_pass);
      if (tvForgetPass == null) {
        break missingId;
      }

      id = R.id.tv_or;
      TextView tvOr = ViewBindings.findChildViewById(rootView, R.id.tv_or);
      if (tvOr == null) {
        break missingId;
      }

      // The lookups run in declaration order, so when several views are absent only the first in
      // this order is reported.
      return new ActivityLoginBinding((RelativeLayout) rootView, btnLogin, btnLoginGoogle,
          edEmailLogin, edEmailLoginInputText, edEmailPassInputText, edPassLogin, mainLayout,
          progressLogin, titleToolbarLogin, toolbarLogin, tvCreateAccount, tvForgetPass, tvOr);
    }
    // getResourceName expands the int id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
