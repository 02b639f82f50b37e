/*
 * Gives typed access to the six views of the top anime bottom sheet: three LinearLayout rows and
 * three TextViews. inflate creates the layout and delegates to bind. bind resolves each view by ID
 * under the root in a fixed order and stops at the first missing one by throwing a
 * NullPointerException with its resource name. getRoot returns the LinearLayout the lookups were
 * made from.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class BottomSheetTopAnimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each row and label field is non-null by construction, since bind throws before reaching the
   * constructor if any lookup fails.
   */
  @NonNull
  public final LinearLayout linearTopRatingOnMal;

  @NonNull
  public final LinearLayout linearTopWatchingOnAF;

  @NonNull
  public final LinearLayout linearTvTopRatingOnAF;

  @NonNull
  public final TextView tvTopRatingOnAF;

  @NonNull
  public final TextView tvTopRatingOnMal;

  @NonNull
  public final TextView tvTopWatchingOnAF;

  private BottomSheetTopAnimeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearTopRatingOnMal, @NonNull LinearLayout linearTopWatchingOnAF,
      @NonNull LinearLayout linearTvTopRatingOnAF, @NonNull TextView tvTopRatingOnAF,
      @NonNull TextView tvTopRatingOnMal, @NonNull TextView tvTopWatchingOnAF) {
    this.rootView = rootView;
    this.linearTopRatingOnMal = linearTopRatingOnMal;
    this.linearTopWatchingOnAF = linearTopWatchingOnAF;
    this.linearTvTopRatingOnAF = linearTvTopRatingOnAF;
    this.tvTopRatingOnAF = tvTopRatingOnAF;
    this.tvTopRatingOnMal = tvTopRatingOnMal;
    this.tvTopWatchingOnAF = tvTopWatchingOnAF;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetTopAnimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetTopAnimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root and not parent; parent only
    // provides layout params, and addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.bottom_sheet_top_anime, parent, false);
    // Requires a non-null parent; the single-argument inflate avoids this branch by passing null
    // and false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetTopAnimeBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and lands on the error path with id set
    // to the last ID searched.
    missingId: {
      id = R.id.linearTopRatingOnMal;
      // findChildViewById returns null rather than throwing when the ID is absent, and the check
      // after each lookup relies on that.
      LinearLayout linearTopRatingOnMal = ViewBindings.findChildViewById(rootView, id);
      if (linearTopRatingOnMal == null) {
        break missingId;
      }

      id = R.id.linearTopWatchingOnAF;
      LinearLayout linearTopWatchingOnAF = ViewBindings.findChildViewById(rootView, id);
      if (linearTopWatchingOnAF == null) {
        break missingId;
      }

      id = R.id.linearTvTopRatingOnAF;
      LinearLayout linearTvTopRatingOnAF = ViewBindings.findChildViewById(rootView, id);
      if (linearTvTopRatingOnAF == null) {
        break missingId;
      }

      id = R.id.tvTopRatingOnAF;
      TextView tvTopRatingOnAF = ViewBindings.findChildViewById(rootView, id);
      if (tvTopRatingOnAF == null) {
        break missingId;
      }

      id = R.id.tvTopRatingOnMal;
      TextView tvTopRatingOnMal = ViewBindings.findChildViewById(rootView, id);
      if (tvTopRatingOnMal == null) {
        break missingId;
      }

      id = R.id.tvTopWatchingOnAF;
      TextView tvTopWatchingOnAF = ViewBindings.findChildViewById(rootView, id);
      if (tvTopWatchingOnAF == null) {
        break missingId;
      }

      // Only reached when all six lookups found a view; the cast requires the root to be a
      // LinearLayout.
      return new BottomSheetTopAnimeBinding((LinearLayout) rootView, linearTopRatingOnMal,
          linearTopWatchingOnAF, linearTvTopRatingOnAF, tvTopRatingOnAF, tvTopRatingOnMal,
          tvTopWatchingOnAF);
    }
    // Turns the numeric ID into its entry name, such as package:id/tvTopWatchingOnAF, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
