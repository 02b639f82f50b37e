/*
 * Holds typed references to the layout_order_by layout, whose root is a RelativeLayout holding a
 * FloatingActionButton and six TextViews. Both inflate overloads end in bind, which looks up the
 * seven child views by id in field order and builds the holder only if every one is present. When
 * one is absent, bind throws an exception naming that view's resource id, and the later views are
 * not searched.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.calretra.R;

public final class LayoutOrderByBinding implements ViewBinding {
  /**
   * The bound RelativeLayout root, reachable only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabCloseOrderBy;

  @NonNull
  public final TextView tvMostRecent;

  @NonNull
  public final TextView tvMostWatched;

  @NonNull
  public final TextView tvNameOrder;

  @NonNull
  public final TextView tvOldest;

  @NonNull
  public final TextView tvTopRating;

  @NonNull
  public final TextView tvTopRatingCalretra;

  /**
   * Private, so instances come only from bind, where each of the seven views was checked for null.
   */
  private LayoutOrderByBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabCloseOrderBy, @NonNull TextView tvMostRecent,
      @NonNull TextView tvMostWatched, @NonNull TextView tvNameOrder, @NonNull TextView tvOldest,
      @NonNull TextView tvTopRating, @NonNull TextView tvTopRatingCalretra) {
    this.rootView = rootView;
    this.fabCloseOrderBy = fabCloseOrderBy;
    this.tvMostRecent = tvMostRecent;
    this.tvMostWatched = tvMostWatched;
    this.tvNameOrder = tvNameOrder;
    this.tvOldest = tvOldest;
    this.tvTopRating = tvTopRating;
    this.tvTopRatingCalretra = tvTopRatingCalretra;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderByBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderByBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a given parent only supplies the root's layout params, and
    // attaching is done by addView below.
    View root = inflater.inflate(R.layout.layout_order_by, parent, false);
    // attachToParent true requires a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderByBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id first, so a break reports the earliest missing view. For example, if
    // fab_close_orderBy and tv_most_recent exist but tv_most_watched does not, id is
    // R.id.tv_most_watched and the four remaining lookups are skipped.
    missingId: {
      id = R.id.fab_close_orderBy;
      FloatingActionButton fabCloseOrderBy = ViewBindings.findChildViewById(rootView, id);
      if (fabCloseOrderBy == null) {
        break missingId;
      }

      id = R.id.tv_most_recent;
      TextView tvMostRecent = ViewBindings.findChildViewById(rootView, id);
      if (tvMostRecent == null) {
        break missingId;
      }

      id = R.id.tv_most_watched;
      TextView tvMostWatched = ViewBindings.findChildViewById(rootView, id);
      if (tvMostWatched == null) {
        break missingId;
      }

      id = R.id.tv_name_order;
      TextView tvNameOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvNameOrder == null) {
        break missingId;
      }

      id = R.id.tv_oldest;
      TextView tvOldest = ViewBindings.findChildViewById(rootView, id);
      if (tvOldest == null) {
        break missingId;
      }

      id = R.id.tv_top_rating;
      TextView tvTopRating = ViewBindings.findChildViewById(rootView, id);
      if (tvTopRating == null) {
        break missingId;
      }

      id = R.id.tv_top_rating_calretra;
      TextView tvTopRatingCalretra = ViewBindings.findChildViewById(rootView, id);
      if (tvTopRatingCalretra == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new LayoutOrderByBinding((RelativeLayout) rootView, fabCloseOrderBy, tvMostRecent,
          tvMostWatched, tvNameOrder, tvOldest, tvTopRating, tvTopRatingCalretra);
    }
    // Converts the id into its full resource name so the message names the missing view instead of
    // a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
