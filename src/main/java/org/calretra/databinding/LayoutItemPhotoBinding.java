/*
 * Holds typed references to the layout_item_photo layout, whose root is a ConstraintLayout holding
 * a PhotoView and a ProgressBar. Both inflate overloads end in bind, which finds the two child
 * views by id and throws naming the first one that is absent.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;

import org.calretra.R;

public final class LayoutItemPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PhotoView photoView;

  @NonNull
  public final ProgressBar progressPhoto;

  /**
   * Private, so instances come only from bind after both views were found.
   */
  private LayoutItemPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull PhotoView photoView,
      @NonNull ProgressBar progressPhoto) {
    this.rootView = rootView;
    this.photoView = photoView;
    this.progressPhoto = progressPhoto;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only shapes layout params; the attach, when asked for, is the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemPhotoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If photo_view is missing, the break leaves id at R.id.photo_view and progressPhoto is never
    // searched.
    missingId: {
      id = R.id.photo_view;
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.progressPhoto;
      ProgressBar progressPhoto = ViewBindings.findChildViewById(rootView, id);
      if (progressPhoto == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout.
      return new LayoutItemPhotoBinding((ConstraintLayout) rootView, photoView, progressPhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
