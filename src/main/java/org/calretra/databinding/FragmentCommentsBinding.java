/*
 * Binds the fragment_comments layout to an object holding typed references to eleven of its views
 * plus the root. Both inflate overloads end in bind, and bind can also be called directly on a
 * view that has already been inflated. bind looks up every required id in a fixed order and
 * reaches the private constructor only when all of them are found, so each public field is
 * non-null for the life of the object. The first absent id stops the lookup, and a
 * NullPointerException names that id by its resource name.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.calretra.R;

public final class FragmentCommentsBinding implements ViewBinding {
  /**
   * This is the view handed to bind, cast to RelativeLayout, and getRoot returns it as the top of
   * the bound hierarchy.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnSendComment;

  @NonNull
  public final CheckBox checkboxComment;

  @NonNull
  public final TextInputEditText edComment;

  @NonNull
  public final TextInputLayout edCommentInputText;

  @NonNull
  public final FrameLayout frameLayoutComment;

  @NonNull
  public final ImageView iconNoComments;

  @NonNull
  public final ProgressBar progressBarComment;

  @NonNull
  public final ProgressBar progressBarSending;

  @NonNull
  public final RecyclerView recyclerViewComments;

  @NonNull
  public final RelativeLayout relativeBottom;

  @NonNull
  public final TextView tvNoComments;

  /**
   * The constructor is private, so bind is the only way to build an instance, and every argument
   * has already passed its null check.
   */
  private FragmentCommentsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnSendComment, @NonNull CheckBox checkboxComment,
      @NonNull TextInputEditText edComment, @NonNull TextInputLayout edCommentInputText,
      @NonNull FrameLayout frameLayoutComment, @NonNull ImageView iconNoComments,
      @NonNull ProgressBar progressBarComment, @NonNull ProgressBar progressBarSending,
      @NonNull RecyclerView recyclerViewComments, @NonNull RelativeLayout relativeBottom,
      @NonNull TextView tvNoComments) {
    this.rootView = rootView;
    this.btnSendComment = btnSendComment;
    this.checkboxComment = checkboxComment;
    this.edComment = edComment;
    this.edCommentInputText = edCommentInputText;
    this.frameLayoutComment = frameLayoutComment;
    this.iconNoComments = iconNoComments;
    this.progressBarComment = progressBarComment;
    this.progressBarSending = progressBarSending;
    this.recyclerViewComments = recyclerViewComments;
    this.relativeBottom = relativeBottom;
    this.tvNoComments = tvNoComments;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This shortcut inflates with no parent, so the root gets no layout parameters from a container.
   */
  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout parameters for the
    // root while attaching stays a separate step.
    View root = inflater.inflate(R.layout.fragment_comments, parent, false);
    // The root is attached only when asked, and in that case parent must be non-null because
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind accepts any view inflated from this layout, not only one from inflate, but rootView must
   * be a RelativeLayout or the cast before construction throws ClassCastException.
   */
  @NonNull
  public static FragmentCommentsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The labeled block gives failures a single exit: each null check breaks out with id still
    // holding the id that was not found, which skips the constructor call.
    missingId: {
      id = R.id.btnSendComment;
      ImageView btnSendComment = ViewBindings.findChildViewById(rootView, id);
      if (btnSendComment == null) {
        break missingId;
      }

      id = R.id.checkboxComment;
      CheckBox checkboxComment = ViewBindings.findChildViewById(rootView, id);
      if (checkboxComment == null) {
        break missingId;
      }

      id = R.id.edComment;
      TextInputEditText edComment = ViewBindings.findChildViewById(rootView, id);
      if (edComment == null) {
        break missingId;
      }

      id = R.id.edCommentInputText;
      TextInputLayout edCommentInputText = ViewBindings.findChildViewById(rootView, id);
      if (edCommentInputText == null) {
        break missingId;
      }

      id = R.id.frameLayoutComment;
      FrameLayout frameLayoutComment = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutComment == null) {
        break missingId;
      }

      // For example, if the first five lookups succeed and this one returns null, id stays
      // R.id.icon_no_comments, control leaves the block, and the last five views are never looked
      // up.
      id = R.id.icon_no_comments;
      ImageView iconNoComments = ViewBindings.findChildViewById(rootView, id);
      if (iconNoComments == null) {
        break missingId;
      }

      id = R.id.progressBarComment;
      ProgressBar progressBarComment = ViewBindings.findChildViewById(rootView, id);
      if (progressBarComment == null) {
        break missingId;
      }

      id = R.id.progressBarSending;
      ProgressBar progressBarSending = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSending == null) {
        break missingId;
      }

      id = R.id.recyclerViewComments;
      RecyclerView recyclerViewComments = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewComments == null) {
        break missingId;
      }

      id = R.id.relativeBottom;
      RelativeLayout relativeBottom = ViewBindings.findChildViewById(rootView, id);
      if (relativeBottom == null) {
        break missingId;
      }

      id = R.id.tv_no_comments;
      TextView tvNoComments = ViewBindings.findChildViewById(rootView, id);
      if (tvNoComments == null) {
        break missingId;
      }

      return new FragmentCommentsBinding((RelativeLayout) rootView, btnSendComment, checkboxComment,
          edComment, edCommentInputText, frameLayoutComment, iconNoComments, progressBarComment,
          progressBarSending, recyclerViewComments, relativeBottom, tvNoComments);
    }
    // getResourceName turns the int id back into its full "package:type/entry" name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws rather than returning null, so callers never receive a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
