/*
 * Binds the layout_rating_bar layout, a LinearLayout root holding a MaterialButton, a
 * BubbleSeekBar and two TextViews, to public final fields. Callers either inflate the layout
 * through one of the two inflate overloads or pass an existing root to bind. Every path ends in
 * bind, and all of its lookups must succeed before the private constructor runs.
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

import com.google.android.material.button.MaterialButton;
import com.xw.repo.BubbleSeekBar;

import org.calretra.R;

public final class LayoutRatingBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSaveRating;

  @NonNull
  public final BubbleSeekBar ratingBar;

  @NonNull
  public final TextView titleRatingDialog;

  @NonNull
  public final TextView tvAddRating;

  private LayoutRatingBarBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSaveRating, @NonNull BubbleSeekBar ratingBar,
      @NonNull TextView titleRatingDialog, @NonNull TextView tvAddRating) {
    this.rootView = rootView;
    this.btnSaveRating = btnSaveRating;
    this.ratingBar = ratingBar;
    this.titleRatingDialog = titleRatingDialog;
    this.tvAddRating = tvAddRating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRatingBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRatingBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns the root itself. If attachToParent is true,
    // parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_rating_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRatingBarBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The lookup order is btnSaveRating, ratingBar, titleRatingDialog, then tvAddRating. If
    // ratingBar is missing, for example, id stays at R.id.ratingBar and the remaining two are
    // never searched. The error then names ratingBar even if those two are missing as well.
    missingId: {
      id = R.id.btnSaveRating;
      MaterialButton btnSaveRating = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveRating == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      BubbleSeekBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.titleRatingDialog;
      TextView titleRatingDialog = ViewBindings.findChildViewById(rootView, id);
      if (titleRatingDialog == null) {
        break missingId;
      }

      id = R.id.tvAddRating;
      TextView tvAddRating = ViewBindings.findChildViewById(rootView, id);
      if (tvAddRating == null) {
        break missingId;
      }

      return new LayoutRatingBarBinding((LinearLayout) rootView, btnSaveRating, ratingBar,
          titleRatingDialog, tvAddRating);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
