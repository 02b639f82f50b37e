/*
 * Binds the user-posts layout to a holder of final typed fields; the layout has a FrameLayout root
 * with a MaterialButton, a LinearLayout, a ProgressBar, a RecyclerView and a TextView. inflate
 * creates the tree from R.layout.fragment_user_posts and passes it to bind. bind also accepts a
 * tree inflated elsewhere; it looks up the five children in order and constructs the holder only
 * when each one is present.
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

public final class FragmentUserPostsBinding implements ViewBinding {
  /**
   * getRoot returns this with its concrete FrameLayout type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnReloadUserPosts;

  @NonNull
  public final LinearLayout layoutReloadUserPosts;

  @NonNull
  public final ProgressBar progressUserPosts;

  @NonNull
  public final RecyclerView recyclerViewUserPosts;

  @NonNull
  public final TextView tvNotFoundUserPosts;

  private FragmentUserPostsBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnReloadUserPosts, @NonNull LinearLayout layoutReloadUserPosts,
      @NonNull ProgressBar progressUserPosts, @NonNull RecyclerView recyclerViewUserPosts,
      @NonNull TextView tvNotFoundUserPosts) {
    this.rootView = rootView;
    this.btnReloadUserPosts = btnReloadUserPosts;
    this.layoutReloadUserPosts = layoutReloadUserPosts;
    this.progressUserPosts = progressUserPosts;
    this.recyclerViewUserPosts = recyclerViewUserPosts;
    this.tvNotFoundUserPosts = tvNotFoundUserPosts;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserPostsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens in the check below, which
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_user_posts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserPostsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Example: if layoutReloadUserPosts is missing, id holds its ID at the break and the
      // progress, list and text lookups are skipped, so only that one ID is reported.
      id = R.id.btnReloadUserPosts;
      MaterialButton btnReloadUserPosts = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadUserPosts == null) {
        break missingId;
      }

      id = R.id.layoutReloadUserPosts;
      LinearLayout layoutReloadUserPosts = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadUserPosts == null) {
        break missingId;
      }

      id = R.id.progressUserPosts;
      ProgressBar progressUserPosts = ViewBindings.findChildViewById(rootView, id);
      if (progressUserPosts == null) {
        break missingId;
      }

      id = R.id.recyclerViewUserPosts;
      RecyclerView recyclerViewUserPosts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewUserPosts == null) {
        break missingId;
      }

      id = R.id.tvNotFoundUserPosts;
      TextView tvNotFoundUserPosts = ViewBindings.findChildViewById(rootView, id);
      if (tvNotFoundUserPosts == null) {
        break missingId;
      }

      // The FrameLayout cast comes after every lookup, so a root of another type fails with
      // ClassCastException only once all five children were found.
      return new FragmentUserPostsBinding((FrameLayout) rootView, btnReloadUserPosts,
          layoutReloadUserPosts, progressUserPosts, recyclerViewUserPosts, tvNotFoundUserPosts);
    }
    // id still holds the ID of the lookup that returned null. getResourceName turns it into a
    // readable package:type/entry name for the message, for example
    // org.calretra:id/tvNotFoundUserPosts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
