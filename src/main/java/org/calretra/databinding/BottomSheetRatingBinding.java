/*
 * Holds typed references to the views of the episode rating bottom sheet, so callers need not look
 * each one up by ID. Either inflate overload creates the layout and hands its root to bind. bind
 * can also be called on a view inflated elsewhere. It finds each of the nine required child views
 * in turn and returns a binding holding them. If any required view is absent, bind stops at that
 * view and throws a NullPointerException naming its resource ID, so a returned binding has no null
 * fields.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.charts.BarChart;

import org.calretra.R;

/**
 * Immutable once built; instances come only from bind, directly or through inflate.
 */
public final class BottomSheetRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is set once by bind to the view object found in the inflated tree, so
   * changes made through it show in that tree.
   */
  @NonNull
  public final BarChart barChartRatingEpisode;

  @NonNull
  public final ImageView imageAddRatingEpisode;

  /**
   * A Fresco image view rather than a plain ImageView.
   */
  @NonNull
  public final SimpleDraweeView imageEpisodeRating;

  @NonNull
  public final LinearLayout linearAddRatingEpisode;

  @NonNull
  public final TextView tvAfEpisodeRating;

  @NonNull
  public final TextView tvAfRatingEpisodeBy;

  @NonNull
  public final TextView tvNameEpisodeRating;

  @NonNull
  public final TextView tvYourFinalRatingEpisode;

  @NonNull
  public final TextView tvYourRatingEpisode;

  /**
   * Private so that every instance has passed the lookups in bind.
   */
  private BottomSheetRatingBinding(@NonNull LinearLayout rootView,
      @NonNull BarChart barChartRatingEpisode, @NonNull ImageView imageAddRatingEpisode,
      @NonNull SimpleDraweeView imageEpisodeRating, @NonNull LinearLayout linearAddRatingEpisode,
      @NonNull TextView tvAfEpisodeRating, @NonNull TextView tvAfRatingEpisodeBy,
      @NonNull TextView tvNameEpisodeRating, @NonNull TextView tvYourFinalRatingEpisode,
      @NonNull TextView tvYourRatingEpisode) {
    this.rootView = rootView;
    this.barChartRatingEpisode = barChartRatingEpisode;
    this.imageAddRatingEpisode = imageAddRatingEpisode;
    this.imageEpisodeRating = imageEpisodeRating;
    this.linearAddRatingEpisode = linearAddRatingEpisode;
    this.tvAfEpisodeRating = tvAfEpisodeRating;
    this.tvAfRatingEpisodeBy = tvAfRatingEpisodeBy;
    this.tvNameEpisodeRating = tvNameEpisodeRating;
    this.tvYourFinalRatingEpisode = tvYourFinalRatingEpisode;
    this.tvYourRatingEpisode = tvYourRatingEpisode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself rather than the parent, while
    // parent, when given, still supplies the root's layout params; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.bottom_sheet_rating, parent, false);
    // When attachToParent is true, parent must not be null or addView throws a
    // NullPointerException; the one-argument inflate avoids this by passing null with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetRatingBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the ID just searched, so the
    // code after the block can name exactly which view was missing.
    missingId: {
      id = R.id.barChartRatingEpisode;
      // Searches the root's descendants and returns null when no view has the ID; lookups run in
      // field order, so if several views are missing only the first in this order is reported.
      BarChart barChartRatingEpisode = ViewBindings.findChildViewById(rootView, id);
      if (barChartRatingEpisode == null) {
        break missingId;
      }

      id = R.id.imageAddRatingEpisode;
      ImageView imageAddRatingEpisode = ViewBindings.findChildViewById(rootView, id);
      if (imageAddRatingEpisode == null) {
        break missingId;
      }

      id = R.id.imageEpisodeRating;
      SimpleDraweeView imageEpisodeRating = ViewBindings.findChildViewById(rootView, id);
      if (imageEpisodeRating == null) {
        break missingId;
      }

      id = R.id.linearAddRatingEpisode;
      LinearLayout linearAddRatingEpisode = ViewBindings.findChildViewById(rootView, id);
      if (linearAddRatingEpisode == null) {
        break missingId;
      }

      id = R.id.tvAfEpisodeRating;
      TextView tvAfEpisodeRating = ViewBindings.findChildViewById(rootView, id);
      if (tvAfEpisodeRating == null) {
        break missingId;
      }

      id = R.id.tvAfRatingEpisodeBy;
      TextView tvAfRatingEpisodeBy = ViewBindings.findChildViewById(rootView, id);
      if (tvAfRatingEpisodeBy == null) {
        break missingId;
      }

      id = R.id.tvNameEpisodeRating;
      TextView tvNameEpisodeRating = ViewBindings.findChildViewById(rootView, id);
      if (tvNameEpisodeRating == null) {
        break missingId;
      }

      id = R.id.tvYourFinalRatingEpisode;
      TextView tvYourFinalRatingEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvYourFinalRatingEpisode == null) {
        break missingId;
      }

      id = R.id.tvYourRatingEpisode;
      TextView tvYourRatingEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvYourRatingEpisode == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // root passed in is not a LinearLayout.
      return new BottomSheetRatingBinding((LinearLayout) rootView, barChartRatingEpisode,
          imageAddRatingEpisode, imageEpisodeRating, linearAddRatingEpisode, tvAfEpisodeRating,
          tvAfRatingEpisodeBy, tvNameEpisodeRating, tvYourFinalRatingEpisode, tvYourRatingEpisode);
    }
    // Converts the numeric ID into its full resource name, of the form package:id/name, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
