/*
 * Gives typed access to the layout_item layout, rooted at a CardView: an inner CardView, a Fresco
 * SimpleDraweeView image and two TextViews. inflate builds the tree and passes its root to bind.
 * bind looks the four children up by id in turn and throws naming the first one absent. When all
 * are present it casts the root and returns a binding whose fields never change.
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

public final class LayoutItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A child CardView found by id under the root, distinct from rootView, so a layout lacking
   * card_type_home fails in bind.
   */
  @NonNull
  public final CardView cardTypeHome;

  @NonNull
  public final SimpleDraweeView itemImage;

  @NonNull
  public final TextView tvNameCardHome;

  @NonNull
  public final TextView tvTypeHome;

  private LayoutItemBinding(@NonNull CardView rootView, @NonNull CardView cardTypeHome,
      @NonNull SimpleDraweeView itemImage, @NonNull TextView tvNameCardHome,
      @NonNull TextView tvTypeHome) {
    this.rootView = rootView;
    this.cardTypeHome = cardTypeHome;
    this.itemImage = itemImage;
    this.tvNameCardHome = tvNameCardHome;
    this.tvTypeHome = tvTypeHome;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and then added by hand if attachToParent is true, which needs
    // a non-null parent; otherwise parent just supplies layout params.
    View root = inflater.inflate(R.layout.layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // A null lookup breaks out with id on that view. The order is card, image, name, type, so a
    // layout missing both tv_name_card_home and tv_type_home is reported as missing
    // tv_name_card_home.
    missingId: {
      id = R.id.card_type_home;
      CardView cardTypeHome = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeHome == null) {
        break missingId;
      }

      id = R.id.itemImage;
      SimpleDraweeView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.tv_name_card_home;
      TextView tvNameCardHome = ViewBindings.findChildViewById(rootView, id);
      if (tvNameCardHome == null) {
        break missingId;
      }

      id = R.id.tv_type_home;
      TextView tvTypeHome = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeHome == null) {
        break missingId;
      }

      // The CardView cast runs after every lookup, so a root of another type throws
      // ClassCastException only once all children exist.
      return new LayoutItemBinding((CardView) rootView, cardTypeHome, itemImage, tvNameCardHome,
          tvTypeHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
