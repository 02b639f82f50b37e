/*
 * Wraps an inflated reply-comment layout whose root is a RelativeLayout and exposes ten of its
 * child views as typed final fields. A caller gets a binding in one of two ways: through an
 * inflate method, which always ends in bind, or by passing an existing root view straight to bind.
 * bind looks up each child by id in a fixed order. It builds the object only once all ten are
 * found, so a binding never holds a null field. getRoot returns the same root view that bind
 * received.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.calretra.R;

/**
 * Instances are immutable: every reference is set once in the private constructor, so bind is the
 * only way to obtain one.
 */
public final class FragmentReplyCommentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is typed as RelativeLayout because bind casts the
   * root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnSendComment;

  @NonNull
  public final TextInputEditText edComment;

  @NonNull
  public final TextInputLayout edCommentInputText;

  @NonNull
  public final CardView infoCommentCard;

  @NonNull
  public final ProgressBar progressBarCommentReply;

  @NonNull
  public final ProgressBar progressBarSending;

  @NonNull
  public final RecyclerView recyclerViewReplyComments;

  @NonNull
  public final RelativeLayout relativeBottom;

  @NonNull
  public final TextView tvInfoComment;

  @NonNull
  public final TextView tvNoReplies;

  /**
   * Private so that only bind, after confirming every view exists, can construct a binding; it
   * stores the arguments as given and checks nothing itself.
   */
  private FragmentReplyCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnSendComment, @NonNull TextInputEditText edComment,
      @NonNull TextInputLayout edCommentInputText, @NonNull CardView infoCommentCard,
      @NonNull ProgressBar progressBarCommentReply, @NonNull ProgressBar progressBarSending,
      @NonNull RecyclerView recyclerViewReplyComments, @NonNull RelativeLayout relativeBottom,
      @NonNull TextView tvInfoComment, @NonNull TextView tvNoReplies) {
    this.rootView = rootView;
    this.btnSendComment = btnSendComment;
    this.edComment = edComment;
    this.edCommentInputText = edCommentInputText;
    this.infoCommentCard = infoCommentCard;
    this.progressBarCommentReply = progressBarCommentReply;
    this.progressBarSending = progressBarSending;
    this.recyclerViewReplyComments = recyclerViewReplyComments;
    this.relativeBottom = relativeBottom;
    this.tvInfoComment = tvInfoComment;
    this.tvNoReplies = tvNoReplies;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReplyCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root receives no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReplyCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToParent is false lets the parent supply layout params for
    // the root, and makes inflate return the inflated root itself rather than the parent, which
    // bind needs as its starting point.
    View root = inflater.inflate(R.layout.fragment_reply_comment, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView for each required child; the first id that is not found stops the
   * search and nothing is built.
   */
  @NonNull
  public static FragmentReplyCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block gives a single exit: any break skips the constructor call and falls
    // through to the error path with id still holding the failed lookup. For example, if
    // btnSendComment and edComment are found but edCommentInputText is not, id is left at
    // R.id.edCommentInputText and the remaining seven lookups never run.
    missingId: {
      id = R.id.btnSendComment;
      ImageView btnSendComment = ViewBindings.findChildViewById(rootView, id);
      if (btnSendComment == null) {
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

      id = R.id.infoCommentCard;
      CardView infoCommentCard = ViewBindings.findChildViewById(rootView, id);
      if (infoCommentCard == null) {
        break missingId;
      }

      id = R.id.progressBarCommentReply;
      ProgressBar progressBarCommentReply = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCommentReply == null) {
        break missingId;
      }

      id = R.id.progressBarSending;
      ProgressBar progressBarSending = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSending == null) {
        break missingId;
      }

      id = R.id.recyclerViewReplyComments;
      RecyclerView recyclerViewReplyComments = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewReplyComments == null) {
        break missingId;
      }

      id = R.id.relativeBottom;
      RelativeLayout relativeBottom = ViewBindings.findChildViewById(rootView, id);
      if (relativeBottom == null) {
        break missingId;
      }

      id = R.id.tvInfoComment;
      TextView tvInfoComment = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoComment == null) {
        break missingId;
      }

      id = R.id.tvNoReplies;
      TextView tvNoReplies = ViewBindings.findChildViewById(rootView, id);
      if (tvNoReplies == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; a root of another type throws
      // ClassCastException here even when all children are found.
      return new FragmentReplyCommentBinding((RelativeLayout) rootView, btnSendComment, edComment,
          edCommentInputText, infoCommentCard, progressBarCommentReply, progressBarSending,
          recyclerViewReplyComments, relativeBottom, tvInfoComment, tvNoReplies);
    }
    // getResourceName turns the numeric id into its full resource name for the message; an id
    // these resources do not know would make this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
