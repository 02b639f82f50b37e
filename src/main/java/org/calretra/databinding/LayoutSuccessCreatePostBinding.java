/*
 * Binds the layout_success_create_post layout: a LinearLayout root with two MaterialButtons and a
 * TextView. Both inflate overloads end in bind, which resolves btnCancelPublishPost,
 * btnConfirmPublishPost and tvNoteForDeleteAccount by id, in that order. Only when all three are
 * present does it build the binding through the private constructor. Otherwise it throws a
 * NullPointerException with the resource name of the first missing id.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.calretra.R;

public final class LayoutSuccessCreatePostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The two button fields share a type, so only their ids tell them apart in bind. If the ids were
   * swapped in the layout, these fields would be swapped with no error.
   */
  @NonNull
  public final MaterialButton btnCancelPublishPost;

  @NonNull
  public final MaterialButton btnConfirmPublishPost;

  @NonNull
  public final TextView tvNoteForDeleteAccount;

  private LayoutSuccessCreatePostBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancelPublishPost,
      @NonNull MaterialButton btnConfirmPublishPost,
      @NonNull TextView tvNoteForDeleteAccount) {
    this.rootView = rootView;
    this.btnCancelPublishPost = btnCancelPublishPost;
    this.btnConfirmPublishPost = btnConfirmPublishPost;
    this.tvNoteForDeleteAccount = tvNoteForDeleteAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSuccessCreatePostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSuccessCreatePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the root view itself, which bind needs. If
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_success_create_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSuccessCreatePostBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnCancelPublishPost;
      MaterialButton btnCancelPublishPost = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelPublishPost == null) {
        break missingId;
      }

      id = R.id.btnConfirmPublishPost;
      MaterialButton btnConfirmPublishPost = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmPublishPost == null) {
        break missingId;
      }

      id = R.id.tvNoteForDeleteAccount;
      TextView tvNoteForDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteForDeleteAccount == null) {
        break missingId;
      }

      return new LayoutSuccessCreatePostBinding((LinearLayout) rootView, btnCancelPublishPost,
          btnConfirmPublishPost, tvNoteForDeleteAccount);
    }
    // Only the break reaches here, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
