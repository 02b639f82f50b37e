/*
 * Gives typed access to the views of the item_reply_comment_main layout, a CardView-rooted item
 * whose root is also exposed as the mainItemReply field. inflate creates the tree from the layout
 * and passes it to bind, and bind also accepts a tree inflated elsewhere. bind resolves fifteen
 * child views by id in a fixed order, then builds the binding only if none is missing. The first
 * absent id is named in a NullPointerException, and a view of the wrong class under any id fails
 * with ClassCastException at its assignment.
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

public final class ItemReplyCommentMainBinding implements ViewBinding {
  /**
   * Private root reference returned by getRoot, which narrows the ViewBinding return type to
   * CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnReplyComment;

  @NonNull
  public final ImageView btnReplyCommentMenu;

  @NonNull
  public final ImageView crownImageMainCommentReply;

  @NonNull
  public final LikeButton icDislikeReply;

  @NonNull
  public final LikeButton icLikeReply;

  @NonNull
  public final LinearLayout lineImageReplyMain;

  @NonNull
  public final LinearLayout linearCommentName;

  /**
   * Holds the same object as rootView; bind assigns it from the root rather than by a child
   * lookup.
   */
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
  public final TextView tvNewUsernameMainComment;

  @NonNull
  public final TextView tvUserNameReply;

  @NonNull
  public final CircleImageView userImageReplyMain;

  /**
   * The root card arrives twice, as rootView and as mainItemReply, so callers can reach it through
   * either getRoot or this field.
   */
  private ItemReplyCommentMainBinding(@NonNull CardView rootView, @NonNull ImageView btnReplyComment,
      @NonNull ImageView btnReplyCommentMenu, @NonNull ImageView crownImageMainCommentReply,
      @NonNull LikeButton icDislikeReply, @NonNull LikeButton icLikeReply,
      @NonNull LinearLayout lineImageReplyMain, @NonNull LinearLayout linearCommentName,
      @NonNull CardView mainItemReply, @NonNull TextView tvAdminReply,
      @NonNull TextView tvCommentDateReply, @NonNull ExpandableTextView tvCommentReply,
      @NonNull TextView tvCountDislikesReply, @NonNull TextView tvCountLikesReply,
      @NonNull TextView tvNewUsernameMainComment, @NonNull TextView tvUserNameReply,
      @NonNull CircleImageView userImageReplyMain) {
    this.rootView = rootView;
    this.btnReplyComment = btnReplyComment;
    this.btnReplyCommentMenu = btnReplyCommentMenu;
    this.crownImageMainCommentReply = crownImageMainCommentReply;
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
    this.tvNewUsernameMainComment = tvNewUsernameMainComment;
    this.tvUserNameReply = tvUserNameReply;
    this.userImageReplyMain = userImageReplyMain;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReplyCommentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and the root's layout params are not
    // taken from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReplyCommentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the addView below does it when requested, and it needs a
    // non-null parent or it throws.
    View root = inflater.inflate(R.layout.item_reply_comment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReplyCommentMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out with id left at that lookup, skipping the return below. For
    // instance, if userImageReplyMain is the only missing view, fourteen lookups succeed and the
    // exception names userImageReplyMain.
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

      id = R.id.crownImageMainCommentReply;
      // The crown image, the main-comment username text and the round main image use ids that
      // differ from the plain reply item's, so this binding cannot be used on that layout even
      // though most fields match.
      ImageView crownImageMainCommentReply = ViewBindings.findChildViewById(rootView, id);
      if (crownImageMainCommentReply == null) {
        break missingId;
      }

      id = R.id.icDislikeReply;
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

      // The child search used for the other views skips the root itself, so the card is taken by
      // casting rootView; a non-CardView root throws ClassCastException here.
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
      // The variable's declared type casts the found view, so a layout view of another class under
      // this id fails here instead of being treated as missing.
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

      id = R.id.tvNewUsernameMainComment;
      TextView tvNewUsernameMainComment = ViewBindings.findChildViewById(rootView, id);
      if (tvNewUsernameMainComment == null) {
        break missingId;
      }

      id = R.id.tvUserNameReply;
      TextView tvUserNameReply = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameReply == null) {
        break missingId;
      }

      id = R.id.userImageReplyMain;
      CircleImageView userImageReplyMain = ViewBindings.findChildViewById(rootView, id);
      if (userImageReplyMain == null) {
        break missingId;
      }

      // mainItemReply and the cast rootView are one object, passed in as two constructor
      // arguments.
      return new ItemReplyCommentMainBinding((CardView) rootView, btnReplyComment,
          btnReplyCommentMenu, crownImageMainCommentReply, icDislikeReply, icLikeReply,
          lineImageReplyMain, linearCommentName, mainItemReply, tvAdminReply, tvCommentDateReply,
          tvCommentReply, tvCountDislikesReply, tvCountLikesReply, tvNewUsernameMainComment,
          tvUserNameReply, userImageReplyMain);
    }
    // Only a break reaches this point, so id is always a lookup that returned null, and
    // getResourceName gives its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
