/*
 * Wraps the home fragment's layout in one object with a typed, non-null field for each required
 * view, so callers need no lookups of their own. The inflate methods build the layout and pass its
 * root to bind, and bind can also be called on a root that is already inflated. bind looks up each
 * child by id in a fixed order and stops at the first one that is missing, throwing an exception
 * that names it. Only a complete set of views reaches the private constructor, and getRoot returns
 * the layout's root.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.calretra.R;
import org.calretra.Utils.RecyclerViewFixed;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnReload;

  /**
   * bind does not look this view up as a child: it assigns the root itself, so this field and
   * getRoot return the same object.
   */
  @NonNull
  public final RelativeLayout constraintLayoutHome;

  @NonNull
  public final LinearLayout layoutReload;

  @NonNull
  public final ProgressBar progressDataHome;

  /**
   * Declared as the app's RecyclerViewFixed, so bind throws a ClassCastException if the view with
   * this id is only a plain RecyclerView.
   */
  @NonNull
  public final RecyclerViewFixed recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbarHome;

  @NonNull
  public final TextView tvShowAnime;

  @NonNull
  public final TextView tvShowMovie;

  @NonNull
  public final TextView tvShowTopAnime;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton btnReload,
      @NonNull RelativeLayout constraintLayoutHome, @NonNull LinearLayout layoutReload,
      @NonNull ProgressBar progressDataHome, @NonNull RecyclerViewFixed recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull Toolbar toolbarHome,
      @NonNull TextView tvShowAnime, @NonNull TextView tvShowMovie, @NonNull TextView tvShowTopAnime) {
    this.rootView = rootView;
    this.btnReload = btnReload;
    this.constraintLayoutHome = constraintLayoutHome;
    this.layoutReload = layoutReload;
    this.progressDataHome = progressDataHome;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbarHome = toolbarHome;
    this.tvShowAnime = tvShowAnime;
    this.tvShowMovie = tvShowMovie;
    this.tvShowTopAnime = tvShowTopAnime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the inflater returns the layout's own root and not the
    // parent, while the parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Attaching is done by hand here, and passing true with a null parent throws a
    // NullPointerException on this line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported below.
    int id;
    // A break leaves id holding the lookup that failed. For example, if every view up to
    // toolbarHome is found but tvShowAnime is not, id equals R.id.tvShowAnime after the block.
    missingId: {
      id = R.id.btnReload;
      MaterialButton btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
        break missingId;
      }

      // The cast runs only after btnReload is found, so a tree without btnReload reports the
      // missing id before any ClassCastException from a root that is not a RelativeLayout.
      RelativeLayout constraintLayoutHome = (RelativeLayout) rootView;

      id = R.id.layoutReload;
      LinearLayout layoutReload = ViewBindings.findChildViewById(rootView, id);
      if (layoutReload == null) {
        break missingId;
      }

      id = R.id.progress_data_home;
      ProgressBar progressDataHome = ViewBindings.findChildViewById(rootView, id);
      if (progressDataHome == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerViewFixed recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbarHome;
      Toolbar toolbarHome = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHome == null) {
        break missingId;
      }

      id = R.id.tvShowAnime;
      TextView tvShowAnime = ViewBindings.findChildViewById(rootView, id);
      if (tvShowAnime == null) {
        break missingId;
      }

      id = R.id.tvShowMovie;
      TextView tvShowMovie = ViewBindings.findChildViewById(rootView, id);
      if (tvShowMovie == null) {
        break missingId;
      }

      id = R.id.tvShowTopAnime;
      TextView tvShowTopAnime = ViewBindings.findChildViewById(rootView, id);
      if (tvShowTopAnime == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed, and the root is passed twice, as rootView and
      // as constraintLayoutHome.
      return new FragmentHomeBinding((RelativeLayout) rootView, btnReload, constraintLayoutHome,
          layoutReload, progressDataHome, recyclerView, swipeRefreshLayout, toolbarHome,
          tvShowAnime, tvShowMovie, tvShowTopAnime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // In the tvShowAnime example the message is "Missing required view with ID: " followed by that
    // id's full resource name from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
