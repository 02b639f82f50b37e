/*
 * Gives typed access to the profile_menu_layout tree: a FrameLayout root with one CircleImageView
 * under the toolbar_profile_image id. inflate builds the tree and hands it to bind, which checks
 * for that single child before constructing the binding.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import org.calretra.R;

public final class ProfileMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView toolbarProfileImage;

  private ProfileMenuLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView toolbarProfileImage) {
    this.rootView = rootView;
    this.toolbarProfileImage = toolbarProfileImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. With attachToParent true, the root is added to parent below,
    // which must then be non-null.
    View root = inflater.inflate(R.layout.profile_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileMenuLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.toolbar_profile_image;
      // findChildViewById searches below rootView, so the id must sit on a child, not on the root
      // itself.
      CircleImageView toolbarProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (toolbarProfileImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ProfileMenuLayoutBinding((FrameLayout) rootView, toolbarProfileImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
