/*
 * Binds the popular_user_item layout, a FrameLayout holding a CircleImageView, a TextView and an
 * ImageView, to typed fields. The field names PopularUserImage and PopularUserImageName keep the
 * ids' capitalisation. inflate builds the tree and calls bind, which looks up the three children
 * in order and constructs the binding only when all are found.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import org.calretra.R;

public final class PopularUserItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView PopularUserImage;

  @NonNull
  public final TextView PopularUserImageName;

  @NonNull
  public final ImageView userBackgroundImage;

  private PopularUserItemBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView PopularUserImage, @NonNull TextView PopularUserImageName,
      @NonNull ImageView userBackgroundImage) {
    this.rootView = rootView;
    this.PopularUserImage = PopularUserImage;
    this.PopularUserImageName = PopularUserImageName;
    this.userBackgroundImage = userBackgroundImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopularUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and false, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopularUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout params here, and the inflater never attaches. The addView
    // below requires parent to be non-null.
    View root = inflater.inflate(R.layout.popular_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopularUserItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.PopularUserImage;
      // The result is cast to CircleImageView on assignment, so a view with this id of another
      // type throws instead of being treated as missing.
      CircleImageView PopularUserImage = ViewBindings.findChildViewById(rootView, id);
      if (PopularUserImage == null) {
        break missingId;
      }

      id = R.id.PopularUserImageName;
      TextView PopularUserImageName = ViewBindings.findChildViewById(rootView, id);
      if (PopularUserImageName == null) {
        break missingId;
      }

      // Looked up last, so it is reported as missing only when both earlier views exist.
      id = R.id.userBackgroundImage;
      ImageView userBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (userBackgroundImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new PopularUserItemBinding((FrameLayout) rootView, PopularUserImage, PopularUserImageName, userBackgroundImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
