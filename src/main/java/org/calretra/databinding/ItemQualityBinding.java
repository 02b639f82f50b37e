/*
 * Gives typed access to nine child views of the item_quality layout, whose root must be a
 * RelativeLayout. inflate builds the view tree from the layout and passes it to bind, and bind can
 * also be called on a tree that already exists. bind resolves the children one by one in a fixed
 * order and constructs the holder only after every lookup has succeeded; otherwise it throws a
 * NullPointerException naming the first id it could not find. Each field is final and assigned
 * only in the private constructor, so a binding always refers to one fixed set of views.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class ItemQualityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnDownload;

  @NonNull
  public final ImageView btnInfo;

  @NonNull
  public final ImageView btnWatch;

  @NonNull
  public final FrameLayout frameLayoutInfo;

  @NonNull
  public final LinearLayout linearItemQuality;

  @NonNull
  public final ProgressBar progressFileSize;

  @NonNull
  public final TextView tvQuality;

  @NonNull
  public final TextView tvSize;

  /**
   * Typed as plain View, so callers get no widget-specific methods from this field without a cast.
   */
  @NonNull
  public final View viewItemQuality;

  private ItemQualityBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnDownload,
      @NonNull ImageView btnInfo, @NonNull ImageView btnWatch,
      @NonNull FrameLayout frameLayoutInfo, @NonNull LinearLayout linearItemQuality,
      @NonNull ProgressBar progressFileSize, @NonNull TextView tvQuality, @NonNull TextView tvSize,
      @NonNull View viewItemQuality) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnInfo = btnInfo;
    this.btnWatch = btnWatch;
    this.frameLayoutInfo = frameLayoutInfo;
    this.linearItemQuality = linearItemQuality;
    this.progressFileSize = progressFileSize;
    this.tvQuality = tvQuality;
    this.tvSize = tvSize;
    this.viewItemQuality = viewItemQuality;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQualityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root's layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root can get layout params from it;
    // attaching is done separately below, and asking to attach with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.item_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQualityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Nine lookups run in sequence; the first null ends the block through break with id still set
    // to that lookup, so a layout missing both tv_size and view_item_quality reports only tv_size.
    missingId: {
      id = R.id.btn_download;
      // findChildViewById searches the children of rootView, not rootView itself, so none of these
      // ids can match the root.
      ImageView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_info;
      ImageView btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.btn_watch;
      ImageView btnWatch = ViewBindings.findChildViewById(rootView, id);
      if (btnWatch == null) {
        break missingId;
      }

      id = R.id.frameLayout_info;
      FrameLayout frameLayoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutInfo == null) {
        break missingId;
      }

      id = R.id.linearItemQuality;
      LinearLayout linearItemQuality = ViewBindings.findChildViewById(rootView, id);
      if (linearItemQuality == null) {
        break missingId;
      }

      id = R.id.progress_file_size;
      ProgressBar progressFileSize = ViewBindings.findChildViewById(rootView, id);
      if (progressFileSize == null) {
        break missingId;
      }

      id = R.id.tv_quality;
      TextView tvQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.view_item_quality;
      View viewItemQuality = ViewBindings.findChildViewById(rootView, id);
      if (viewItemQuality == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException at this cast, after all nine
      // lookups have already passed.
      return new ItemQualityBinding((RelativeLayout) rootView, btnDownload, btnInfo, btnWatch,
          frameLayoutInfo, linearItemQuality, progressFileSize, tvQuality, tvSize,
          viewItemQuality);
    }
    // getResourceName turns the integer id into a readable name of the form package:id/entry for
    // the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
