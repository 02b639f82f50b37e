/*
 * Binds the views of the item_comment layout, whose root is a CardView, to twenty typed fields
 * covering the comment menu, like and dislike buttons, counters, text lines and the user's round
 * image. Callers either inflate the layout, which then runs bind, or pass an existing view to bind
 * directly. bind looks up the twenty ids one after another in a fixed order and stops at the first
 * one absent, throwing with that id's resource name. Only when all are found does it call the
 * private constructor. The fields are final and public, so the binding is a fixed snapshot of one
 * view tree.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.like.LikeButton;

import de.hdodenhof.circleimageview.CircleImageView;

import org.calretra.R;

@SuppressWarnings("all")
public final class ItemCommentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnCommentMenu;

  @NonNull
  public final ImageView crownImageComment;

  @NonNull
  public final FrameLayout frameLayoutComment;

  @NonNull
  public final LikeButton icDislike;

  @NonNull
  public final LikeButton icLike;

  /**
   * Like the other ImageView fields, icReply holds whatever the layout defines under that id; this
   * class attaches no listeners or content to any field.
   */
  @NonNull
  public final ImageView icReply;

  @NonNull
  public final LinearLayout lineImage;

  @NonNull
  public final LinearLayout linearCommentName;

  @NonNull
  public final LinearLayout linearNameAndUsername;

  @NonNull
  public final TextView tvAdmin;

  @NonNull
  public final ExpandableTextView tvComment;

  @NonNull
  public final TextView tvCommentDate;

  @NonNull
  public final TextView tvCountDislikes;

  @NonNull
  public final TextView tvCountLikes;

  @NonNull
  public final TextView tvCountReplies;

  @NonNull
  public final TextView tvNewUsername;

  @NonNull
  public final TextView tvPinComment;

  @NonNull
  public final TextView tvSpoiler;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final CircleImageView userImage;

  /**
   * Private: the only caller is bind, after each of the twenty lookups has returned non-null,
   * which is what keeps the NonNull annotations true.
   */
  private ItemCommentBinding(@NonNull CardView rootView, @NonNull ImageView btnCommentMenu,
      @NonNull ImageView crownImageComment, @NonNull FrameLayout frameLayoutComment,
      @NonNull LikeButton icDislike, @NonNull LikeButton icLike, @NonNull ImageView icReply,
      @NonNull LinearLayout lineImage, @NonNull LinearLayout linearCommentName,
      @NonNull LinearLayout linearNameAndUsername, @NonNull TextView tvAdmin,
      @NonNull ExpandableTextView tvComment, @NonNull TextView tvCommentDate,
      @NonNull TextView tvCountDislikes, @NonNull TextView tvCountLikes,
      @NonNull TextView tvCountReplies, @NonNull TextView tvNewUsername,
      @NonNull TextView tvPinComment, @NonNull TextView tvSpoiler, @NonNull TextView tvUserName,
      @NonNull CircleImageView userImage) {
    this.rootView = rootView;
    this.btnCommentMenu = btnCommentMenu;
    this.crownImageComment = crownImageComment;
    this.frameLayoutComment = frameLayoutComment;
    this.icDislike = icDislike;
    this.icLike = icLike;
    this.icReply = icReply;
    this.lineImage = lineImage;
    this.linearCommentName = linearCommentName;
    this.linearNameAndUsername = linearNameAndUsername;
    this.tvAdmin = tvAdmin;
    this.tvComment = tvComment;
    this.tvCommentDate = tvCommentDate;
    this.tvCountDislikes = tvCountDislikes;
    this.tvCountLikes = tvCountLikes;
    this.tvCountReplies = tvCountReplies;
    this.tvNewUsername = tvNewUsername;
    this.tvPinComment = tvPinComment;
    this.tvSpoiler = tvSpoiler;
    this.tvUserName = tvUserName;
    this.userImage = userImage;
  }

  /**
   * Returns the same CardView instance on each call; the ViewBinding return type of View is
   * narrowed to CardView so callers need no cast.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Convenience form for callers without a parent; the result is not attached anywhere and its
   * root gets no parent layout params.
   */
  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the parent's layout params be applied to the CardView root
    // without attaching it. Attachment is done explicitly below only when asked, so attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The order of these lookups decides which id is reported: if tvAdmin and userImage are both
    // absent, only tvAdmin appears in the message, since the block is left at the first failure.
    missingId: {
      id = R.id.btn_comment_menu;
      ImageView btnCommentMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnCommentMenu == null) {
        break missingId;
      }

      id = R.id.crownImageComment;
      ImageView crownImageComment = ViewBindings.findChildViewById(rootView, id);
      if (crownImageComment == null) {
        break missingId;
      }

      id = R.id.frameLayoutComment;
      FrameLayout frameLayoutComment = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutComment == null) {
        break missingId;
      }

      id = R.id.icDislike;
      // findChildViewById is generic, so a view found under this id but of a class other than
      // LikeButton fails with ClassCastException on this assignment rather than with the
      // missing-view message.
      LikeButton icDislike = ViewBindings.findChildViewById(rootView, id);
      if (icDislike == null) {
        break missingId;
      }

      id = R.id.icLike;
      LikeButton icLike = ViewBindings.findChildViewById(rootView, id);
      if (icLike == null) {
        break missingId;
      }

      id = R.id.icReply;
      ImageView icReply = ViewBindings.findChildViewById(rootView, id);
      if (icReply == null) {
        break missingId;
      }

      id = R.id.lineImage;
      LinearLayout lineImage = ViewBindings.findChildViewById(rootView, id);
      if (lineImage == null) {
        break missingId;
      }

      id = R.id.linearCommentName;
      LinearLayout linearCommentName = ViewBindings.findChildViewById(rootView, id);
      if (linearCommentName == null) {
        break missingId;
      }

      id = R.id.linearNameAndUsername;
      LinearLayout linearNameAndUsername = ViewBindings.findChildViewById(rootView, id);
      if (linearNameAndUsername == null) {
        break missingId;
      }

      id = R.id.tvAdmin;
      TextView tvAdmin = ViewBindings.findChildViewById(rootView, id);
      if (tvAdmin == null) {
        break missingId;
      }

      id = R.id.tvComment;
      ExpandableTextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvCommentDate;
      TextView tvCommentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentDate == null) {
        break missingId;
      }

      id = R.id.tvCountDislikes;
      TextView tvCountDislikes = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDislikes == null) {
        break missingId;
      }

      id = R.id.tvCountLikes;
      TextView tvCountLikes = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLikes == null) {
        break missingId;
      }

      id = R.id.tvCountReplies;
      TextView tvCountReplies = ViewBindings.findChildViewById(rootView, id);
      if (tvCountReplies == null) {
        break missingId;
      }

      id = R.id.tvNewUsername;
      TextView tvNewUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvNewUsername == null) {
        break missingId;
      }

      id = R.id.tvPinComment;
      TextView tvPinComment = ViewBindings.findChildViewById(rootView, id);
      if (tvPinComment == null) {
        break missingId;
      }

      id = R.id.tvSpoiler;
      TextView tvSpoiler = ViewBindings.findChildViewById(rootView, id);
      if (tvSpoiler == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.userImage;
      CircleImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      // The CardView cast means bind accepts only a root of that type; binding a view from another
      // layout that happens to contain these ids fails here.
      return new ItemCommentBinding((CardView) rootView, btnCommentMenu, crownImageComment,
          frameLayoutComment, icDislike, icLike, icReply, lineImage, linearCommentName,
          linearNameAndUsername, tvAdmin, tvComment, tvCommentDate, tvCountDislikes,
          tvCountLikes, tvCountReplies, tvNewUsername, tvPinComment, tvSpoiler, tvUserName,
          userImage);
    }
    // getResourceName turns the numeric id into "package:type/entry" form, for example
    // "org.calretra:id/tvSpoiler", so the message names the layout id.
    String missingId = rootView.getResources().getResourceName(id);
    // String.concat appends the resource name to the fixed prefix. The exception type is
    // NullPointerException, so a catch for that type, not for a resource or state error, is what
    // intercepts a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
