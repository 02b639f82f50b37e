/*
 * Gives typed access to the TV-show layout under a CoordinatorLayout root: an AppBarLayout, a
 * Toolbar, a RelativeLayout, a LinearLayout, a MaterialButton, a ProgressBar, a RecyclerView and
 * three TextViews. inflate builds the tree from R.layout.fragment_tv_show and hands it to bind,
 * which can also take a tree inflated elsewhere. bind looks up the ten children in order and
 * builds the holder only when all exist. One field, coordinatorLayoutTv, is not looked up at all;
 * it is the root itself.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import org.calretra.R;

public final class FragmentTvShowBinding implements ViewBinding {
  /**
   * Private and final, and exposed through getRoot with its concrete CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton btnReloadTV;

  /**
   * This is the same object as rootView, so getRoot() and this field are interchangeable.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutTv;

  @NonNull
  public final LinearLayout layoutReloadTV;

  @NonNull
  public final Toolbar mToolbarTv;

  @NonNull
  public final ProgressBar progressTv;

  @NonNull
  public final RecyclerView recyclerViewTv;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView textCategoryTv;

  @NonNull
  public final TextView textNotFoundTv;

  @NonNull
  public final TextView toolbarTitleTv;

  /**
   * Private; bind is the only caller, and it passes rootView twice, as rootView and as
   * coordinatorLayoutTv.
   */
  private FragmentTvShowBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull MaterialButton btnReloadTV,
      @NonNull CoordinatorLayout coordinatorLayoutTv, @NonNull LinearLayout layoutReloadTV,
      @NonNull Toolbar mToolbarTv, @NonNull ProgressBar progressTv,
      @NonNull RecyclerView recyclerViewTv, @NonNull RelativeLayout relativeLayout,
      @NonNull TextView textCategoryTv, @NonNull TextView textNotFoundTv,
      @NonNull TextView toolbarTitleTv) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnReloadTV = btnReloadTV;
    this.coordinatorLayoutTv = coordinatorLayoutTv;
    this.layoutReloadTV = layoutReloadTV;
    this.mToolbarTv = mToolbarTv;
    this.progressTv = progressTv;
    this.recyclerViewTv = recyclerViewTv;
    this.relativeLayout = relativeLayout;
    this.textCategoryTv = textCategoryTv;
    this.textNotFoundTv = textNotFoundTv;
    this.toolbarTitleTv = toolbarTitleTv;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvShowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The check below does the attaching, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tv_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvShowBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnReloadTV;
      MaterialButton btnReloadTV = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadTV == null) {
        break missingId;
      }

      // The root doubles as coordinatorLayoutTv. Because the cast happens here, before the
      // remaining lookups, a root that is not a CoordinatorLayout throws ClassCastException once
      // appbar and btnReloadTV are found, before any later missing child could be reported.
      CoordinatorLayout coordinatorLayoutTv = (CoordinatorLayout) rootView;

      id = R.id.layoutReloadTV;
      LinearLayout layoutReloadTV = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadTV == null) {
        break missingId;
      }

      // From here on the IDs use underscores, as in mToolbar_tv and progress_tv, so the error
      // message reports those underscore names rather than the field names.
      id = R.id.mToolbar_tv;
      Toolbar mToolbarTv = ViewBindings.findChildViewById(rootView, id);
      if (mToolbarTv == null) {
        break missingId;
      }

      id = R.id.progress_tv;
      ProgressBar progressTv = ViewBindings.findChildViewById(rootView, id);
      if (progressTv == null) {
        break missingId;
      }

      id = R.id.recycler_view_tv;
      RecyclerView recyclerViewTv = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTv == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.textCategory_tv;
      TextView textCategoryTv = ViewBindings.findChildViewById(rootView, id);
      if (textCategoryTv == null) {
        break missingId;
      }

      id = R.id.textNotFound_tv;
      TextView textNotFoundTv = ViewBindings.findChildViewById(rootView, id);
      if (textNotFoundTv == null) {
        break missingId;
      }

      id = R.id.toolbar_title_tv;
      TextView toolbarTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleTv == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field; both casts give the same object as
      // coordinatorLayoutTv.
      return new FragmentTvShowBinding((CoordinatorLayout) rootView, appbar, btnReloadTV,
          coordinatorLayoutTv, layoutReloadTV, mToolbarTv, progressTv, recyclerViewTv,
          relativeLayout, textCategoryTv, textNotFoundTv, toolbarTitleTv);
    }
    // id is the last ID assigned, which is the one that failed. The message gives its full
    // resource name, for example "org.calretra:id/toolbar_title_tv".
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; a failed lookup always ends in this throw.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
