/*
 * Binds the fragment_animations_category layout. inflate builds the tree and hands its root to
 * bind, which requires a progress bar and a recycler view by id. bind returns a binding around the
 * FrameLayout root, or throws a NullPointerException naming the missing id.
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

public final class FragmentAnimationsCategoryBinding implements ViewBinding {
  /**
   * Here the root is a FrameLayout, so bind's cast fails with a ClassCastException if the view
   * passed in is of another type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressCategory;

  @NonNull
  public final RecyclerView recyclerViewCategory;

  private FragmentAnimationsCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressCategory, @NonNull RecyclerView recyclerViewCategory) {
    this.rootView = rootView;
    this.progressCategory = progressCategory;
    this.recyclerViewCategory = recyclerViewCategory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnimationsCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnimationsCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching, when requested, happens afterward
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_animations_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnimationsCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported after the block.
    int id;
    // If progress_category is missing, recyclerViewCategory is never looked up and the message
    // names R.id.progress_category.
    missingId: {
      id = R.id.progress_category;
      ProgressBar progressCategory = ViewBindings.findChildViewById(rootView, id);
      if (progressCategory == null) {
        break missingId;
      }

      id = R.id.recycler_view_category;
      RecyclerView recyclerViewCategory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCategory == null) {
        break missingId;
      }

      return new FragmentAnimationsCategoryBinding((FrameLayout) rootView, progressCategory,
          recyclerViewCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
