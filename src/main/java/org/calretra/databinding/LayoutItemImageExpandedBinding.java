/*
 * Holds typed references to the views of the layout_item_image_expanded layout, whose root is a
 * LinearLayout. Its fields and lookups follow the same order as the layout_item_image holder, but
 * every id carries an Expanded suffix, so the two layouts can have separate ids. Both inflate
 * overloads end in bind, which checks fourteen child views in sequence and builds the holder only
 * if all are present; otherwise it throws naming the first missing id.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;

import org.calretra.R;

public final class LayoutItemImageExpandedBinding implements ViewBinding {
  /**
   * Root of the bound tree, handed out only by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is filled from the lookup of the same-named Expanded id in bind and stays
   * fixed for the life of the holder.
   */
  @NonNull
  public final ImageView btnAddMyListExpanded;

  @NonNull
  public final ImageView btnShareExpanded;

  @NonNull
  public final MaterialButton btnWatchExpanded;

  @NonNull
  public final CardView cardHomeExpanded;

  @NonNull
  public final SimpleDraweeView imageHomeExpanded;

  @NonNull
  public final ImageView imageLogoExpanded;

  @NonNull
  public final LinearLayout linearAddMyListExpanded;

  @NonNull
  public final LinearLayout linearShareExpanded;

  @NonNull
  public final ProgressBar progressShareExpanded;

  @NonNull
  public final TextView textImageHomeExpanded;

  @NonNull
  public final TextView tvContentTypeExpanded;

  @NonNull
  public final TextView tvDdMyListExpanded;

  @NonNull
  public final TextView tvShareIcExpanded;

  @NonNull
  public final TextView tvTitleSlideExpanded;

  /**
   * Private, so every instance passes through bind and none of its fields can be null.
   */
  private LayoutItemImageExpandedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnAddMyListExpanded, @NonNull ImageView btnShareExpanded,
      @NonNull MaterialButton btnWatchExpanded, @NonNull CardView cardHomeExpanded,
      @NonNull SimpleDraweeView imageHomeExpanded, @NonNull ImageView imageLogoExpanded,
      @NonNull LinearLayout linearAddMyListExpanded, @NonNull LinearLayout linearShareExpanded,
      @NonNull ProgressBar progressShareExpanded, @NonNull TextView textImageHomeExpanded,
      @NonNull TextView tvContentTypeExpanded, @NonNull TextView tvDdMyListExpanded,
      @NonNull TextView tvShareIcExpanded, @NonNull TextView tvTitleSlideExpanded) {
    this.rootView = rootView;
    this.btnAddMyListExpanded = btnAddMyListExpanded;
    this.btnShareExpanded = btnShareExpanded;
    this.btnWatchExpanded = btnWatchExpanded;
    this.cardHomeExpanded = cardHomeExpanded;
    this.imageHomeExpanded = imageHomeExpanded;
    this.imageLogoExpanded = imageLogoExpanded;
    this.linearAddMyListExpanded = linearAddMyListExpanded;
    this.linearShareExpanded = linearShareExpanded;
    this.progressShareExpanded = progressShareExpanded;
    this.textImageHomeExpanded = textImageHomeExpanded;
    this.tvContentTypeExpanded = tvContentTypeExpanded;
    this.tvDdMyListExpanded = tvDdMyListExpanded;
    this.tvShareIcExpanded = tvShareIcExpanded;
    this.tvTitleSlideExpanded = tvTitleSlideExpanded;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemImageExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the returned root has no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemImageExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; with a parent it only uses it to build the root's layout
    // params, and attaching is left to the addView below.
    View root = inflater.inflate(R.layout.layout_item_image_expanded, parent, false);
    // Attaching requires a non-null parent, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing id throws while the root is already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutItemImageExpandedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order and each sets id first, so a break reports the earliest missing
    // view. For example, with the first five views present and imageLogoExpanded absent, id is
    // R.id.imageLogoExpanded at the break and none of the later eight lookups run.
    missingId: {
      id = R.id.btn_add_myListExpanded;
      ImageView btnAddMyListExpanded = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMyListExpanded == null) {
        break missingId;
      }

      id = R.id.btn_shareExpanded;
      ImageView btnShareExpanded = ViewBindings.findChildViewById(rootView, id);
      if (btnShareExpanded == null) {
        break missingId;
      }

      id = R.id.btn_watchExpanded;
      MaterialButton btnWatchExpanded = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchExpanded == null) {
        break missingId;
      }

      id = R.id.cardHomeExpanded;
      CardView cardHomeExpanded = ViewBindings.findChildViewById(rootView, id);
      if (cardHomeExpanded == null) {
        break missingId;
      }

      id = R.id.image_homeExpanded;
      SimpleDraweeView imageHomeExpanded = ViewBindings.findChildViewById(rootView, id);
      if (imageHomeExpanded == null) {
        break missingId;
      }

      id = R.id.imageLogoExpanded;
      ImageView imageLogoExpanded = ViewBindings.findChildViewById(rootView, id);
      if (imageLogoExpanded == null) {
        break missingId;
      }

      id = R.id.linear_add_MyListExpanded;
      LinearLayout linearAddMyListExpanded = ViewBindings.findChildViewById(rootView, id);
      if (linearAddMyListExpanded == null) {
        break missingId;
      }

      id = R.id.linear_shareExpanded;
      LinearLayout linearShareExpanded = ViewBindings.findChildViewById(rootView, id);
      if (linearShareExpanded == null) {
        break missingId;
      }

      id = R.id.progress_shareExpanded;
      ProgressBar progressShareExpanded = ViewBindings.findChildViewById(rootView, id);
      if (progressShareExpanded == null) {
        break missingId;
      }

      id = R.id.text_image_homeExpanded;
      TextView textImageHomeExpanded = ViewBindings.findChildViewById(rootView, id);
      if (textImageHomeExpanded == null) {
        break missingId;
      }

      id = R.id.tvContentTypeExpanded;
      TextView tvContentTypeExpanded = ViewBindings.findChildViewById(rootView, id);
      if (tvContentTypeExpanded == null) {
        break missingId;
      }

      id = R.id.tv_dd_myListExpanded;
      TextView tvDdMyListExpanded = ViewBindings.findChildViewById(rootView, id);
      if (tvDdMyListExpanded == null) {
        break missingId;
      }

      id = R.id.tv_share_icExpanded;
      TextView tvShareIcExpanded = ViewBindings.findChildViewById(rootView, id);
      if (tvShareIcExpanded == null) {
        break missingId;
      }

      id = R.id.tvTitleSlideExpanded;
      TextView tvTitleSlideExpanded = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSlideExpanded == null) {
        break missingId;
      }

      // Reached only when all fourteen views were found; the cast throws ClassCastException if the
      // bound root is not a LinearLayout.
      return new LayoutItemImageExpandedBinding((LinearLayout) rootView, btnAddMyListExpanded,
          btnShareExpanded, btnWatchExpanded, cardHomeExpanded, imageHomeExpanded, imageLogoExpanded,
          linearAddMyListExpanded, linearShareExpanded, progressShareExpanded, textImageHomeExpanded,
          tvContentTypeExpanded, tvDdMyListExpanded, tvShareIcExpanded, tvTitleSlideExpanded);
    }
    // The resource name gives the message a readable id; getResourceName throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
