/*
 * Gives typed access to the five child views of the item_last_views layout, whose root must be a
 * CardView. Either inflate builds the view tree from the layout and hands it to bind, or a caller
 * passes an existing tree straight to bind. bind looks up each child by id in a fixed order and
 * builds the holder only when all five are present. The first absent id stops the lookups and is
 * reported in a NullPointerException that carries its resource name.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import org.calretra.R;

public final class ItemLastViewsBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnDeleteLastViews;

  @NonNull
  public final SimpleDraweeView imageLastViews;

  @NonNull
  public final ProgressBar progressLastViews;

  @NonNull
  public final TextView textEpisode;

  @NonNull
  public final TextView textNameLastViews;

  private ItemLastViewsBinding(@NonNull CardView rootView, @NonNull ImageView btnDeleteLastViews,
      @NonNull SimpleDraweeView imageLastViews, @NonNull ProgressBar progressLastViews,
      @NonNull TextView textEpisode, @NonNull TextView textNameLastViews) {
    this.rootView = rootView;
    this.btnDeleteLastViews = btnDeleteLastViews;
    this.imageLastViews = imageLastViews;
    this.progressLastViews = progressLastViews;
    this.textEpisode = textEpisode;
    this.textNameLastViews = textNameLastViews;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLastViewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLastViewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; attaching is done by the explicit addView below, so
    // with attachToParent true a null parent makes that call throw.
    View root = inflater.inflate(R.layout.item_last_views, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLastViewsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves this block with id still holding the lookup that failed, skipping the return
    // and falling through to the throw. For example, if only text_episode is absent, the message
    // names text_episode and text_name_last_views is never looked up.
    missingId: {
      id = R.id.btn_delete_last_views;
      ImageView btnDeleteLastViews = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteLastViews == null) {
        break missingId;
      }

      id = R.id.image_last_views;
      SimpleDraweeView imageLastViews = ViewBindings.findChildViewById(rootView, id);
      if (imageLastViews == null) {
        break missingId;
      }

      id = R.id.progress_last_views;
      ProgressBar progressLastViews = ViewBindings.findChildViewById(rootView, id);
      if (progressLastViews == null) {
        break missingId;
      }

      id = R.id.text_episode;
      TextView textEpisode = ViewBindings.findChildViewById(rootView, id);
      if (textEpisode == null) {
        break missingId;
      }

      id = R.id.text_name_last_views;
      TextView textNameLastViews = ViewBindings.findChildViewById(rootView, id);
      if (textNameLastViews == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a CardView; any other root type throws
      // ClassCastException here even after every child was found.
      return new ItemLastViewsBinding((CardView) rootView, btnDeleteLastViews, imageLastViews,
          progressLastViews, textEpisode, textNameLastViews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
