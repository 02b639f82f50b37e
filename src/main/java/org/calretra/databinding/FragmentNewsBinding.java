/*
 * Binds the fragment_news layout, whose root is a CoordinatorLayout, to an app bar, a toolbar and
 * its title, a SwipeRefreshLayout, a RecyclerView and a ProgressBar. inflate expands the layout
 * and passes the root to bind. bind looks up six child views by id and stores them together with
 * the root. The root is also exposed as coordinatorLayoutNews, so that field and getRoot() return
 * the same object. A missing view stops the lookups and raises a NullPointerException carrying its
 * resource name.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import org.calretra.R;

public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Holds the same CoordinatorLayout as rootView; bind assigns it from the root instead of
   * searching for it.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutNews;

  @NonNull
  public final ProgressBar progressBarNews;

  @NonNull
  public final RecyclerView recyclerViewNews;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshNews;

  @NonNull
  public final TextView titleToolbarForum;

  @NonNull
  public final Toolbar toolbarNews;

  private FragmentNewsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CoordinatorLayout coordinatorLayoutNews, @NonNull ProgressBar progressBarNews,
      @NonNull RecyclerView recyclerViewNews, @NonNull SwipeRefreshLayout swipeRefreshNews,
      @NonNull TextView titleToolbarForum, @NonNull Toolbar toolbarNews) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.coordinatorLayoutNews = coordinatorLayoutNews;
    this.progressBarNews = progressBarNews;
    this.recyclerViewNews = recyclerViewNews;
    this.swipeRefreshNews = swipeRefreshNews;
    this.titleToolbarForum = titleToolbarForum;
    this.toolbarNews = toolbarNews;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the caller to place getRoot() in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the CoordinatorLayout root that bind casts. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // No lookup and no change to id here: the root is used directly, so this step cannot fail
      // the missing-view check. The cast throws ClassCastException if the root is not a
      // CoordinatorLayout.
      CoordinatorLayout coordinatorLayoutNews = (CoordinatorLayout) rootView;

      id = R.id.progressBarNews;
      ProgressBar progressBarNews = ViewBindings.findChildViewById(rootView, id);
      if (progressBarNews == null) {
        break missingId;
      }

      id = R.id.recyclerViewNews;
      RecyclerView recyclerViewNews = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewNews == null) {
        break missingId;
      }

      id = R.id.swipeRefreshNews;
      SwipeRefreshLayout swipeRefreshNews = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshNews == null) {
        break missingId;
      }

      id = R.id.title_toolbar_forum;
      TextView titleToolbarForum = ViewBindings.findChildViewById(rootView, id);
      if (titleToolbarForum == null) {
        break missingId;
      }

      id = R.id.toolbarNews;
      Toolbar toolbarNews = ViewBindings.findChildViewById(rootView, id);
      if (toolbarNews == null) {
        break missingId;
      }

      return new FragmentNewsBinding((CoordinatorLayout) rootView, appbar, coordinatorLayoutNews,
          progressBarNews, recyclerViewNews, swipeRefreshNews, titleToolbarForum, toolbarNews);
    }
    // Example: with swipeRefreshNews absent, id was last set to R.id.swipeRefreshNews, so that
    // name is reported and the title and toolbar are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
