/*
 * Wraps the views of the layuout_item_card layout in typed final fields: a FrameLayout root, two
 * CardViews, a SimpleDraweeView and two TextViews. Both inflate overloads create the view tree and
 * pass it to bind. bind resolves the five children by id and is the only caller of the private
 * constructor, so every field of a returned binding is set.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import org.calretra.R;

public final class LayuoutItemCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardMovie;

  @NonNull
  public final CardView cardType;

  @NonNull
  public final SimpleDraweeView imageMovie;

  @NonNull
  public final TextView tvNameCard;

  @NonNull
  public final TextView tvType;

  private LayuoutItemCardBinding(@NonNull FrameLayout rootView, @NonNull CardView cardMovie,
      @NonNull CardView cardType, @NonNull SimpleDraweeView imageMovie,
      @NonNull TextView tvNameCard, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.cardMovie = cardMovie;
    this.cardType = cardType;
    this.imageMovie = imageMovie;
    this.tvNameCard = tvNameCard;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayuoutItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayuoutItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout params for the
    // root. Attaching is done by hand below, so parent must not be null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layuout_item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayuoutItemCardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    // The lookups run in order and the first miss leaves the block. If both cardMovie and
    // card_type were absent, only cardMovie would be named in the exception.
    missingId: {
      id = R.id.cardMovie;
      CardView cardMovie = ViewBindings.findChildViewById(rootView, id);
      if (cardMovie == null) {
        break missingId;
      }

      id = R.id.card_type;
      CardView cardType = ViewBindings.findChildViewById(rootView, id);
      if (cardType == null) {
        break missingId;
      }

      id = R.id.imageMovie;
      SimpleDraweeView imageMovie = ViewBindings.findChildViewById(rootView, id);
      if (imageMovie == null) {
        break missingId;
      }

      id = R.id.tv_name_card;
      TextView tvNameCard = ViewBindings.findChildViewById(rootView, id);
      if (tvNameCard == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout.
      return new LayuoutItemCardBinding((FrameLayout) rootView, cardMovie, cardType, imageMovie,
          tvNameCard, tvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
