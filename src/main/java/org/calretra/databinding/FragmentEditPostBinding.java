/*
 * Holds a typed reference to each view of the fragment_edit_post layout that the screen's code
 * needs, so callers use fields instead of repeated id lookups. Creation runs one way. inflate
 * turns the layout resource into a view tree, optionally adds it to a parent, and passes the tree
 * root to bind. bind looks up each required id under that root, casts the root to NestedScrollView
 * and hands every found view to the private constructor. A binding exists only when every listed
 * view was found, so all fields are set and final for the object's life; otherwise bind throws a
 * NullPointerException naming the first missing id.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.like.LikeButton;

import de.hdodenhof.circleimageview.CircleImageView;

import org.calretra.R;

public final class FragmentEditPostBinding implements ViewBinding {
  /**
   * This is the exact view bind received, and getRoot returns it; it is the view to give the
   * fragment or container as the screen's content, and it is private so the root is reached only
   * through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public field is assigned once in the constructor from a view that bind found under the
   * root, so none is null while the binding exists; because they are final, pointing a field at a
   * different view means building a new binding.
   */
  @NonNull
  public final ImageView btnForumMenu;

  @NonNull
  public final MaterialButton btnReloadPost;

  @NonNull
  public final MaterialButton btnSavePost;

  @NonNull
  public final MaterialButton btnShowSpoilerPost;

  @NonNull
  public final CardView cardPost;

  @NonNull
  public final CheckBox checkboxCommentEnabled;

  @NonNull
  public final CheckBox checkboxSpoilerPost;

  @NonNull
  public final ChipGroup chipGroupEditTypePost;

  @NonNull
  public final ImageView crownImageForum;

  @NonNull
  public final TextInputEditText edMessageContent;

  @NonNull
  public final TextInputLayout edMessageContentInputText;

  @NonNull
  public final FrameLayout frameLayoutMenu;

  /**
   * The three LikeButton fields come from a third-party widget library; the tvCount...Forum text
   * views further down are separate fields, and this class does not link a button to any text
   * view.
   */
  @NonNull
  public final LikeButton icCommentsForum;

  @NonNull
  public final LikeButton icDislikeForum;

  @NonNull
  public final LikeButton icLikeForum;

  /**
   * The four image views are numbered with no suffix, then 2, 3 and 4, so code that treats them as
   * a list must map the first position to imageViewEditPost, not to a field ending in 1.
   */
  @NonNull
  public final ImageView imageViewEditPost;

  @NonNull
  public final ImageView imageViewEditPost2;

  @NonNull
  public final ImageView imageViewEditPost3;

  @NonNull
  public final ImageView imageViewEditPost4;

  @NonNull
  public final LinearLayout layoutReloadPost;

  @NonNull
  public final LinearLayout lineImageForum;

  @NonNull
  public final LinearLayout linearEditPost;

  @NonNull
  public final LinearLayout linearForumName;

  /**
   * This binding holds exactly five of each numbered group (row containers, seek bars, option
   * texts and percent texts, 1 to 5); there is no sixth member, so code looping over them must
   * stop at five.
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
  public final LinearLayout linearListPhotosEditPost;

  @NonNull
  public final LinearLayout linearPhotoOneEditPost;

  @NonNull
  public final LinearLayout linearPhotoTowEditPost;

  @NonNull
  public final LinearLayout linearPostContent;

  @NonNull
  public final LinearLayout linearPostContentSpoiler;

  @NonNull
  public final LinearLayout linearTvNameAndTime;

  @NonNull
  public final ConstraintLayout mainPollItem;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The seek bar fields are camel case while bind looks them up under the ids seek_bar1 to
   * seek_bar5, so searching the layout for the field name will not find the view.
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
   * Unlike the other text fields, this one is typed as ExpandableTextView from a third-party
   * library; if the layout puts a plain TextView under this id, bind fails with a
   * ClassCastException when it assigns the lookup result.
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
   * bind fills these option fields from the ids tv_option1 to tv_option5, another case where field
   * and id names differ in style.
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

  /**
   * bind fills these percent fields from the ids tv_percent1 to tv_percent5.
   */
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
  public final TextView tvThisPostIsUnderReview;

  @NonNull
  public final TextView tvUserNameForum;

  /**
   * userImageForum is typed as CircleImageView from a third-party library, so the layout must
   * declare that class under this id or bind fails its cast.
   */
  @NonNull
  public final CircleImageView userImageForum;

  /**
   * The constructor is private, so the only way to get an instance is through bind, which has
   * already checked that every argument is non-null. Many parameters share a type, so the argument
   * order in bind's new expression must match this list exactly; a swap would still compile but
   * would store the wrong view in a field.
   */
  private FragmentEditPostBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView btnForumMenu, @NonNull MaterialButton btnReloadPost,
      @NonNull MaterialButton btnSavePost, @NonNull MaterialButton btnShowSpoilerPost,
      @NonNull CardView cardPost, @NonNull CheckBox checkboxCommentEnabled,
      @NonNull CheckBox checkboxSpoilerPost, @NonNull ChipGroup chipGroupEditTypePost,
      @NonNull ImageView crownImageForum, @NonNull TextInputEditText edMessageContent,
      @NonNull TextInputLayout edMessageContentInputText, @NonNull FrameLayout frameLayoutMenu,
      @NonNull LikeButton icCommentsForum, @NonNull LikeButton icDislikeForum,
      @NonNull LikeButton icLikeForum, @NonNull ImageView imageViewEditPost,
      @NonNull ImageView imageViewEditPost2, @NonNull ImageView imageViewEditPost3,
      @NonNull ImageView imageViewEditPost4, @NonNull LinearLayout layoutReloadPost,
      @NonNull LinearLayout lineImageForum, @NonNull LinearLayout linearEditPost,
      @NonNull LinearLayout linearForumName, @NonNull LinearLayout linearLayoutOptionPoll1,
      @NonNull LinearLayout linearLayoutOptionPoll2, @NonNull LinearLayout linearLayoutOptionPoll3,
      @NonNull LinearLayout linearLayoutOptionPoll4, @NonNull LinearLayout linearLayoutOptionPoll5,
      @NonNull LinearLayout linearListPhotosEditPost, @NonNull LinearLayout linearPhotoOneEditPost,
      @NonNull LinearLayout linearPhotoTowEditPost, @NonNull LinearLayout linearPostContent,
      @NonNull LinearLayout linearPostContentSpoiler, @NonNull LinearLayout linearTvNameAndTime,
      @NonNull ConstraintLayout mainPollItem, @NonNull ProgressBar progressBar,
      @NonNull SeekBar seekBar1, @NonNull SeekBar seekBar2, @NonNull SeekBar seekBar3,
      @NonNull SeekBar seekBar4, @NonNull SeekBar seekBar5, @NonNull TextView tvAdminForum,
      @NonNull ExpandableTextView tvContentForum, @NonNull TextView tvCountCommentsForum,
      @NonNull TextView tvCountDislikesForum, @NonNull TextView tvCountLikesForum,
      @NonNull TextView tvCountVotes, @NonNull TextView tvForumDate, @NonNull TextView tvOption1,
      @NonNull TextView tvOption2, @NonNull TextView tvOption3, @NonNull TextView tvOption4,
      @NonNull TextView tvOption5, @NonNull TextView tvPercent1, @NonNull TextView tvPercent2,
      @NonNull TextView tvPercent3, @NonNull TextView tvPercent4, @NonNull TextView tvPercent5,
      @NonNull TextView tvPostStatus, @NonNull TextView tvThisPostIsUnderReview,
      @NonNull TextView tvUserNameForum, @NonNull CircleImageView userImageForum) {
    // The constructor only stores its arguments and does no checking; all validation happens in
    // bind before this call.
    this.rootView = rootView;
    this.btnForumMenu = btnForumMenu;
    this.btnReloadPost = btnReloadPost;
    this.btnSavePost = btnSavePost;
    this.btnShowSpoilerPost = btnShowSpoilerPost;
    this.cardPost = cardPost;
    this.checkboxCommentEnabled = checkboxCommentEnabled;
    this.checkboxSpoilerPost = checkboxSpoilerPost;
    this.chipGroupEditTypePost = chipGroupEditTypePost;
    this.crownImageForum = crownImageForum;
    this.edMessageContent = edMessageContent;
    this.edMessageContentInputText = edMessageContentInputText;
    this.frameLayoutMenu = frameLayoutMenu;
    this.icCommentsForum = icCommentsForum;
    this.icDislikeForum = icDislikeForum;
    this.icLikeForum = icLikeForum;
    this.imageViewEditPost = imageViewEditPost;
    this.imageViewEditPost2 = imageViewEditPost2;
    this.imageViewEditPost3 = imageViewEditPost3;
    this.imageViewEditPost4 = imageViewEditPost4;
    this.layoutReloadPost = layoutReloadPost;
    this.lineImageForum = lineImageForum;
    this.linearEditPost = linearEditPost;
    this.linearForumName = linearForumName;
    this.linearLayoutOptionPoll1 = linearLayoutOptionPoll1;
    this.linearLayoutOptionPoll2 = linearLayoutOptionPoll2;
    this.linearLayoutOptionPoll3 = linearLayoutOptionPoll3;
    this.linearLayoutOptionPoll4 = linearLayoutOptionPoll4;
    this.linearLayoutOptionPoll5 = linearLayoutOptionPoll5;
    this.linearListPhotosEditPost = linearListPhotosEditPost;
    this.linearPhotoOneEditPost = linearPhotoOneEditPost;
    this.linearPhotoTowEditPost = linearPhotoTowEditPost;
    this.linearPostContent = linearPostContent;
    this.linearPostContentSpoiler = linearPostContentSpoiler;
    this.linearTvNameAndTime = linearTvNameAndTime;
    this.mainPollItem = mainPollItem;
    this.progressBar = progressBar;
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
    this.tvThisPostIsUnderReview = tvThisPostIsUnderReview;
    this.tvUserNameForum = tvUserNameForum;
    this.userImageForum = userImageForum;
  }

  /**
   * Java allows a covariant return, so getRoot declares NestedScrollView instead of View and
   * callers can use scroll methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * This overload is the same as inflate(inflater, null, false): the tree is built without a
   * parent, so the root's layout_ attributes are not resolved against any container, and the view
   * stays unattached until the caller adds it.
   */
  @NonNull
  public static FragmentEditPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with attachToParent true and parent
   * null, the addView call throws a NullPointerException.
   */
  @NonNull
  public static FragmentEditPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false whatever the caller asked for, because with true LayoutInflater
    // returns parent instead of the inflated root, and bind needs the layout's own root; parent
    // still supplies layout params when it is non-null.
    View root = inflater.inflate(R.layout.fragment_edit_post, parent, false);
    // Attaching is done here, after inflation, so the value passed to bind stays the layout's root
    // while the caller still gets the view added to parent when they asked for it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a lookup fails the exception leaves inflate with the view
    // already added to parent whenever attachToParent was true.
    return bind(root);
  }

  /**
   * rootView must be the root of a fragment_edit_post tree, or any tree with the same ids and view
   * classes, and it must itself be a NestedScrollView. The root's type is cast only after every
   * lookup succeeds, so a root of another class with all ids present fails with a
   * ClassCastException, not the missing-view error. Each lookup uses
   * ViewBindings.findChildViewById, which returns null when no view with that id is found under
   * rootView.
   */
  @NonNull
  public static FragmentEditPostBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error below.
    int id;
    // A break skips the return and jumps to the code after the block, with id holding the id that
    // failed. The order of the checks decides which id is reported: if both cardPost and
    // tvForumDate are absent, cardPost is checked first, so the message names it and tvForumDate
    // is never searched.
    missingId: {
      // id is reassigned before each lookup so it always holds the one just tried. The generic
      // result is cast to the local's declared type, so a view of a different class under an id
      // throws a ClassCastException here instead of being treated as missing.
      id = R.id.btn_forum_menu;
      ImageView btnForumMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnForumMenu == null) {
        break missingId;
      }

      // Ids in this layout mix snake case such as btn_forum_menu with camel case such as
      // btnReloadPost; each R.id constant must match the id exactly as written in the layout, or
      // the build cannot resolve it.
      id = R.id.btnReloadPost;
      MaterialButton btnReloadPost = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadPost == null) {
        break missingId;
      }

      id = R.id.btnSavePost;
      MaterialButton btnSavePost = ViewBindings.findChildViewById(rootView, id);
      if (btnSavePost == null) {
        break missingId;
      }

      id = R.id.btnShowSpoilerPost;
      MaterialButton btnShowSpoilerPost = ViewBindings.findChildViewById(rootView, id);
      if (btnShowSpoilerPost == null) {
        break missingId;
      }

      id = R.id.cardPost;
      CardView cardPost = ViewBindings.findChildViewById(rootView, id);
      if (cardPost == null) {
        break missingId;
      }

      id = R.id.checkboxCommentEnabled;
      CheckBox checkboxCommentEnabled = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCommentEnabled == null) {
        break missingId;
      }

      id = R.id.checkboxSpoilerPost;
      CheckBox checkboxSpoilerPost = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSpoilerPost == null) {
        break missingId;
      }

      id = R.id.chipGroupEditTypePost;
      ChipGroup chipGroupEditTypePost = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupEditTypePost == null) {
        break missingId;
      }

      id = R.id.crownImageForum;
      ImageView crownImageForum = ViewBindings.findChildViewById(rootView, id);
      if (crownImageForum == null) {
        break missingId;
      }

      id = R.id.edMessageContent;
      TextInputEditText edMessageContent = ViewBindings.findChildViewById(rootView, id);
      if (edMessageContent == null) {
        break missingId;
      }

      id = R.id.edMessageContentInputText;
      TextInputLayout edMessageContentInputText = ViewBindings.findChildViewById(rootView, id);
      if (edMessageContentInputText == null) {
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

      id = R.id.imageViewEditPost;
      ImageView imageViewEditPost = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEditPost == null) {
        break missingId;
      }

      id = R.id.imageViewEditPost2;
      ImageView imageViewEditPost2 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEditPost2 == null) {
        break missingId;
      }

      id = R.id.imageViewEditPost3;
      ImageView imageViewEditPost3 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEditPost3 == null) {
        break missingId;
      }

      id = R.id.imageViewEditPost4;
      ImageView imageViewEditPost4 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewEditPost4 == null) {
        break missingId;
      }

      id = R.id.layoutReloadPost;
      LinearLayout layoutReloadPost = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadPost == null) {
        break missingId;
      }

      id = R.id.lineImageForum;
      LinearLayout lineImageForum = ViewBindings.findChildViewById(rootView, id);
      if (lineImageForum == null) {
        break missingId;
      }

      id = R.id.linearEditPost;
      LinearLayout linearEditPost = ViewBindings.findChildViewById(rootView, id);
      if (linearEditPost == null) {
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

      id = R.id.linearListPhotosEditPost;
      LinearLayout linearListPhotosEditPost = ViewBindings.findChildViewById(rootView, id);
      if (linearListPhotosEditPost == null) {
        break missingId;
      }

      id = R.id.linearPhotoOneEditPost;
      LinearLayout linearPhotoOneEditPost = ViewBindings.findChildViewById(rootView, id);
      if (linearPhotoOneEditPost == null) {
        break missingId;
      }

      id = R.id.linearPhotoTowEditPost;
      LinearLayout linearPhotoTowEditPost = ViewBindings.findChildViewById(rootView, id);
      if (linearPhotoTowEditPost == null) {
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The seek bar ids use snake case with a digit, seek_bar1 to seek_bar5, and are stored in
      // the camel case fields seekBar1 to seekBar5.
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

      // Option text ids follow the snake case pattern tv_option1 to tv_option5 and map to
      // tvOption1 to tvOption5.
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

      // Percent text ids follow the pattern tv_percent1 to tv_percent5 and map to tvPercent1 to
      // tvPercent5.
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

      id = R.id.tvThisPostIsUnderReview;
      TextView tvThisPostIsUnderReview = ViewBindings.findChildViewById(rootView, id);
      if (tvThisPostIsUnderReview == null) {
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

      // Every local is non-null when control reaches this point; the only check left is the cast
      // of rootView, and the argument order must match the constructor's parameter list one for
      // one.
      return new FragmentEditPostBinding((NestedScrollView) rootView, btnForumMenu, btnReloadPost,
          btnSavePost, btnShowSpoilerPost, cardPost, checkboxCommentEnabled, checkboxSpoilerPost,
          chipGroupEditTypePost, crownImageForum, edMessageContent, edMessageContentInputText,
          frameLayoutMenu, icCommentsForum, icDislikeForum, icLikeForum, imageViewEditPost,
          imageViewEditPost2, imageViewEditPost3, imageViewEditPost4, layoutReloadPost,
          lineImageForum, linearEditPost, linearForumName, linearLayoutOptionPoll1,
          linearLayoutOptionPoll2, linearLayoutOptionPoll3, linearLayoutOptionPoll4,
          linearLayoutOptionPoll5, linearListPhotosEditPost, linearPhotoOneEditPost,
          linearPhotoTowEditPost, linearPostContent, linearPostContentSpoiler, linearTvNameAndTime,
          mainPollItem, progressBar, seekBar1, seekBar2, seekBar3, seekBar4, seekBar5, tvAdminForum,
          tvContentForum, tvCountCommentsForum, tvCountDislikesForum, tvCountLikesForum,
          tvCountVotes, tvForumDate, tvOption1, tvOption2, tvOption3, tvOption4, tvOption5,
          tvPercent1, tvPercent2, tvPercent3, tvPercent4, tvPercent5, tvPostStatus,
          tvThisPostIsUnderReview, tvUserNameForum, userImageForum);
    }
    // getResourceName turns the int id back into its full name of the form package:type/entry, so
    // a missing cardPost produces a message ending in id/cardPost; the names come from the
    // resources of rootView's context.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is signalled only by this unchecked exception, never by a null return, so a caller
    // that wants to handle a layout without these ids must catch NullPointerException around bind
    // or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
