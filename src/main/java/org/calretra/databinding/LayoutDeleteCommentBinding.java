/*
 * Binds the delete-comment layout, whose root is a NestedScrollView holding two MaterialButtons, a
 * TextView, a TextInputEditText, a LinearLayout and a ProgressBar. Inflation goes through either
 * inflate overload and ends in bind, and callers who already have the inflated root can call bind
 * themselves. bind checks the six children one after another and stops at the first absent id. It
 * reports that id by resource name in a NullPointerException, so a returned binding has all six
 * fields filled.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import org.calretra.R;

public final class LayoutDeleteCommentBinding implements ViewBinding {
  /**
   * The root is a NestedScrollView, and getRoot returns that type, so callers can use the scroll
   * container without casting.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnCancelDeleteComment;

  @NonNull
  public final MaterialButton btnDeleteComment;

  @NonNull
  public final TextView contentDeleteComment;

  @NonNull
  public final TextInputEditText edDeleteCommentContent;

  @NonNull
  public final LinearLayout linearButtonsAlertDeleteComment;

  @NonNull
  public final ProgressBar progressBarDeleteCommentSupervisor;

  private LayoutDeleteCommentBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnCancelDeleteComment, @NonNull MaterialButton btnDeleteComment,
      @NonNull TextView contentDeleteComment, @NonNull TextInputEditText edDeleteCommentContent,
      @NonNull LinearLayout linearButtonsAlertDeleteComment,
      @NonNull ProgressBar progressBarDeleteCommentSupervisor) {
    this.rootView = rootView;
    this.btnCancelDeleteComment = btnCancelDeleteComment;
    this.btnDeleteComment = btnDeleteComment;
    this.contentDeleteComment = contentDeleteComment;
    this.edDeleteCommentContent = edDeleteCommentContent;
    this.linearButtonsAlertDeleteComment = linearButtonsAlertDeleteComment;
    this.progressBarDeleteCommentSupervisor = progressBarDeleteCommentSupervisor;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeleteCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeleteCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can compute the root's layout parameters, but attachment is
    // left to the addView call below; a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.layout_delete_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeleteCommentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as an early exit: any null lookup jumps past the constructor call to
    // the exception, with id still naming the view that failed.
    missingId: {
      id = R.id.btnCancelDeleteComment;
      MaterialButton btnCancelDeleteComment = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDeleteComment == null) {
        break missingId;
      }

      id = R.id.btnDeleteComment;
      MaterialButton btnDeleteComment = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteComment == null) {
        break missingId;
      }

      id = R.id.contentDeleteComment;
      TextView contentDeleteComment = ViewBindings.findChildViewById(rootView, id);
      if (contentDeleteComment == null) {
        break missingId;
      }

      id = R.id.edDeleteCommentContent;
      TextInputEditText edDeleteCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (edDeleteCommentContent == null) {
        break missingId;
      }

      // The LinearLayout is a required lookup like the rest; bind throws if it is absent, even
      // when both buttons were found.
      id = R.id.linearButtonsAlertDeleteComment;
      LinearLayout linearButtonsAlertDeleteComment = ViewBindings.findChildViewById(rootView, id);
      if (linearButtonsAlertDeleteComment == null) {
        break missingId;
      }

      id = R.id.progressBarDeleteCommentSupervisor;
      ProgressBar progressBarDeleteCommentSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDeleteCommentSupervisor == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a NestedScrollView; any other root fails here
      // with ClassCastException.
      return new LayoutDeleteCommentBinding((NestedScrollView) rootView, btnCancelDeleteComment,
          btnDeleteComment, contentDeleteComment, edDeleteCommentContent,
          linearButtonsAlertDeleteComment, progressBarDeleteCommentSupervisor);
    }
    // getResourceName converts the failing numeric id into its resource name so the message
    // identifies the view, not just a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
