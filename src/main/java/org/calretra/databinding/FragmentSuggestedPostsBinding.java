/*
 * Holds typed references to the ten required views of the suggested-posts layout, under a
 * CoordinatorLayout root: a button, two chip groups, a horizontal scroll view, a LinearLayout, a
 * progress bar, a RecyclerView, a SwipeRefreshLayout, a text view and a plain View. inflate builds
 * the tree from R.layout.fragment_suggested_posts and passes it to bind, which is also the entry
 * point for a tree inflated elsewhere. bind resolves every ID before constructing the holder, so
 * an instance exists only when all fields are non-null. Each field is final, which fixes the
 * references for the binding's lifetime.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

import org.calretra.R;

public final class FragmentSuggestedPostsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * CoordinatorLayout so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnReloadSuggestedPosts;

  @NonNull
  public final ChipGroup chipGroupSortSuggestedPosts;

  @NonNull
  public final ChipGroup chipGroupSuggestedPosts;

  @NonNull
  public final HorizontalScrollView horizontalScrollViewChipSuggestedPosts;

  @NonNull
  public final LinearLayout layoutReloadSuggestedPosts;

  @NonNull
  public final ProgressBar progressSuggestedPosts;

  @NonNull
  public final RecyclerView recyclerViewSuggestedPosts;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshSuggestedPosts;

  @NonNull
  public final TextView textNotFoundSuggestedPosts;

  /**
   * Typed as a plain View, so the lookup places no widget-type requirement on it beyond carrying
   * the ID.
   */
  @NonNull
  public final View viewLineChip;

  /**
   * Private, so instances come only from bind, which makes sure every argument was found.
   */
  private FragmentSuggestedPostsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnReloadSuggestedPosts,
      @NonNull ChipGroup chipGroupSortSuggestedPosts, @NonNull ChipGroup chipGroupSuggestedPosts,
      @NonNull HorizontalScrollView horizontalScrollViewChipSuggestedPosts,
      @NonNull LinearLayout layoutReloadSuggestedPosts, @NonNull ProgressBar progressSuggestedPosts,
      @NonNull RecyclerView recyclerViewSuggestedPosts,
      @NonNull SwipeRefreshLayout swipeRefreshSuggestedPosts,
      @NonNull TextView textNotFoundSuggestedPosts, @NonNull View viewLineChip) {
    this.rootView = rootView;
    this.btnReloadSuggestedPosts = btnReloadSuggestedPosts;
    this.chipGroupSortSuggestedPosts = chipGroupSortSuggestedPosts;
    this.chipGroupSuggestedPosts = chipGroupSuggestedPosts;
    this.horizontalScrollViewChipSuggestedPosts = horizontalScrollViewChipSuggestedPosts;
    this.layoutReloadSuggestedPosts = layoutReloadSuggestedPosts;
    this.progressSuggestedPosts = progressSuggestedPosts;
    this.recyclerViewSuggestedPosts = recyclerViewSuggestedPosts;
    this.swipeRefreshSuggestedPosts = swipeRefreshSuggestedPosts;
    this.textNotFoundSuggestedPosts = textNotFoundSuggestedPosts;
    this.viewLineChip = viewLineChip;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuggestedPostsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuggestedPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attachToRoot false, the inflater builds layout params from the parent but
    // does not add the view. The addView below does that only on request, and parent must then not
    // be null.
    View root = inflater.inflate(R.layout.fragment_suggested_posts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuggestedPostsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are missing only the earliest is
      // reported. For example, if both progressSuggestedPosts and textNotFoundSuggestedPosts are
      // absent, the break happens at progressSuggestedPosts and the later lookups never run.
      id = R.id.btnReloadSuggestedPosts;
      MaterialButton btnReloadSuggestedPosts = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadSuggestedPosts == null) {
        break missingId;
      }

      id = R.id.chipGroupSortSuggestedPosts;
      ChipGroup chipGroupSortSuggestedPosts = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupSortSuggestedPosts == null) {
        break missingId;
      }

      id = R.id.chipGroupSuggestedPosts;
      ChipGroup chipGroupSuggestedPosts = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupSuggestedPosts == null) {
        break missingId;
      }

      id = R.id.horizontalScrollViewChipSuggestedPosts;
      HorizontalScrollView horizontalScrollViewChipSuggestedPosts = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollViewChipSuggestedPosts == null) {
        break missingId;
      }

      id = R.id.layoutReloadSuggestedPosts;
      LinearLayout layoutReloadSuggestedPosts = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadSuggestedPosts == null) {
        break missingId;
      }

      id = R.id.progressSuggestedPosts;
      ProgressBar progressSuggestedPosts = ViewBindings.findChildViewById(rootView, id);
      if (progressSuggestedPosts == null) {
        break missingId;
      }

      id = R.id.recyclerViewSuggestedPosts;
      RecyclerView recyclerViewSuggestedPosts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSuggestedPosts == null) {
        break missingId;
      }

      id = R.id.swipeRefreshSuggestedPosts;
      SwipeRefreshLayout swipeRefreshSuggestedPosts = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshSuggestedPosts == null) {
        break missingId;
      }

      id = R.id.textNotFoundSuggestedPosts;
      TextView textNotFoundSuggestedPosts = ViewBindings.findChildViewById(rootView, id);
      if (textNotFoundSuggestedPosts == null) {
        break missingId;
      }

      id = R.id.viewLineChip;
      View viewLineChip = ViewBindings.findChildViewById(rootView, id);
      if (viewLineChip == null) {
        break missingId;
      }

      // The root cast comes after all lookups. A root that is not a CoordinatorLayout therefore
      // raises ClassCastException only when every child was found; a missing child is reported
      // first.
      return new FragmentSuggestedPostsBinding((CoordinatorLayout) rootView, btnReloadSuggestedPosts,
          chipGroupSortSuggestedPosts, chipGroupSuggestedPosts, horizontalScrollViewChipSuggestedPosts,
          layoutReloadSuggestedPosts, progressSuggestedPosts, recyclerViewSuggestedPosts,
          swipeRefreshSuggestedPosts, textNotFoundSuggestedPosts, viewLineChip);
    }
    // id still holds the last ID assigned, which is the one whose lookup returned null.
    // getResourceName gives the "package:type/entry" form, for example
    // "org.calretra:id/viewLineChip".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the break path reaches this throw; a lookup chain that succeeds returns above it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
