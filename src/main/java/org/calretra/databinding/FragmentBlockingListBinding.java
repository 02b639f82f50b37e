/*
 * Binds R.layout.fragment_blocking_list to typed references for its FrameLayout root and five
 * children. Either inflate overload builds the tree and passes its root to bind. bind checks the
 * IDs one by one and constructs the binding only if all are found; otherwise it throws, naming the
 * first absent ID.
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

public final class FragmentBlockingListBinding implements ViewBinding {
  /**
   * Held privately and handed out through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnReloadBlocking;

  @NonNull
  public final LinearLayout layoutReloadBlocking;

  @NonNull
  public final ProgressBar progressBlocking;

  @NonNull
  public final RecyclerView recyclerViewBlocking;

  @NonNull
  public final TextView tvNotFoundBlocking;

  /**
   * Private, so every instance comes from bind and all fields hold views that were found.
   */
  private FragmentBlockingListBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnReloadBlocking, @NonNull LinearLayout layoutReloadBlocking,
      @NonNull ProgressBar progressBlocking, @NonNull RecyclerView recyclerViewBlocking,
      @NonNull TextView tvNotFoundBlocking) {
    this.rootView = rootView;
    this.btnReloadBlocking = btnReloadBlocking;
    this.layoutReloadBlocking = layoutReloadBlocking;
    this.progressBlocking = progressBlocking;
    this.recyclerViewBlocking = recyclerViewBlocking;
    this.tvNotFoundBlocking = tvNotFoundBlocking;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockingListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout attributes on the layout's root element have no container to apply
    // to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so the returned view is the layout root. Attaching, when requested,
    // happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_blocking_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockingListBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup so the failure path can report it.
    int id;
    // Every null result breaks here, jumping past the return to the throw.
    missingId: {
      id = R.id.btnReloadBlocking;
      MaterialButton btnReloadBlocking = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadBlocking == null) {
        break missingId;
      }

      id = R.id.layoutReloadBlocking;
      LinearLayout layoutReloadBlocking = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadBlocking == null) {
        break missingId;
      }

      id = R.id.progressBlocking;
      ProgressBar progressBlocking = ViewBindings.findChildViewById(rootView, id);
      if (progressBlocking == null) {
        break missingId;
      }

      id = R.id.recyclerViewBlocking;
      RecyclerView recyclerViewBlocking = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBlocking == null) {
        break missingId;
      }

      id = R.id.tvNotFoundBlocking;
      TextView tvNotFoundBlocking = ViewBindings.findChildViewById(rootView, id);
      if (tvNotFoundBlocking == null) {
        break missingId;
      }

      // Reached only when all five views were found; the root cast throws ClassCastException for a
      // non-FrameLayout root.
      return new FragmentBlockingListBinding((FrameLayout) rootView, btnReloadBlocking,
          layoutReloadBlocking, progressBlocking, recyclerViewBlocking, tvNotFoundBlocking);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
