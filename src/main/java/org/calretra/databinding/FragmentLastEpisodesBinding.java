/*
 * Binds the layout for the latest-episodes list to a progress bar, a RecyclerView and a
 * SwipeRefreshLayout, each held as a non-null field. inflate creates the layout with a FrameLayout
 * root and hands it to bind. bind checks the three children in order and throws at the first one
 * that is missing. getRoot then returns that root.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class FragmentLastEpisodesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressCategoryEp;

  @NonNull
  public final RecyclerView recyclerViewCategoryEp;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayoutEP;

  /**
   * Private, so instances come only from bind, after all three views have been found.
   */
  private FragmentLastEpisodesBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressCategoryEp, @NonNull RecyclerView recyclerViewCategoryEp,
      @NonNull SwipeRefreshLayout swipeRefreshLayoutEP) {
    this.rootView = rootView;
    this.progressCategoryEp = progressCategoryEp;
    this.recyclerViewCategoryEp = recyclerViewCategoryEp;
    this.swipeRefreshLayoutEP = swipeRefreshLayoutEP;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLastEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLastEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that it returns the layout root. The parent is used only to build
    // that root's layout params.
    View root = inflater.inflate(R.layout.fragment_last_episodes, parent, false);
    // With attachToParent true and a null parent, this throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLastEpisodesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported below.
    int id;
    // id keeps the value of the failed lookup. If the progress bar and the list are found but the
    // refresh layout is not, id is R.id.swipeRefreshLayoutEP here.
    missingId: {
      id = R.id.progress_category_ep;
      ProgressBar progressCategoryEp = ViewBindings.findChildViewById(rootView, id);
      if (progressCategoryEp == null) {
        break missingId;
      }

      id = R.id.recycler_view_category_ep;
      RecyclerView recyclerViewCategoryEp = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCategoryEp == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayoutEP;
      SwipeRefreshLayout swipeRefreshLayoutEP = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayoutEP == null) {
        break missingId;
      }

      // The FrameLayout cast is made only after all three lookups succeed, so a root of another
      // type throws a ClassCastException only when nothing is missing.
      return new FragmentLastEpisodesBinding((FrameLayout) rootView, progressCategoryEp,
          recyclerViewCategoryEp, swipeRefreshLayoutEP);
    }
    // getResourceName turns the numeric id into its full resource name, which the message below
    // reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
