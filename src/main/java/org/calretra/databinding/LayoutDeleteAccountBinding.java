/*
 * Gives typed access to the delete-account layout: two MaterialButtons, a CheckBox and two
 * TextViews under a LinearLayout root. Both inflate overloads inflate the layout without attaching
 * it, add it to the parent only on request, and finish in bind. bind searches under the root for
 * each child id in turn. It returns a binding only when all five are present, and otherwise throws
 * a NullPointerException naming the first id that was absent.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.calretra.R;

public final class LayoutDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancelDeleteAccount;

  @NonNull
  public final MaterialButton btnDeleteAccount;

  @NonNull
  public final CheckBox checkboxDeleteAccount;

  @NonNull
  public final TextView tvDeleteAccountCounter;

  @NonNull
  public final TextView tvNoteForDeleteAccount;

  private LayoutDeleteAccountBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancelDeleteAccount, @NonNull MaterialButton btnDeleteAccount,
      @NonNull CheckBox checkboxDeleteAccount, @NonNull TextView tvDeleteAccountCounter,
      @NonNull TextView tvNoteForDeleteAccount) {
    this.rootView = rootView;
    this.btnCancelDeleteAccount = btnCancelDeleteAccount;
    this.btnDeleteAccount = btnDeleteAccount;
    this.checkboxDeleteAccount = checkboxDeleteAccount;
    this.tvDeleteAccountCounter = tvDeleteAccountCounter;
    this.tvNoteForDeleteAccount = tvNoteForDeleteAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when attachToParent is true; attaching afterwards with
    // addView appends the root as the parent's last child.
    View root = inflater.inflate(R.layout.layout_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeleteAccountBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its last assigned value survives the break and
    // can be named in the exception below.
    int id;
    missingId: {
      // Lookups run in field declaration order; reordering them changes only which id is reported
      // when several views are missing at once.
      id = R.id.btnCancelDeleteAccount;
      MaterialButton btnCancelDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDeleteAccount == null) {
        break missingId;
      }

      id = R.id.btnDeleteAccount;
      MaterialButton btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.checkboxDeleteAccount;
      CheckBox checkboxDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDeleteAccount == null) {
        break missingId;
      }

      id = R.id.tvDeleteAccountCounter;
      TextView tvDeleteAccountCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccountCounter == null) {
        break missingId;
      }

      id = R.id.tvNoteForDeleteAccount;
      TextView tvNoteForDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteForDeleteAccount == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast fails with ClassCastException even
      // though every child was found.
      return new LayoutDeleteAccountBinding((LinearLayout) rootView, btnCancelDeleteAccount,
          btnDeleteAccount, checkboxDeleteAccount, tvDeleteAccountCounter, tvNoteForDeleteAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
