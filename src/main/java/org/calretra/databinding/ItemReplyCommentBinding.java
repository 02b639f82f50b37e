/*
 * Gives typed access to the views of the item_reply_comment layout, whose root is a CardView that
 * is exposed both through getRoot and as the mainItemReply field. inflate creates the tree from
 * the layout and hands it to bind, which can also take a tree built elsewhere. bind looks up
 * fifteen child views by id in a fixed order. It stops at the first that is absent and throws a
 * NullPointerException with its resource name, and only when all are found does it construct the
 * binding with every reference set once.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ItemReplyCommentBinding implements ViewBinding {
  /**
   * Returned by getRoot, which narrows the ViewBinding return type to CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnReplyComment;

  @NonNull
  public final ImageView btnReplyCommentMenu;

  @NonNull
  public final ImageView crownImageCommentReply;

  @NonNull
  public final LikeButton icDislikeReply;

  @NonNull
  public final LikeButton icLikeReply;

  @NonNull
  public final LinearLayout lineImageReplyMain;

  @NonNull
  public final LinearLayout linearCommentName;

  @NonNull
  public final CardView mainItemReply;

  @NonNull
  public final TextView tvAdminReply;

  @NonNull
  public final TextView tvCommentDateReply;

  @NonNull
  public final ExpandableTextView tvCommentReply;

  @NonNull
  public final TextView tvCountDislikesReply;

  @NonNull
  public final TextView tvCountLikesReply;

  @NonNull
  public final TextView tvNewUsernameReply;

  @NonNull
  public final TextView tvUserNameReply;

  @NonNull
  public final CircleImageView userImageReply;

  /**
   * Receives the root CardView twice, once as rootView and once as mainItemReply, so both fields
   * always point at the same view.
   */
  private ItemReplyCommentBinding(@NonNull CardView rootView, @NonNull ImageView btnReplyComment,
      @NonNull ImageView btnReplyCommentMenu, @NonNull ImageView crownImageCommentReply,
      @NonNull LikeButton icDislikeReply, @NonNull LikeButton icLikeReply,
      @NonNull LinearLayout lineImageReplyMain, @NonNull LinearLayout linearCommentName,
      @NonNull CardView mainItemReply, @NonNull TextView tvAdminReply,
      @NonNull TextView tvCommentDateReply, @NonNull ExpandableTextView tvCommentReply,
      @NonNull TextView tvCountDislikesReply, @NonNull TextView tvCountLikesReply,
      @NonNull TextView tvNewUsernameReply, @NonNull TextView tvUserNameReply,
      @NonNull CircleImageView userImageReply) {
    this.rootView = rootView;
    this.btnReplyComment = btnReplyComment;
    this.btnReplyCommentMenu = btnReplyCommentMenu;
    this.crownImageCommentReply = crownImageCommentReply;
    this.icDislikeReply = icDislikeReply;
    this.icLikeReply = icLikeReply;
    this.lineImageReplyMain = lineImageReplyMain;
    this.linearCommentName = linearCommentName;
    this.mainItemReply = mainItemReply;
    this.tvAdminReply = tvAdminReply;
    this.tvCommentDateReply = tvCommentDateReply;
    this.tvCommentReply = tvCommentReply;
    this.tvCountDislikesReply = tvCountDislikesReply;
    this.tvCountLikesReply = tvCountLikesReply;
    this.tvNewUsernameReply = tvNewUsernameReply;
    this.tvUserNameReply = tvUserNameReply;
    this.userImageReply = userImageReply;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReplyCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout params are not resolved
    // against a container; the caller adds the view later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReplyCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always done by the explicit addView below rather than by the inflater; with
    // attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.item_reply_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReplyCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run top to bottom, and the first null leaves the block through break, skipping the
    // return. id then still holds that lookup, so with tvCommentReply absent the message names
    // tvCommentReply and the five later lookups never run.
    missingId: {
      id = R.id.btnReplyComment;
      ImageView btnReplyComment = ViewBindings.findChildViewById(rootView, id);
      if (btnReplyComment == null) {
        break missingId;
      }

      id = R.id.btn_reply_comment_menu;
      ImageView btnReplyCommentMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnReplyCommentMenu == null) {
        break missingId;
      }

      id = R.id.crownImageCommentReply;
      ImageView crownImageCommentReply = ViewBindings.findChildViewById(rootView, id);
      if (crownImageCommentReply == null) {
        break missingId;
      }

      id = R.id.icDislikeReply;
      // The declared variable type forces a cast on the returned view, so a layout view of another
      // class under this id throws ClassCastException here rather than being reported as missing.
      LikeButton icDislikeReply = ViewBindings.findChildViewById(rootView, id);
      if (icDislikeReply == null) {
        break missingId;
      }

      id = R.id.icLikeReply;
      LikeButton icLikeReply = ViewBindings.findChildViewById(rootView, id);
      if (icLikeReply == null) {
        break missingId;
      }

      id = R.id.lineImageReplyMain;
      LinearLayout lineImageReplyMain = ViewBindings.findChildViewById(rootView, id);
      if (lineImageReplyMain == null) {
        break missingId;
      }

      id = R.id.linearCommentName;
      LinearLayout linearCommentName = ViewBindings.findChildViewById(rootView, id);
      if (linearCommentName == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only the children of rootView, so the root card
      // cannot be found by id and is cast directly instead; a root that is not a CardView fails
      // here, before any later lookup.
      CardView mainItemReply = (CardView) rootView;

      id = R.id.tvAdminReply;
      TextView tvAdminReply = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminReply == null) {
        break missingId;
      }

      id = R.id.tvCommentDateReply;
      TextView tvCommentDateReply = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentDateReply == null) {
        break missingId;
      }

      id = R.id.tvCommentReply;
      // The comment text widget and the round user image below come from separate widget
      // libraries, and the same cast rule applies to them as to the like buttons.
      ExpandableTextView tvCommentReply = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentReply == null) {
        break missingId;
      }

      id = R.id.tvCountDislikesReply;
      TextView tvCountDislikesReply = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDislikesReply == null) {
        break missingId;
      }

      id = R.id.tvCountLikesReply;
      TextView tvCountLikesReply = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLikesReply == null) {
        break missingId;
      }

      id = R.id.tvNewUsernameReply;
      TextView tvNewUsernameReply = ViewBindings.findChildViewById(rootView, id);
      if (tvNewUsernameReply == null) {
        break missingId;
      }

      id = R.id.tvUserNameReply;
      TextView tvUserNameReply = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameReply == null) {
        break missingId;
      }

      id = R.id.userImageReply;
      CircleImageView userImageReply = ViewBindings.findChildViewById(rootView, id);
      if (userImageReply == null) {
        break missingId;
      }

      // rootView and mainItemReply are the same reference here, so the constructor stores one card
      // in two fields.
      return new ItemReplyCommentBinding((CardView) rootView, btnReplyComment, btnReplyCommentMenu,
          crownImageCommentReply, icDislikeReply, icLikeReply, lineImageReplyMain, linearCommentName,
          mainItemReply, tvAdminReply, tvCommentDateReply, tvCommentReply, tvCountDislikesReply,
          tvCountLikesReply, tvNewUsernameReply, tvUserNameReply, userImageReply);
    }
    // Reached only through a break, so id is always the id of a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
