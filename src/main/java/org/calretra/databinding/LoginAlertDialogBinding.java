/*
 * Binds the login_alert_dialog layout, a LinearLayout with a MaterialButton and a TextView, to
 * typed fields. inflate builds the tree and defers to bind, which looks up btn_login_dialog and
 * then text_login_dialog. bind constructs the object only once both are found; otherwise it
 * throws, naming the missing id.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.calretra.R;

public final class LoginAlertDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnLoginDialog;

  @NonNull
  public final TextView textLoginDialog;

  private LoginAlertDialogBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnLoginDialog, @NonNull TextView textLoginDialog) {
    this.rootView = rootView;
    this.btnLoginDialog = btnLoginDialog;
    this.textLoginDialog = textLoginDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root comes back detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. attachToParent is applied by hand below and
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.login_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginAlertDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    // The button is checked before the text, so when both are missing the exception names
    // btn_login_dialog.
    missingId: {
      id = R.id.btn_login_dialog;
      MaterialButton btnLoginDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginDialog == null) {
        break missingId;
      }

      id = R.id.text_login_dialog;
      TextView textLoginDialog = ViewBindings.findChildViewById(rootView, id);
      if (textLoginDialog == null) {
        break missingId;
      }

      return new LoginAlertDialogBinding((LinearLayout) rootView, btnLoginDialog, textLoginDialog);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
