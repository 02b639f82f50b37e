/*
 * Keeps direct references to the views of the reviewing_post_item layout, whose root is a
 * CardView, so callers can reach each child without looking it up again. Control flows from
 * inflate to bind to the private constructor. inflate builds the view tree from
 * R.layout.reviewing_post_item and hands its root to bind. bind looks up each required child by
 * resource ID in a fixed order and builds a binding only when every lookup succeeds; otherwise it
 * throws a NullPointerException naming the first absent ID. All fields are final and set once, so
 * a binding stays tied to the single view tree it was created from.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.like.LikeButton;

import de.hdodenhof.circleimageview.CircleImageView;

import org.calretra.R;

public final class ReviewingPostItemBinding implements ViewBinding {
  /**
   * The root is private and reachable only through getRoot. It is the same View object handed to
   * bind, cast to CardView there, so it is never a copy or a wrapper.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Filled from R.id.btn_forum_menu, a snake_case ID. Searching the layout XML for the camelCase
   * field name will not find this view; search for the ID instead.
   */
  @NonNull
  public final ImageView btnForumMenu;

  @NonNull
  public final MaterialButton btnShowSpoilerPost;

  @NonNull
  public final CheckBox checkboxSpoiler;

  @NonNull
  public final CheckBox checkboxSuggested;

  @NonNull
  public final ChipGroup chipGroupAllPosts;

  @NonNull
  public final ImageView crownImageForum;

  @NonNull
  public final FrameLayout frameLayoutMenu;

  /**
   * Typed as LikeButton, like icDislikeForum and icLikeForum below. bind looks up all three one
   * after another, and none of them is optional.
   */
  @NonNull
  public final LikeButton icCommentsForum;

  @NonNull
  public final LikeButton icDislikeForum;

  @NonNull
  public final LikeButton icLikeForum;

  /**
   * The four post image fields map to IDs imageViewPost, imageViewPost2, imageViewPost3 and
   * imageViewPost4. The first has no numeric suffix, so code that builds the names in a loop from
   * 1 to 4 would miss it.
   */
  @NonNull
  public final ImageView imageViewPost;

  @NonNull
  public final ImageView imageViewPost2;

  @NonNull
  public final ImageView imageViewPost3;

  @NonNull
  public final ImageView imageViewPost4;

  @NonNull
  public final LinearLayout lineImageForum;

  @NonNull
  public final LinearLayout linearForumName;

  /**
   * The five poll option rows, together with seekBar1-5, tvOption1-5 and tvPercent1-5, share one
   * index from 1 to 5. bind requires all five sets to exist in the layout whatever a given poll
   * uses, so removing a row from the XML breaks binding.
   */
  @NonNull
  public final LinearLayout linearLayoutOptionPoll1;

  @NonNull
  public final LinearLayout linearLayoutOptionPoll2;

  @NonNull
  public final LinearLayout linearLayoutOptionPoll3;

  @NonNull
  public final LinearLayout linearLayoutOptionPoll4;

  @NonNull
  public final LinearLayout linearLayoutOptionPoll5;

  @NonNull
  public final LinearLayout linearListPhotosPost;

  @NonNull
  public final LinearLayout linearPhotoOnePost;

  @NonNull
  public final LinearLayout linearPhotoTowPost;

  @NonNull
  public final LinearLayout linearPostContent;

  @NonNull
  public final LinearLayout linearPostContentSpoiler;

  @NonNull
  public final LinearLayout linearTvNameAndTime;

  @NonNull
  public final ConstraintLayout mainPollItem;

  /**
   * Filled from R.id.seek_bar1 through seek_bar5. These IDs are snake_case while the fields are
   * camelCase, the same mapping as btnForumMenu.
   */
  @NonNull
  public final SeekBar seekBar1;

  @NonNull
  public final SeekBar seekBar2;

  @NonNull
  public final SeekBar seekBar3;

  @NonNull
  public final SeekBar seekBar4;

  @NonNull
  public final SeekBar seekBar5;

  @NonNull
  public final TextView tvAdminForum;

  /**
   * The only ExpandableTextView field. Because findChildViewById is generic, the cast happens at
   * assignment in bind. If the view with this ID has any other type, bind fails with a
   * ClassCastException rather than the missing-view NullPointerException.
   */
  @NonNull
  public final ExpandableTextView tvContentForum;

  @NonNull
  public final TextView tvCountCommentsForum;

  @NonNull
  public final TextView tvCountDislikesForum;

  @NonNull
  public final TextView tvCountLikesForum;

  @NonNull
  public final TextView tvCountVotes;

  @NonNull
  public final TextView tvForumDate;

  /**
   * tvOption1 to tvOption5 come from the IDs tv_option1 to tv_option5, and tvPercent1 to
   * tvPercent5 come from tv_percent1 to tv_percent5. Index n in each set goes with
   * linearLayoutOptionPoll n and seekBar n.
   */
  @NonNull
  public final TextView tvOption1;

  @NonNull
  public final TextView tvOption2;

  @NonNull
  public final TextView tvOption3;

  @NonNull
  public final TextView tvOption4;

  @NonNull
  public final TextView tvOption5;

  @NonNull
  public final TextView tvPercent1;

  @NonNull
  public final TextView tvPercent2;

  @NonNull
  public final TextView tvPercent3;

  @NonNull
  public final TextView tvPercent4;

  @NonNull
  public final TextView tvPercent5;

  @NonNull
  public final TextView tvPostStatus;

  @NonNull
  public final TextView tvUserNameForum;

  /**
   * The last field that bind looks up. If every other child exists but this one does not, the
   * exception message names R.id.userImageForum.
   */
  @NonNull
  public final CircleImageView userImageForum;

  private ReviewingPostItemBinding(@NonNull CardView rootView, @NonNull ImageView btnForumMenu,
      @NonNull MaterialButton btnShowSpoilerPost, @NonNull CheckBox checkboxSpoiler,
      @NonNull CheckBox checkboxSuggested, @NonNull ChipGroup chipGroupAllPosts,
      @NonNull ImageView crownImageForum, @NonNull FrameLayout frameLayoutMenu,
      @NonNull LikeButton icCommentsForum, @NonNull LikeButton icDislikeForum,
      @NonNull LikeButton icLikeForum, @NonNull ImageView imageViewPost,
      @NonNull ImageView imageViewPost2, @NonNull ImageView imageViewPost3,
      @NonNull ImageView imageViewPost4, @NonNull LinearLayout lineImageForum,
      @NonNull LinearLayout linearForumName, @NonNull LinearLayout linearLayoutOptionPoll1,
      @NonNull LinearLayout linearLayoutOptionPoll2, @NonNull LinearLayout linearLayoutOptionPoll3,
      @NonNull LinearLayout linearLayoutOptionPoll4, @NonNull LinearLayout linearLayoutOptionPoll5,
      @NonNull LinearLayout linearListPhotosPost, @NonNull LinearLayout linearPhotoOnePost,
      @NonNull LinearLayout linearPhotoTowPost, @NonNull LinearLayout linearPostContent,
      @NonNull LinearLayout linearPostContentSpoiler, @NonNull LinearLayout linearTvNameAndTime,
      @NonNull ConstraintLayout mainPollItem, @NonNull SeekBar seekBar1, @NonNull SeekBar seekBar2,
      @NonNull SeekBar seekBar3, @NonNull SeekBar seekBar4, @NonNull SeekBar seekBar5,
      @NonNull TextView tvAdminForum, @NonNull ExpandableTextView tvContentForum,
      @NonNull TextView tvCountCommentsForum, @NonNull TextView tvCountDislikesForum,
      @NonNull TextView tvCountLikesForum, @NonNull TextView tvCountVotes,
      @NonNull TextView tvForumDate, @NonNull TextView tvOption1, @NonNull TextView tvOption2,
      @NonNull TextView tvOption3, @NonNull TextView tvOption4, @NonNull TextView tvOption5,
      @NonNull TextView tvPercent1, @NonNull TextView tvPercent2, @NonNull TextView tvPercent3,
      @NonNull TextView tvPercent4, @NonNull TextView tvPercent5, @NonNull TextView tvPostStatus,
      @NonNull TextView tvUserNameForum, @NonNull CircleImageView userImageForum) {
    // Assignment order matches parameter order, and every field is final. The class has no other
    // way to change a reference after construction.
    this.rootView = rootView;
    this.btnForumMenu = btnForumMenu;
    this.btnShowSpoilerPost = btnShowSpoilerPost;
    this.checkboxSpoiler = checkboxSpoiler;
    this.checkboxSuggested = checkboxSuggested;
    this.chipGroupAllPosts = chipGroupAllPosts;
    this.crownImageForum = crownImageForum;
    this.frameLayoutMenu = frameLayoutMenu;
    this.icCommentsForum = icCommentsForum;
    this.icDislikeForum = icDislikeForum;
    this.icLikeForum = icLikeForum;
    this.imageViewPost = imageViewPost;
    this.imageViewPost2 = imageViewPost2;
    this.imageViewPost3 = imageViewPost3;
    this.imageViewPost4 = imageViewPost4;
    this.lineImageForum = lineImageForum;
    this.linearForumName = linearForumName;
    this.linearLayoutOptionPoll1 = linearLayoutOptionPoll1;
    this.linearLayoutOptionPoll2 = linearLayoutOptionPoll2;
    this.linearLayoutOptionPoll3 = linearLayoutOptionPoll3;
    this.linearLayoutOptionPoll4 = linearLayoutOptionPoll4;
    this.linearLayoutOptionPoll5 = linearLayoutOptionPoll5;
    this.linearListPhotosPost = linearListPhotosPost;
    this.linearPhotoOnePost = linearPhotoOnePost;
    this.linearPhotoTowPost = linearPhotoTowPost;
    this.linearPostContent = linearPostContent;
    this.linearPostContentSpoiler = linearPostContentSpoiler;
    this.linearTvNameAndTime = linearTvNameAndTime;
    this.mainPollItem = mainPollItem;
    this.seekBar1 = seekBar1;
    this.seekBar2 = seekBar2;
    this.seekBar3 = seekBar3;
    this.seekBar4 = seekBar4;
    this.seekBar5 = seekBar5;
    this.tvAdminForum = tvAdminForum;
    this.tvContentForum = tvContentForum;
    this.tvCountCommentsForum = tvCountCommentsForum;
    this.tvCountDislikesForum = tvCountDislikesForum;
    this.tvCountLikesForum = tvCountLikesForum;
    this.tvCountVotes = tvCountVotes;
    this.tvForumDate = tvForumDate;
    this.tvOption1 = tvOption1;
    this.tvOption2 = tvOption2;
    this.tvOption3 = tvOption3;
    this.tvOption4 = tvOption4;
    this.tvOption5 = tvOption5;
    this.tvPercent1 = tvPercent1;
    this.tvPercent2 = tvPercent2;
    this.tvPercent3 = tvPercent3;
    this.tvPercent4 = tvPercent4;
    this.tvPercent5 = tvPercent5;
    this.tvPostStatus = tvPostStatus;
    this.tvUserNameForum = tvUserNameForum;
    this.userImageForum = userImageForum;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the CardView the binding was built from. This is the view a caller adds to a
    // container or hands to a list holder. Child fields always belong to this same tree.
    return rootView;
  }

  @NonNull
  public static ReviewingPostItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. With no parent, LayoutInflater cannot create LayoutParams
    // for the root, so the root's layout_ attributes are not applied until a parent is assigned
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewingPostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, even when the caller asked to attach. With true,
    // LayoutInflater.inflate returns the parent instead of the inflated root, and bind would then
    // search the wrong view and cast a non-CardView. Passing the parent still lets the root
    // receive LayoutParams suited to that parent.
    View root = inflater.inflate(R.layout.reviewing_post_item, parent, false);
    // Attaching is done by hand after inflation so that root stays the inflated CardView. A caller
    // that passes true must also pass a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a lookup failure in bind leaves the root already added
    // to the parent when the exception propagates.
    return bind(root);
  }

  @NonNull
  public static ReviewingPostItemBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. Each step sets it before the lookup, so when a break
    // leaves the block it still names the view that was not found.
    int id;
    // Labeled block. Every failed lookup breaks out of it, which skips the return at the end and
    // falls through to the throw below. Lookups run top to bottom and the first failure stops the
    // rest, so only the earliest missing view is reported even when several are absent.
    missingId: {
      id = R.id.btn_forum_menu;
      // findChildViewById searches rootView's descendants for the ID and returns null when none
      // matches. That null is what each following check tests.
      ImageView btnForumMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnForumMenu == null) {
        break missingId;
      }

      id = R.id.btnShowSpoilerPost;
      MaterialButton btnShowSpoilerPost = ViewBindings.findChildViewById(rootView, id);
      if (btnShowSpoilerPost == null) {
        break missingId;
      }

      id = R.id.checkboxSpoiler;
      CheckBox checkboxSpoiler = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSpoiler == null) {
        break missingId;
      }

      id = R.id.checkboxSuggested;
      CheckBox checkboxSuggested = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSuggested == null) {
        break missingId;
      }

      id = R.id.chipGroupAllPosts;
      ChipGroup chipGroupAllPosts = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupAllPosts == null) {
        break missingId;
      }

      id = R.id.crownImageForum;
      ImageView crownImageForum = ViewBindings.findChildViewById(rootView, id);
      if (crownImageForum == null) {
        break missingId;
      }

      id = R.id.frameLayoutMenu;
      FrameLayout frameLayoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutMenu == null) {
        break missingId;
      }

      id = R.id.icCommentsForum;
      LikeButton icCommentsForum = ViewBindings.findChildViewById(rootView, id);
      if (icCommentsForum == null) {
        break missingId;
      }

      id = R.id.icDislikeForum;
      LikeButton icDislikeForum = ViewBindings.findChildViewById(rootView, id);
      if (icDislikeForum == null) {
        break missingId;
      }

      id = R.id.icLikeForum;
      LikeButton icLikeForum = ViewBindings.findChildViewById(rootView, id);
      if (icLikeForum == null) {
        break missingId;
      }

      id = R.id.imageViewPost;
      ImageView imageViewPost = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPost == null) {
        break missingId;
      }

      id = R.id.imageViewPost2;
      ImageView imageViewPost2 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPost2 == null) {
        break missingId;
      }

      id = R.id.imageViewPost3;
      ImageView imageViewPost3 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPost3 == null) {
        break missingId;
      }

      id = R.id.imageViewPost4;
      ImageView imageViewPost4 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPost4 == null) {
        break missingId;
      }

      id = R.id.lineImageForum;
      LinearLayout lineImageForum = ViewBindings.findChildViewById(rootView, id);
      if (lineImageForum == null) {
        break missingId;
      }

      id = R.id.linearForumName;
      LinearLayout linearForumName = ViewBindings.findChildViewById(rootView, id);
      if (linearForumName == null) {
        break missingId;
      }

      id = R.id.linearLayoutOptionPoll1;
      LinearLayout linearLayoutOptionPoll1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutOptionPoll1 == null) {
        break missingId;
      }

      id = R.id.linearLayoutOptionPoll2;
      LinearLayout linearLayoutOptionPoll2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutOptionPoll2 == null) {
        break missingId;
      }

      id = R.id.linearLayoutOptionPoll3;
      LinearLayout linearLayoutOptionPoll3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutOptionPoll3 == null) {
        break missingId;
      }

      id = R.id.linearLayoutOptionPoll4;
      LinearLayout linearLayoutOptionPoll4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutOptionPoll4 == null) {
        break missingId;
      }

      id = R.id.linearLayoutOptionPoll5;
      LinearLayout linearLayoutOptionPoll5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutOptionPoll5 == null) {
        break missingId;
      }

      id = R.id.linearListPhotosPost;
      LinearLayout linearListPhotosPost = ViewBindings.findChildViewById(rootView, id);
      if (linearListPhotosPost == null) {
        break missingId;
      }

      id = R.id.linearPhotoOnePost;
      LinearLayout linearPhotoOnePost = ViewBindings.findChildViewById(rootView, id);
      if (linearPhotoOnePost == null) {
        break missingId;
      }

      id = R.id.linearPhotoTowPost;
      LinearLayout linearPhotoTowPost = ViewBindings.findChildViewById(rootView, id);
      if (linearPhotoTowPost == null) {
        break missingId;
      }

      id = R.id.linearPostContent;
      LinearLayout linearPostContent = ViewBindings.findChildViewById(rootView, id);
      if (linearPostContent == null) {
        break missingId;
      }

      id = R.id.linearPostContentSpoiler;
      LinearLayout linearPostContentSpoiler = ViewBindings.findChildViewById(rootView, id);
      if (linearPostContentSpoiler == null) {
        break missingId;
      }

      id = R.id.linearTvNameAndTime;
      LinearLayout linearTvNameAndTime = ViewBindings.findChildViewById(rootView, id);
      if (linearTvNameAndTime == null) {
        break missingId;
      }

      id = R.id.mainPollItem;
      ConstraintLayout mainPollItem = ViewBindings.findChildViewById(rootView, id);
      if (mainPollItem == null) {
        break missingId;
      }

      // From here the seek bars and option/percent text views use snake_case IDs. Renaming an ID
      // in the layout changes the R.id constant these lines reference.
      id = R.id.seek_bar1;
      SeekBar seekBar1 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar1 == null) {
        break missingId;
      }

      id = R.id.seek_bar2;
      SeekBar seekBar2 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar2 == null) {
        break missingId;
      }

      id = R.id.seek_bar3;
      SeekBar seekBar3 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar3 == null) {
        break missingId;
      }

      id = R.id.seek_bar4;
      SeekBar seekBar4 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar4 == null) {
        break missingId;
      }

      id = R.id.seek_bar5;
      SeekBar seekBar5 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar5 == null) {
        break missingId;
      }

      id = R.id.tvAdminForum;
      TextView tvAdminForum = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminForum == null) {
        break missingId;
      }

      id = R.id.tvContentForum;
      // The declared type forces a cast of the found view. A view of another type under this ID
      // throws ClassCastException here, before the null check runs.
      ExpandableTextView tvContentForum = ViewBindings.findChildViewById(rootView, id);
      if (tvContentForum == null) {
        break missingId;
      }

      id = R.id.tvCountCommentsForum;
      TextView tvCountCommentsForum = ViewBindings.findChildViewById(rootView, id);
      if (tvCountCommentsForum == null) {
        break missingId;
      }

      id = R.id.tvCountDislikesForum;
      TextView tvCountDislikesForum = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDislikesForum == null) {
        break missingId;
      }

      id = R.id.tvCountLikesForum;
      TextView tvCountLikesForum = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLikesForum == null) {
        break missingId;
      }

      id = R.id.tvCountVotes;
      TextView tvCountVotes = ViewBindings.findChildViewById(rootView, id);
      if (tvCountVotes == null) {
        break missingId;
      }

      id = R.id.tvForumDate;
      TextView tvForumDate = ViewBindings.findChildViewById(rootView, id);
      if (tvForumDate == null) {
        break missingId;
      }

      id = R.id.tv_option1;
      TextView tvOption1 = ViewBindings.findChildViewById(rootView, id);
      if (tvOption1 == null) {
        break missingId;
      }

      id = R.id.tv_option2;
      TextView tvOption2 = ViewBindings.findChildViewById(rootView, id);
      if (tvOption2 == null) {
        break missingId;
      }

      id = R.id.tv_option3;
      TextView tvOption3 = ViewBindings.findChildViewById(rootView, id);
      if (tvOption3 == null) {
        break missingId;
      }

      id = R.id.tv_option4;
      TextView tvOption4 = ViewBindings.findChildViewById(rootView, id);
      if (tvOption4 == null) {
        break missingId;
      }

      id = R.id.tv_option5;
      TextView tvOption5 = ViewBindings.findChildViewById(rootView, id);
      if (tvOption5 == null) {
        break missingId;
      }

      id = R.id.tv_percent1;
      TextView tvPercent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent1 == null) {
        break missingId;
      }

      id = R.id.tv_percent2;
      TextView tvPercent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent2 == null) {
        break missingId;
      }

      id = R.id.tv_percent3;
      TextView tvPercent3 = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent3 == null) {
        break missingId;
      }

      id = R.id.tv_percent4;
      TextView tvPercent4 = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent4 == null) {
        break missingId;
      }

      id = R.id.tv_percent5;
      TextView tvPercent5 = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent5 == null) {
        break missingId;
      }

      id = R.id.tvPostStatus;
      TextView tvPostStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPostStatus == null) {
        break missingId;
      }

      id = R.id.tvUserNameForum;
      TextView tvUserNameForum = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameForum == null) {
        break missingId;
      }

      id = R.id.userImageForum;
      CircleImageView userImageForum = ViewBindings.findChildViewById(rootView, id);
      if (userImageForum == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. rootView is cast to CardView only at
      // this point, so a wrong root type is detected only after all child lookups have already
      // succeeded.
      return new ReviewingPostItemBinding((CardView) rootView, btnForumMenu, btnShowSpoilerPost,
          checkboxSpoiler, checkboxSuggested, chipGroupAllPosts, crownImageForum, frameLayoutMenu,
          icCommentsForum, icDislikeForum, icLikeForum, imageViewPost, imageViewPost2,
          imageViewPost3, imageViewPost4, lineImageForum, linearForumName, linearLayoutOptionPoll1,
          linearLayoutOptionPoll2, linearLayoutOptionPoll3, linearLayoutOptionPoll4,
          linearLayoutOptionPoll5, linearListPhotosPost, linearPhotoOnePost, linearPhotoTowPost,
          linearPostContent, linearPostContentSpoiler, linearTvNameAndTime, mainPollItem, seekBar1,
          seekBar2, seekBar3, seekBar4, seekBar5, tvAdminForum, tvContentForum,
          tvCountCommentsForum, tvCountDislikesForum, tvCountLikesForum, tvCountVotes, tvForumDate,
          tvOption1, tvOption2, tvOption3, tvOption4, tvOption5, tvPercent1, tvPercent2, tvPercent3,
          tvPercent4, tvPercent5, tvPostStatus, tvUserNameForum, userImageForum);
    }
    // getResourceName gives the full resource name in the form package:type/entry. For example, if
    // only tvPostStatus is absent, every earlier lookup passes, id holds R.id.tvPostStatus, and
    // the message reads "Missing required view with ID: org.calretra:id/tvPostStatus".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a binding with some fields unset.
    // The message carries the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
