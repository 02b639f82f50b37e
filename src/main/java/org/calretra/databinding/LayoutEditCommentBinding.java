/*
 * Gives typed access to the edit-comment layout, a NestedScrollView root with a MaterialButton, a
 * CheckBox, a TextInputEditText, its TextInputLayout and a TextView. The inflate overloads inflate
 * the layout without attaching, optionally add it to the parent, and pass the root to bind. bind
 * looks up the five children in field order and builds the binding only if none is missing.
 * Otherwise it throws a NullPointerException that names the first absent id.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.calretra.R;

public final class LayoutEditCommentBinding implements ViewBinding {
  /**
   * The root's static type is NestedScrollView, which getRoot returns and which bind casts to.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnEditComment;

  @NonNull
  public final CheckBox checkboxCommentEdit;

  @NonNull
  public final TextInputEditText edComment;

  @NonNull
  public final TextInputLayout edCommentInputText;

  @NonNull
  public final TextView titleChangeName;

  private LayoutEditCommentBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnEditComment, @NonNull CheckBox checkboxCommentEdit,
      @NonNull TextInputEditText edComment, @NonNull TextInputLayout edCommentInputText,
      @NonNull TextView titleChangeName) {
    this.rootView = rootView;
    this.btnEditComment = btnEditComment;
    this.checkboxCommentEdit = checkboxCommentEdit;
    this.edComment = edComment;
    this.edCommentInputText = edCommentInputText;
    this.titleChangeName = titleChangeName;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below rather than by the inflater; with attachToParent true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.layout_edit_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditCommentBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so after a break it still holds the id that returned null,
    // and the message below names that view.
    missingId: {
      id = R.id.btnEditComment;
      MaterialButton btnEditComment = ViewBindings.findChildViewById(rootView, id);
      if (btnEditComment == null) {
        break missingId;
      }

      id = R.id.checkboxCommentEdit;
      CheckBox checkboxCommentEdit = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCommentEdit == null) {
        break missingId;
      }

      // The TextInputEditText and the TextInputLayout use separate ids and fields and are looked
      // up independently; either one missing aborts the bind.
      id = R.id.ed_comment;
      TextInputEditText edComment = ViewBindings.findChildViewById(rootView, id);
      if (edComment == null) {
        break missingId;
      }

      id = R.id.ed_comment_InputText;
      TextInputLayout edCommentInputText = ViewBindings.findChildViewById(rootView, id);
      if (edCommentInputText == null) {
        break missingId;
      }

      id = R.id.titleChangeName;
      TextView titleChangeName = ViewBindings.findChildViewById(rootView, id);
      if (titleChangeName == null) {
        break missingId;
      }

      // The cast requires a NestedScrollView root; any other root type throws ClassCastException
      // even though every child was found.
      return new LayoutEditCommentBinding((NestedScrollView) rootView, btnEditComment,
          checkboxCommentEdit, edComment, edCommentInputText, titleChangeName);
    }
    // Reached only after a failed lookup; getResourceName turns the numeric id into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
