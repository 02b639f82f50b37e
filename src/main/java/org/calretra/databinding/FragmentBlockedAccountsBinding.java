/*
 * Binds R.layout.fragment_blocked_accounts, giving typed access to its FrameLayout root and five
 * child views. inflate creates the tree and delegates to bind. bind resolves each child ID in turn
 * and returns a new instance only when every one is present; otherwise it throws with the missing
 * ID's resource name.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.calretra.R;

public final class FragmentBlockedAccountsBinding implements ViewBinding {
  /**
   * Returned by getRoot and only ever set from the view passed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnReloadBlockedAccounts;

  @NonNull
  public final LinearLayout layoutReloadBlockedAccounts;

  @NonNull
  public final ProgressBar progressBlockedAccounts;

  @NonNull
  public final RecyclerView recyclerViewBlockedAccounts;

  @NonNull
  public final TextView tvNotFoundBlockedAccounts;

  /**
   * Only bind calls this, after confirming that all five views exist.
   */
  private FragmentBlockedAccountsBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnReloadBlockedAccounts,
      @NonNull LinearLayout layoutReloadBlockedAccounts,
      @NonNull ProgressBar progressBlockedAccounts,
      @NonNull RecyclerView recyclerViewBlockedAccounts,
      @NonNull TextView tvNotFoundBlockedAccounts) {
    this.rootView = rootView;
    this.btnReloadBlockedAccounts = btnReloadBlockedAccounts;
    this.layoutReloadBlockedAccounts = layoutReloadBlockedAccounts;
    this.progressBlockedAccounts = progressBlockedAccounts;
    this.recyclerViewBlockedAccounts = recyclerViewBlockedAccounts;
    this.tvNotFoundBlockedAccounts = tvNotFoundBlockedAccounts;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockedAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockedAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning parent in place of the new root; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_blocked_accounts, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockedAccountsBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and falls through to the exception below.
    missingId: {
      id = R.id.btnReloadBlockedAccounts;
      // If a view of another class is found under this ID, the assignment throws
      // ClassCastException rather than yielding null.
      MaterialButton btnReloadBlockedAccounts = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadBlockedAccounts == null) {
        break missingId;
      }

      id = R.id.layoutReloadBlockedAccounts;
      LinearLayout layoutReloadBlockedAccounts = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadBlockedAccounts == null) {
        break missingId;
      }

      id = R.id.progressBlockedAccounts;
      ProgressBar progressBlockedAccounts = ViewBindings.findChildViewById(rootView, id);
      if (progressBlockedAccounts == null) {
        break missingId;
      }

      id = R.id.recyclerViewBlockedAccounts;
      RecyclerView recyclerViewBlockedAccounts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBlockedAccounts == null) {
        break missingId;
      }

      id = R.id.tvNotFoundBlockedAccounts;
      TextView tvNotFoundBlockedAccounts = ViewBindings.findChildViewById(rootView, id);
      if (tvNotFoundBlockedAccounts == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout.
      return new FragmentBlockedAccountsBinding((FrameLayout) rootView, btnReloadBlockedAccounts,
          layoutReloadBlockedAccounts, progressBlockedAccounts, recyclerViewBlockedAccounts,
          tvNotFoundBlockedAccounts);
    }
    // id is left at the last attempted lookup, which is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
