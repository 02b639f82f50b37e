/*
 * Exposes eleven views of the fragment_popular_posts layout as final fields under a
 * CoordinatorLayout root. They are a reload button and its LinearLayout, two chip groups, a
 * horizontal scroll view, a progress bar, a RecyclerView, a SwipeRefreshLayout, two text views and
 * a plain View. inflate builds the layout detached, optionally adds it to a parent, and passes it
 * to bind. bind resolves the children one at a time in a fixed order and returns a binding only
 * when none is missing; otherwise it throws a NullPointerException naming the first absent id.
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

public final class FragmentPopularPostsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnReloadPopularPosts;

  @NonNull
  public final ChipGroup chipGroupPopularPosts;

  @NonNull
  public final ChipGroup chipGroupSortPopularPosts;

  @NonNull
  public final HorizontalScrollView horizontalScrollViewChipPopularPosts;

  @NonNull
  public final LinearLayout layoutReloadPopularPosts;

  @NonNull
  public final ProgressBar progressPopularPosts;

  @NonNull
  public final RecyclerView recyclerViewPopularPosts;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshPopularPosts;

  @NonNull
  public final TextView textNotFoundPopularPosts;

  @NonNull
  public final TextView textNotLoginPopularPosts;

  /**
   * Typed as plain View, so bind accepts any view class under R.id.viewLineChip; only its absence
   * makes bind fail.
   */
  @NonNull
  public final View viewLineChip;

  /**
   * Order matters here. chipGroupPopularPosts and chipGroupSortPopularPosts share the ChipGroup
   * type, and textNotFoundPopularPosts and textNotLoginPopularPosts share TextView, so swapped
   * arguments would compile and wire each field to the other view.
   */
  private FragmentPopularPostsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnReloadPopularPosts, @NonNull ChipGroup chipGroupPopularPosts,
      @NonNull ChipGroup chipGroupSortPopularPosts,
      @NonNull HorizontalScrollView horizontalScrollViewChipPopularPosts,
      @NonNull LinearLayout layoutReloadPopularPosts, @NonNull ProgressBar progressPopularPosts,
      @NonNull RecyclerView recyclerViewPopularPosts,
      @NonNull SwipeRefreshLayout swipeRefreshPopularPosts, @NonNull TextView textNotFoundPopularPosts,
      @NonNull TextView textNotLoginPopularPosts, @NonNull View viewLineChip) {
    this.rootView = rootView;
    this.btnReloadPopularPosts = btnReloadPopularPosts;
    this.chipGroupPopularPosts = chipGroupPopularPosts;
    this.chipGroupSortPopularPosts = chipGroupSortPopularPosts;
    this.horizontalScrollViewChipPopularPosts = horizontalScrollViewChipPopularPosts;
    this.layoutReloadPopularPosts = layoutReloadPopularPosts;
    this.progressPopularPosts = progressPopularPosts;
    this.recyclerViewPopularPosts = recyclerViewPopularPosts;
    this.swipeRefreshPopularPosts = swipeRefreshPopularPosts;
    this.textNotFoundPopularPosts = textNotFoundPopularPosts;
    this.textNotLoginPopularPosts = textNotLoginPopularPosts;
    this.viewLineChip = viewLineChip;
  }

  /**
   * Returns the CoordinatorLayout that bind cast, which is the same object inflate adds to the
   * parent.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPopularPostsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPopularPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root that parent's layout params, while attachToParent false
    // keeps the return value the CoordinatorLayout itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_popular_posts, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPopularPostsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If the layout lacks textNotLoginPopularPosts, the nine lookups before it succeed and id is
    // set to R.id.textNotLoginPopularPosts. The null check then breaks out, viewLineChip is never
    // looked up, and the exception names that text view.
    missingId: {
      id = R.id.btnReloadPopularPosts;
      MaterialButton btnReloadPopularPosts = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadPopularPosts == null) {
        break missingId;
      }

      id = R.id.chipGroupPopularPosts;
      ChipGroup chipGroupPopularPosts = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupPopularPosts == null) {
        break missingId;
      }

      id = R.id.chipGroupSortPopularPosts;
      ChipGroup chipGroupSortPopularPosts = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupSortPopularPosts == null) {
        break missingId;
      }

      id = R.id.horizontalScrollViewChipPopularPosts;
      // findChildViewById walks rootView's descendants. A match whose class is not
      // HorizontalScrollView throws ClassCastException on this assignment instead of breaking out.
      HorizontalScrollView horizontalScrollViewChipPopularPosts = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollViewChipPopularPosts == null) {
        break missingId;
      }

      id = R.id.layoutReloadPopularPosts;
      LinearLayout layoutReloadPopularPosts = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadPopularPosts == null) {
        break missingId;
      }

      id = R.id.progressPopularPosts;
      ProgressBar progressPopularPosts = ViewBindings.findChildViewById(rootView, id);
      if (progressPopularPosts == null) {
        break missingId;
      }

      id = R.id.recyclerViewPopularPosts;
      RecyclerView recyclerViewPopularPosts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPopularPosts == null) {
        break missingId;
      }

      id = R.id.swipeRefreshPopularPosts;
      SwipeRefreshLayout swipeRefreshPopularPosts = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshPopularPosts == null) {
        break missingId;
      }

      id = R.id.textNotFoundPopularPosts;
      TextView textNotFoundPopularPosts = ViewBindings.findChildViewById(rootView, id);
      if (textNotFoundPopularPosts == null) {
        break missingId;
      }

      id = R.id.textNotLoginPopularPosts;
      TextView textNotLoginPopularPosts = ViewBindings.findChildViewById(rootView, id);
      if (textNotLoginPopularPosts == null) {
        break missingId;
      }

      id = R.id.viewLineChip;
      // The target type is View, so this lookup cannot fail a cast; null is its only failure.
      View viewLineChip = ViewBindings.findChildViewById(rootView, id);
      if (viewLineChip == null) {
        break missingId;
      }

      // Reached only with all eleven references non-null. The cast to CoordinatorLayout still
      // throws ClassCastException for a root of another class.
      return new FragmentPopularPostsBinding((CoordinatorLayout) rootView, btnReloadPopularPosts,
          chipGroupPopularPosts, chipGroupSortPopularPosts, horizontalScrollViewChipPopularPosts,
          layoutReloadPopularPosts, progressPopularPosts, recyclerViewPopularPosts,
          swipeRefreshPopularPosts, textNotFoundPopularPosts, textNotLoginPopularPosts,
          viewLineChip);
    }
    // Only the single failing id is reported, even when several views are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
