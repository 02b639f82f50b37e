/*
 * Binds the user-list layout, a progress bar and a RecyclerView under a FrameLayout root, into
 * non-null fields. inflate creates the layout and passes its root to bind, and bind checks both
 * children in order. If either child is missing, bind throws and no binding is created.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class FragmentListUserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBarListUser;

  @NonNull
  public final RecyclerView recyclerViewListUser;

  /**
   * Private, so a binding is created only after both lookups in bind have succeeded.
   */
  private FragmentListUserBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBarListUser, @NonNull RecyclerView recyclerViewListUser) {
    this.rootView = rootView;
    this.progressBarListUser = progressBarListUser;
    this.recyclerViewListUser = recyclerViewListUser;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout's own root. The parent only supplies that
    // root's layout params.
    View root = inflater.inflate(R.layout.fragment_list_user, parent, false);
    // Attaching is done by hand, and with a null parent this throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported below.
    int id;
    // progressBarListUser is checked first. If both children are missing, the exception names only
    // R.id.progressBarListUser.
    missingId: {
      id = R.id.progressBarListUser;
      ProgressBar progressBarListUser = ViewBindings.findChildViewById(rootView, id);
      if (progressBarListUser == null) {
        break missingId;
      }

      id = R.id.recyclerViewListUser;
      RecyclerView recyclerViewListUser = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewListUser == null) {
        break missingId;
      }

      // The cast to FrameLayout happens after both lookups, so a root of another type throws a
      // ClassCastException only when both children exist.
      return new FragmentListUserBinding((FrameLayout) rootView, progressBarListUser,
          recyclerViewListUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is "Missing required view with ID: " followed by the full resource name of the
    // failed id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
