/*
 * Holds typed references to the views of the layout_item_image layout, whose root is a
 * LinearLayout. Both inflate overloads end in bind, which looks up fourteen child views by id in a
 * fixed order and builds the holder only when every one is found. Once built, its final fields
 * point at the same view objects as the inflated tree, so callers read or change views through
 * them and reach the tree itself through getRoot.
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

public final class LayoutItemImageBinding implements ViewBinding {
  /**
   * The view the layout was inflated or bound from; it is private and reachable only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnAddMyList;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final MaterialButton btnWatch;

  @NonNull
  public final CardView cardHome;

  @NonNull
  public final SimpleDraweeView imageHome;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final LinearLayout linearAddMyList;

  @NonNull
  public final LinearLayout linearShare;

  @NonNull
  public final ProgressBar progressShare;

  @NonNull
  public final TextView textImageHome;

  @NonNull
  public final TextView tvContentType;

  @NonNull
  public final TextView tvDdMyList;

  @NonNull
  public final TextView tvShareIc;

  @NonNull
  public final TextView tvTitleSlide;

  /**
   * Private, so an instance can only come from bind, which has already checked every view for null
   * before calling this.
   */
  private LayoutItemImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnAddMyList,
      @NonNull ImageView btnShare, @NonNull MaterialButton btnWatch, @NonNull CardView cardHome,
      @NonNull SimpleDraweeView imageHome, @NonNull ImageView imageLogo,
      @NonNull LinearLayout linearAddMyList, @NonNull LinearLayout linearShare,
      @NonNull ProgressBar progressShare, @NonNull TextView textImageHome,
      @NonNull TextView tvContentType, @NonNull TextView tvDdMyList, @NonNull TextView tvShareIc,
      @NonNull TextView tvTitleSlide) {
    this.rootView = rootView;
    this.btnAddMyList = btnAddMyList;
    this.btnShare = btnShare;
    this.btnWatch = btnWatch;
    this.cardHome = cardHome;
    this.imageHome = imageHome;
    this.imageLogo = imageLogo;
    this.linearAddMyList = linearAddMyList;
    this.linearShare = linearShare;
    this.progressShare = progressShare;
    this.textImageHome = textImageHome;
    this.tvContentType = tvContentType;
    this.tvDdMyList = tvDdMyList;
    this.tvShareIc = tvShareIc;
    this.tvTitleSlide = tvTitleSlide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the parent only supplies layout params
    // for the root; the attaching itself is the explicit addView below.
    View root = inflater.inflate(R.layout.layout_item_image, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id before it searches, so a break carries the id of the view that was not
    // found. For example, if btn_add_myList and btn_share are present but btn_watch is not, id
    // holds R.id.btn_watch at the break and the later lookups never run.
    missingId: {
      id = R.id.btn_add_myList;
      ImageView btnAddMyList = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMyList == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_watch;
      MaterialButton btnWatch = ViewBindings.findChildViewById(rootView, id);
      if (btnWatch == null) {
        break missingId;
      }

      id = R.id.cardHome;
      CardView cardHome = ViewBindings.findChildViewById(rootView, id);
      if (cardHome == null) {
        break missingId;
      }

      id = R.id.image_home;
      SimpleDraweeView imageHome = ViewBindings.findChildViewById(rootView, id);
      if (imageHome == null) {
        break missingId;
      }

      id = R.id.imageLogo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.linear_add_MyList;
      LinearLayout linearAddMyList = ViewBindings.findChildViewById(rootView, id);
      if (linearAddMyList == null) {
        break missingId;
      }

      id = R.id.linear_share;
      LinearLayout linearShare = ViewBindings.findChildViewById(rootView, id);
      if (linearShare == null) {
        break missingId;
      }

      id = R.id.progress_share;
      ProgressBar progressShare = ViewBindings.findChildViewById(rootView, id);
      if (progressShare == null) {
        break missingId;
      }

      id = R.id.text_image_home;
      TextView textImageHome = ViewBindings.findChildViewById(rootView, id);
      if (textImageHome == null) {
        break missingId;
      }

      id = R.id.tvContentType;
      TextView tvContentType = ViewBindings.findChildViewById(rootView, id);
      if (tvContentType == null) {
        break missingId;
      }

      id = R.id.tv_dd_myList;
      TextView tvDdMyList = ViewBindings.findChildViewById(rootView, id);
      if (tvDdMyList == null) {
        break missingId;
      }

      id = R.id.tv_share_ic;
      TextView tvShareIc = ViewBindings.findChildViewById(rootView, id);
      if (tvShareIc == null) {
        break missingId;
      }

      id = R.id.tvTitleSlide;
      TextView tvTitleSlide = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSlide == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast needs the bound root to be a
      // LinearLayout, otherwise it throws ClassCastException.
      return new LayoutItemImageBinding((LinearLayout) rootView, btnAddMyList, btnShare, btnWatch,
          cardHome, imageHome, imageLogo, linearAddMyList, linearShare, progressShare,
          textImageHome, tvContentType, tvDdMyList, tvShareIc, tvTitleSlide);
    }
    // Turns the numeric id into its full resource name, so the error names the view the layout
    // lacks instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
