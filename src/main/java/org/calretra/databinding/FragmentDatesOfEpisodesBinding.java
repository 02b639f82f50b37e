/*
 * Binds the dates-of-episodes layout: inflate inflates R.layout.fragment_dates_of_episodes and
 * passes the root to bind. bind looks up three child views and builds the binding, throwing with
 * the id's name if any is missing. The root itself is also exposed as constraintLayoutDOE.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;
import org.calretra.Utils.RecyclerViewFixed;

public final class FragmentDatesOfEpisodesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView; bind does not look it up by id.
   */
  @NonNull
  public final RelativeLayout constraintLayoutDOE;

  @NonNull
  public final ProgressBar progressDOE;

  @NonNull
  public final RecyclerViewFixed recyclerViewDOE;

  @NonNull
  public final TextView tvSoon;

  private FragmentDatesOfEpisodesBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout constraintLayoutDOE, @NonNull ProgressBar progressDOE,
      @NonNull RecyclerViewFixed recyclerViewDOE, @NonNull TextView tvSoon) {
    this.rootView = rootView;
    this.constraintLayoutDOE = constraintLayoutDOE;
    this.progressDOE = progressDOE;
    this.recyclerViewDOE = recyclerViewDOE;
    this.tvSoon = tvSoon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDatesOfEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDatesOfEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout's own root is returned; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_dates_of_episodes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDatesOfEpisodesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The root doubles as this view, so the cast runs before any lookup, and a root that is not
      // a RelativeLayout fails with ClassCastException before the missing-view checks.
      RelativeLayout constraintLayoutDOE = (RelativeLayout) rootView;

      id = R.id.progress_DOE;
      ProgressBar progressDOE = ViewBindings.findChildViewById(rootView, id);
      if (progressDOE == null) {
        break missingId;
      }

      // Typed as RecyclerViewFixed from org.calretra.Utils, so the view under this id must be that
      // class or a subclass.
      id = R.id.recycler_view_DOE;
      RecyclerViewFixed recyclerViewDOE = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDOE == null) {
        break missingId;
      }

      id = R.id.tv_soon;
      TextView tvSoon = ViewBindings.findChildViewById(rootView, id);
      if (tvSoon == null) {
        break missingId;
      }

      return new FragmentDatesOfEpisodesBinding((RelativeLayout) rootView, constraintLayoutDOE,
          progressDOE, recyclerViewDOE, tvSoon);
    }
    // Names the first id not found; for example, if progress_DOE exists but recycler_view_DOE does
    // not, the message names the recycler id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
