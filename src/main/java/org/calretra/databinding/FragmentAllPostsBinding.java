/*
 * Holds typed references to the views of the fragment_all_posts layout. Either inflate overload
 * inflates the layout and passes its root to bind, which looks up ten views by id in a fixed order
 * and calls the private constructor only if all are found. The object stores just those final
 * references plus the root CoordinatorLayout. A missing view ends bind with a NullPointerException
 * naming the first absent id.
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

public final class FragmentAllPostsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnReloadForum;

  @NonNull
  public final ChipGroup chipGroupAllPosts;

  @NonNull
  public final ChipGroup chipGroupSortAllPosts;

  @NonNull
  public final HorizontalScrollView horizontalScrollViewChip;

  @NonNull
  public final LinearLayout layoutReloadForum;

  @NonNull
  public final ProgressBar progressForum;

  @NonNull
  public final RecyclerView recyclerViewForum;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshAllPosts;

  @NonNull
  public final TextView textNotFoundForum;

  /**
   * Declared as plain View, so any view class under R.id.viewLineChip satisfies the lookup,
   * whereas the other fields require their specific widget classes.
   */
  @NonNull
  public final View viewLineChip;

  /**
   * bind passes these parameters by position. The two ChipGroup parameters share a type, so
   * swapping them would compile yet bind the wrong group.
   */
  private FragmentAllPostsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnReloadForum, @NonNull ChipGroup chipGroupAllPosts,
      @NonNull ChipGroup chipGroupSortAllPosts,
      @NonNull HorizontalScrollView horizontalScrollViewChip,
      @NonNull LinearLayout layoutReloadForum, @NonNull ProgressBar progressForum,
      @NonNull RecyclerView recyclerViewForum, @NonNull SwipeRefreshLayout swipeRefreshAllPosts,
      @NonNull TextView textNotFoundForum, @NonNull View viewLineChip) {
    this.rootView = rootView;
    this.btnReloadForum = btnReloadForum;
    this.chipGroupAllPosts = chipGroupAllPosts;
    this.chipGroupSortAllPosts = chipGroupSortAllPosts;
    this.horizontalScrollViewChip = horizontalScrollViewChip;
    this.layoutReloadForum = layoutReloadForum;
    this.progressForum = progressForum;
    this.recyclerViewForum = recyclerViewForum;
    this.swipeRefreshAllPosts = swipeRefreshAllPosts;
    this.textNotFoundForum = textNotFoundForum;
    this.viewLineChip = viewLineChip;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllPostsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null or addView throws a NullPointerException.
   * parent is still given to inflate so the root receives layout params built from it.
   */
  @NonNull
  public static FragmentAllPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The fixed false keeps the returned view the layout root rather than parent, which bind
    // relies on when it searches and casts.
    View root = inflater.inflate(R.layout.fragment_all_posts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllPostsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported after the block.
    int id;
    // Lookup order sets which id is reported. For example, if chipGroupAllPosts is missing, id is
    // R.id.chipGroupAllPosts at the break, and the later views are not checked.
    missingId: {
      id = R.id.btnReloadForum;
      MaterialButton btnReloadForum = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadForum == null) {
        break missingId;
      }

      id = R.id.chipGroupAllPosts;
      ChipGroup chipGroupAllPosts = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupAllPosts == null) {
        break missingId;
      }

      id = R.id.chipGroupSortAllPosts;
      ChipGroup chipGroupSortAllPosts = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupSortAllPosts == null) {
        break missingId;
      }

      id = R.id.horizontalScrollViewChip;
      HorizontalScrollView horizontalScrollViewChip = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollViewChip == null) {
        break missingId;
      }

      id = R.id.layoutReloadForum;
      LinearLayout layoutReloadForum = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadForum == null) {
        break missingId;
      }

      id = R.id.progress_forum;
      ProgressBar progressForum = ViewBindings.findChildViewById(rootView, id);
      if (progressForum == null) {
        break missingId;
      }

      id = R.id.recycler_view_forum;
      RecyclerView recyclerViewForum = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewForum == null) {
        break missingId;
      }

      id = R.id.swipeRefreshAllPosts;
      SwipeRefreshLayout swipeRefreshAllPosts = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshAllPosts == null) {
        break missingId;
      }

      id = R.id.textNotFound_forum;
      TextView textNotFoundForum = ViewBindings.findChildViewById(rootView, id);
      if (textNotFoundForum == null) {
        break missingId;
      }

      id = R.id.viewLineChip;
      View viewLineChip = ViewBindings.findChildViewById(rootView, id);
      if (viewLineChip == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views. rootView must be a
      // CoordinatorLayout here, or the cast throws a ClassCastException.
      return new FragmentAllPostsBinding((CoordinatorLayout) rootView, btnReloadForum,
          chipGroupAllPosts, chipGroupSortAllPosts, horizontalScrollViewChip, layoutReloadForum,
          progressForum, recyclerViewForum, swipeRefreshAllPosts, textNotFoundForum, viewLineChip);
    }
    // id still holds the failed lookup's id, which getResourceName converts into a readable name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
