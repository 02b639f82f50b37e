/*
 * Binds the news_item layout, a CardView holding a SimpleDraweeView and two TextViews, to typed
 * fields. inflate creates the tree and passes it to bind, which looks up imageNewsItem,
 * timeNewsItem and titleNewsItem in turn. The first missing view ends the lookup and its resource
 * name goes into a NullPointerException. Only a full set reaches the private constructor.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import org.calretra.R;

public final class NewsItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SimpleDraweeView imageNewsItem;

  @NonNull
  public final TextView timeNewsItem;

  @NonNull
  public final TextView titleNewsItem;

  private NewsItemBinding(@NonNull CardView rootView, @NonNull SimpleDraweeView imageNewsItem,
      @NonNull TextView timeNewsItem, @NonNull TextView titleNewsItem) {
    this.rootView = rootView;
    this.imageNewsItem = imageNewsItem;
    this.timeNewsItem = timeNewsItem;
    this.titleNewsItem = titleNewsItem;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent gives the root its layout params, but the inflater never attaches to it. The addView
    // below needs parent to be non-null.
    View root = inflater.inflate(R.layout.news_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    // Example: in a layout lacking timeNewsItem, the image check passes, id is set to
    // timeNewsItem, the lookup breaks, and the message names that id.
    missingId: {
      id = R.id.imageNewsItem;
      SimpleDraweeView imageNewsItem = ViewBindings.findChildViewById(rootView, id);
      if (imageNewsItem == null) {
        break missingId;
      }

      id = R.id.timeNewsItem;
      TextView timeNewsItem = ViewBindings.findChildViewById(rootView, id);
      if (timeNewsItem == null) {
        break missingId;
      }

      id = R.id.titleNewsItem;
      TextView titleNewsItem = ViewBindings.findChildViewById(rootView, id);
      if (titleNewsItem == null) {
        break missingId;
      }

      // The cast to CardView throws if the root has another type.
      return new NewsItemBinding((CardView) rootView, imageNewsItem, timeNewsItem, titleNewsItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
