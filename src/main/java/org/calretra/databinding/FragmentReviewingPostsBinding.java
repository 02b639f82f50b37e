/*
 * Binds the reviewing-posts layout: a FrameLayout root holding a reload button and its container,
 * a progress bar, a RecyclerView and a not-found text. Both inflate overloads inflate
 * R.layout.fragment_reviewing_posts and hand the root to bind. bind resolves the five children in
 * declaration order and fails on the first one that is absent. Callers then reach the children
 * through the public final fields and the root through getRoot.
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

public final class FragmentReviewingPostsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnReloadForumSupervisor;

  @NonNull
  public final LinearLayout layoutReloadForumSupervisor;

  @NonNull
  public final ProgressBar progressForumSupervisor;

  @NonNull
  public final RecyclerView recyclerViewForumSupervisor;

  @NonNull
  public final TextView textNotFoundForumSupervisor;

  /**
   * Reached only from bind, after all five lookups have succeeded.
   */
  private FragmentReviewingPostsBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnReloadForumSupervisor,
      @NonNull LinearLayout layoutReloadForumSupervisor,
      @NonNull ProgressBar progressForumSupervisor,
      @NonNull RecyclerView recyclerViewForumSupervisor,
      @NonNull TextView textNotFoundForumSupervisor) {
    this.rootView = rootView;
    this.btnReloadForumSupervisor = btnReloadForumSupervisor;
    this.layoutReloadForumSupervisor = layoutReloadForumSupervisor;
    this.progressForumSupervisor = progressForumSupervisor;
    this.recyclerViewForumSupervisor = recyclerViewForumSupervisor;
    this.textNotFoundForumSupervisor = textNotFoundForumSupervisor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReviewingPostsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReviewingPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params; attaching happens separately below, so the
    // returned view is the layout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_reviewing_posts, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReviewingPostsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves the block with id set to the failed lookup. For example, a missing progress
    // bar leaves id at R.id.progress_forumSupervisor, so the error names that id and the
    // RecyclerView and text lookups are skipped.
    missingId: {
      id = R.id.btnReloadForumSupervisor;
      MaterialButton btnReloadForumSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadForumSupervisor == null) {
        break missingId;
      }

      id = R.id.layoutReloadForumSupervisor;
      LinearLayout layoutReloadForumSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadForumSupervisor == null) {
        break missingId;
      }

      // Field names are camel-cased from ids that mix underscores and camel case, so the field
      // progressForumSupervisor maps to the id progress_forumSupervisor; renaming the id in the
      // layout changes this constant.
      id = R.id.progress_forumSupervisor;
      ProgressBar progressForumSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (progressForumSupervisor == null) {
        break missingId;
      }

      id = R.id.recycler_view_forumSupervisor;
      RecyclerView recyclerViewForumSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewForumSupervisor == null) {
        break missingId;
      }

      id = R.id.textNotFound_forumSupervisor;
      TextView textNotFoundForumSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (textNotFoundForumSupervisor == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException after all lookups pass.
      return new FragmentReviewingPostsBinding((FrameLayout) rootView, btnReloadForumSupervisor,
          layoutReloadForumSupervisor, progressForumSupervisor, recyclerViewForumSupervisor,
          textNotFoundForumSupervisor);
    }
    // Reports the failing id by its resource name inside the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
