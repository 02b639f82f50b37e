/*
 * Holds typed references to the views of the profile screen layout, so callers reach them without
 * repeated lookups. Callers get an instance from one of the two inflate methods, which inflate
 * R.layout.fragment_profile and pass the root to bind. They can also call bind directly on a tree
 * already inflated from that layout. bind looks up each child view by id in a fixed order and
 * stops at the first one it cannot find, throwing with that view's resource name; only when every
 * lookup succeeds does it call the private constructor, which just stores the references. After
 * that the binding does not change, and getRoot returns the CoordinatorLayout that the host places
 * on screen.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import org.calretra.R;
import org.calretra.Utils.RecyclerViewFixed;

/**
 * Only bind creates instances, because the constructor is private, so each binding's fields all
 * refer to views of the single tree that was passed to bind.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it with the narrower
   * CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The public fields are final and are set once in the constructor; holding the binding keeps
   * every one of these views, and so the whole tree, reachable.
   */
  @NonNull
  public final MaterialButton btnFollow;

  @NonNull
  public final MaterialButton btnReloadProfileUser;

  @NonNull
  public final MaterialButton btnRemoveBlock;

  @NonNull
  public final MaterialButton btnUserPosts;

  @NonNull
  public final ImageView crownImage;

  @NonNull
  public final LinearLayout expandableView;

  @NonNull
  public final FrameLayout framLayoutProgressBarProfile;

  @NonNull
  public final LinearLayout layoutReloadProfileUser;

  @NonNull
  public final LinearLayout linearFollowers;

  @NonNull
  public final LinearLayout linearFollowing;

  @NonNull
  public final LinearLayout linearLayoutExpandableView;

  @NonNull
  public final LinearLayout linearPosts;

  @NonNull
  public final TextView messageReloadProfileUser;

  @NonNull
  public final NestedScrollView nestedScrollViewProfileUser;

  @NonNull
  public final PieChart pieChartProfile;

  @NonNull
  public final CircleImageView profileImageUser;

  @NonNull
  public final ImageView profileUserBackground;

  @NonNull
  public final ProgressBar progressBarListUserProfile;

  @NonNull
  public final ProgressBar progressFollowButton;

  /**
   * RecyclerViewFixed is a class from this project, so the layout must declare that class (or a
   * subclass) under this id for bind to succeed.
   */
  @NonNull
  public final RecyclerViewFixed recyclerViewListUserProfile;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView textNoteProfile;

  @NonNull
  public final TextView titleReloadProfileUser;

  @NonNull
  public final Toolbar toolbarProfileUserFragment;

  @NonNull
  public final TextView tvAccountIsDisabled;

  @NonNull
  public final TextView tvAdminProfile;

  @NonNull
  public final ExpandableTextView tvBiographyUserProfile;

  @NonNull
  public final TextView tvCountCommentsUser;

  @NonNull
  public final TextView tvCountEpisodes;

  @NonNull
  public final TextView tvCountFollowers;

  @NonNull
  public final TextView tvCountFollowing;

  @NonNull
  public final TextView tvCountPosts;

  @NonNull
  public final TextView tvCountRatingUser;

  @NonNull
  public final TextView tvCountRepliesCommentsUser;

  @NonNull
  public final TextView tvCreationAccountTimestampUserProfile;

  @NonNull
  public final TextView tvNameUserProfile;

  @NonNull
  public final TextView tvShowExpandableView;

  @NonNull
  public final TextView tvUserIsFollowingYou;

  @NonNull
  public final TextView tvUsernameUserProfile;

  private FragmentProfileBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton btnFollow,
      @NonNull MaterialButton btnReloadProfileUser, @NonNull MaterialButton btnRemoveBlock,
      @NonNull MaterialButton btnUserPosts, @NonNull ImageView crownImage,
      @NonNull LinearLayout expandableView, @NonNull FrameLayout framLayoutProgressBarProfile,
      @NonNull LinearLayout layoutReloadProfileUser, @NonNull LinearLayout linearFollowers,
      @NonNull LinearLayout linearFollowing, @NonNull LinearLayout linearLayoutExpandableView,
      @NonNull LinearLayout linearPosts, @NonNull TextView messageReloadProfileUser,
      @NonNull NestedScrollView nestedScrollViewProfileUser, @NonNull PieChart pieChartProfile,
      @NonNull CircleImageView profileImageUser, @NonNull ImageView profileUserBackground,
      @NonNull ProgressBar progressBarListUserProfile, @NonNull ProgressBar progressFollowButton,
      @NonNull RecyclerViewFixed recyclerViewListUserProfile, @NonNull TabLayout tabLayout,
      @NonNull TextView textNoteProfile, @NonNull TextView titleReloadProfileUser,
      @NonNull Toolbar toolbarProfileUserFragment, @NonNull TextView tvAccountIsDisabled,
      @NonNull TextView tvAdminProfile, @NonNull ExpandableTextView tvBiographyUserProfile,
      @NonNull TextView tvCountCommentsUser, @NonNull TextView tvCountEpisodes,
      @NonNull TextView tvCountFollowers, @NonNull TextView tvCountFollowing,
      @NonNull TextView tvCountPosts, @NonNull TextView tvCountRatingUser,
      @NonNull TextView tvCountRepliesCommentsUser,
      @NonNull TextView tvCreationAccountTimestampUserProfile, @NonNull TextView tvNameUserProfile,
      @NonNull TextView tvShowExpandableView, @NonNull TextView tvUserIsFollowingYou,
      @NonNull TextView tvUsernameUserProfile) {
    this.rootView = rootView;
    this.btnFollow = btnFollow;
    this.btnReloadProfileUser = btnReloadProfileUser;
    this.btnRemoveBlock = btnRemoveBlock;
    this.btnUserPosts = btnUserPosts;
    this.crownImage = crownImage;
    this.expandableView = expandableView;
    this.framLayoutProgressBarProfile = framLayoutProgressBarProfile;
    this.layoutReloadProfileUser = layoutReloadProfileUser;
    this.linearFollowers = linearFollowers;
    this.linearFollowing = linearFollowing;
    this.linearLayoutExpandableView = linearLayoutExpandableView;
    this.linearPosts = linearPosts;
    this.messageReloadProfileUser = messageReloadProfileUser;
    this.nestedScrollViewProfileUser = nestedScrollViewProfileUser;
    this.pieChartProfile = pieChartProfile;
    this.profileImageUser = profileImageUser;
    this.profileUserBackground = profileUserBackground;
    this.progressBarListUserProfile = progressBarListUserProfile;
    this.progressFollowButton = progressFollowButton;
    this.recyclerViewListUserProfile = recyclerViewListUserProfile;
    this.tabLayout = tabLayout;
    this.textNoteProfile = textNoteProfile;
    this.titleReloadProfileUser = titleReloadProfileUser;
    this.toolbarProfileUserFragment = toolbarProfileUserFragment;
    this.tvAccountIsDisabled = tvAccountIsDisabled;
    this.tvAdminProfile = tvAdminProfile;
    this.tvBiographyUserProfile = tvBiographyUserProfile;
    this.tvCountCommentsUser = tvCountCommentsUser;
    this.tvCountEpisodes = tvCountEpisodes;
    this.tvCountFollowers = tvCountFollowers;
    this.tvCountFollowing = tvCountFollowing;
    this.tvCountPosts = tvCountPosts;
    this.tvCountRatingUser = tvCountRatingUser;
    this.tvCountRepliesCommentsUser = tvCountRepliesCommentsUser;
    this.tvCreationAccountTimestampUserProfile = tvCreationAccountTimestampUserProfile;
    this.tvNameUserProfile = tvNameUserProfile;
    this.tvShowExpandableView = tvShowExpandableView;
    this.tvUserIsFollowingYou = tvUserIsFollowingYou;
    this.tvUsernameUserProfile = tvUsernameUserProfile;
  }

  /**
   * Returns the same root object that was given to bind, typed as CoordinatorLayout instead of the
   * plain View the interface declares.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attaching, so the root's layout_
   * attributes have no parent to build layout params from and the caller must add the root itself.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout params for the root, but always passes false
    // for attaching, so the inflater returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // Attaching is done here by hand instead, so parent must be non-null whenever attachToParent
    // is true; the root is added before bind runs, so if a view is missing the exception comes
    // after the root is already in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of a fragment_profile tree, whether it came from inflate above or
   * was inflated elsewhere.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a failed lookup it names the missing view;
    // it is declared outside the labeled block so the error path after the block can read it.
    int id;
    // Any break missingId leaves this block and skips the constructor call, landing on the error
    // path below; the block ends in a return, so the error path is reached only through a break.
    missingId: {
      id = R.id.btnFollow;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing has this id; its generic result is cast to the declared type, so a view
      // of another class under this id throws ClassCastException here.
      MaterialButton btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      // Lookups run in this fixed order and stop at the first miss: if btnFollow is found but
      // btnReloadProfileUser is not, id still holds R.id.btnReloadProfileUser at the break, and
      // the exception names that view even if later views are missing too.
      id = R.id.btnReloadProfileUser;
      MaterialButton btnReloadProfileUser = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadProfileUser == null) {
        break missingId;
      }

      id = R.id.btnRemoveBlock;
      MaterialButton btnRemoveBlock = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveBlock == null) {
        break missingId;
      }

      id = R.id.btnUserPosts;
      MaterialButton btnUserPosts = ViewBindings.findChildViewById(rootView, id);
      if (btnUserPosts == null) {
        break missingId;
      }

      id = R.id.crownImage;
      ImageView crownImage = ViewBindings.findChildViewById(rootView, id);
      if (crownImage == null) {
        break missingId;
      }

      id = R.id.expandableView;
      LinearLayout expandableView = ViewBindings.findChildViewById(rootView, id);
      if (expandableView == null) {
        break missingId;
      }

      // The layout id is framLayout_progress_bar_profile while the local and the field are
      // framLayoutProgressBarProfile: underscores are dropped and the following letter is
      // capitalized, as with profile_image_user and profileImageUser, so search the layout by the
      // id form.
      id = R.id.framLayout_progress_bar_profile;
      FrameLayout framLayoutProgressBarProfile = ViewBindings.findChildViewById(rootView, id);
      if (framLayoutProgressBarProfile == null) {
        break missingId;
      }

      id = R.id.layoutReloadProfileUser;
      LinearLayout layoutReloadProfileUser = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadProfileUser == null) {
        break missingId;
      }

      id = R.id.linearFollowers;
      LinearLayout linearFollowers = ViewBindings.findChildViewById(rootView, id);
      if (linearFollowers == null) {
        break missingId;
      }

      id = R.id.linearFollowing;
      LinearLayout linearFollowing = ViewBindings.findChildViewById(rootView, id);
      if (linearFollowing == null) {
        break missingId;
      }

      id = R.id.linearLayoutExpandableView;
      LinearLayout linearLayoutExpandableView = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutExpandableView == null) {
        break missingId;
      }

      id = R.id.linearPosts;
      LinearLayout linearPosts = ViewBindings.findChildViewById(rootView, id);
      if (linearPosts == null) {
        break missingId;
      }

      id = R.id.messageReloadProfileUser;
      TextView messageReloadProfileUser = ViewBindings.findChildViewById(rootView, id);
      if (messageReloadProfileUser == null) {
        break missingId;
      }

      id = R.id.nestedScrollViewProfileUser;
      NestedScrollView nestedScrollViewProfileUser = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewProfileUser == null) {
        break missingId;
      }

      id = R.id.pieChartProfile;
      PieChart pieChartProfile = ViewBindings.findChildViewById(rootView, id);
      if (pieChartProfile == null) {
        break missingId;
      }

      id = R.id.profile_image_user;
      CircleImageView profileImageUser = ViewBindings.findChildViewById(rootView, id);
      if (profileImageUser == null) {
        break missingId;
      }

      id = R.id.profile_user_background;
      ImageView profileUserBackground = ViewBindings.findChildViewById(rootView, id);
      if (profileUserBackground == null) {
        break missingId;
      }

      id = R.id.progressBarListUserProfile;
      ProgressBar progressBarListUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (progressBarListUserProfile == null) {
        break missingId;
      }

      id = R.id.progressFollowButton;
      ProgressBar progressFollowButton = ViewBindings.findChildViewById(rootView, id);
      if (progressFollowButton == null) {
        break missingId;
      }

      id = R.id.recyclerViewListUserProfile;
      // The lookup is typed as RecyclerViewFixed, not RecyclerView, so a plain RecyclerView
      // declared under this id fails the cast.
      RecyclerViewFixed recyclerViewListUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewListUserProfile == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textNoteProfile;
      TextView textNoteProfile = ViewBindings.findChildViewById(rootView, id);
      if (textNoteProfile == null) {
        break missingId;
      }

      id = R.id.titleReloadProfileUser;
      TextView titleReloadProfileUser = ViewBindings.findChildViewById(rootView, id);
      if (titleReloadProfileUser == null) {
        break missingId;
      }

      id = R.id.toolbarProfileUserFragment;
      Toolbar toolbarProfileUserFragment = ViewBindings.findChildViewById(rootView, id);
      if (toolbarProfileUserFragment == null) {
        break missingId;
      }

      id = R.id.tvAccountIsDisabled;
      TextView tvAccountIsDisabled = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountIsDisabled == null) {
        break missingId;
      }

      id = R.id.tvAdminProfile;
      TextView tvAdminProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminProfile == null) {
        break missingId;
      }

      id = R.id.tv_biography_user_profile;
      // Typed as the library's ExpandableTextView, so the layout must use that view class under
      // tv_biography_user_profile.
      ExpandableTextView tvBiographyUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvBiographyUserProfile == null) {
        break missingId;
      }

      id = R.id.tv_count_comments_user;
      TextView tvCountCommentsUser = ViewBindings.findChildViewById(rootView, id);
      if (tvCountCommentsUser == null) {
        break missingId;
      }

      id = R.id.tvCountEpisodes;
      TextView tvCountEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (tvCountEpisodes == null) {
        break missingId;
      }

      id = R.id.tvCountFollowers;
      TextView tvCountFollowers = ViewBindings.findChildViewById(rootView, id);
      if (tvCountFollowers == null) {
        break missingId;
      }

      id = R.id.tvCountFollowing;
      TextView tvCountFollowing = ViewBindings.findChildViewById(rootView, id);
      if (tvCountFollowing == null) {
        break missingId;
      }

      id = R.id.tvCountPosts;
      TextView tvCountPosts = ViewBindings.findChildViewById(rootView, id);
      if (tvCountPosts == null) {
        break missingId;
      }

      id = R.id.tv_count_rating_user;
      TextView tvCountRatingUser = ViewBindings.findChildViewById(rootView, id);
      if (tvCountRatingUser == null) {
        break missingId;
      }

      id = R.id.tv_count_replies_comments_user;
      TextView tvCountRepliesCommentsUser = ViewBindings.findChildViewById(rootView, id);
      if (tvCountRepliesCommentsUser == null) {
        break missingId;
      }

      id = R.id.tvCreationAccountTimestampUserProfile;
      TextView tvCreationAccountTimestampUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvCreationAccountTimestampUserProfile == null) {
        break missingId;
      }

      id = R.id.tv_name_user_profile;
      TextView tvNameUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvNameUserProfile == null) {
        break missingId;
      }

      id = R.id.tvShowExpandableView;
      TextView tvShowExpandableView = ViewBindings.findChildViewById(rootView, id);
      if (tvShowExpandableView == null) {
        break missingId;
      }

      id = R.id.tvUserIsFollowingYou;
      TextView tvUserIsFollowingYou = ViewBindings.findChildViewById(rootView, id);
      if (tvUserIsFollowingYou == null) {
        break missingId;
      }

      id = R.id.tv_username_user_profile;
      TextView tvUsernameUserProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvUsernameUserProfile == null) {
        break missingId;
      }

      // Reached only after all 39 lookups returned non-null, so every @NonNull field holds a real
      // view. The cast assumes the layout's root is a CoordinatorLayout and throws
      // ClassCastException otherwise, even when every child was found. Arguments are matched by
      // position, and many share the type TextView, so swapping two of them would still compile
      // and would wire the wrong views to the fields.
      return new FragmentProfileBinding((CoordinatorLayout) rootView, btnFollow,
          btnReloadProfileUser, btnRemoveBlock, btnUserPosts, crownImage, expandableView,
          framLayoutProgressBarProfile, layoutReloadProfileUser, linearFollowers, linearFollowing,
          linearLayoutExpandableView, linearPosts, messageReloadProfileUser,
          nestedScrollViewProfileUser, pieChartProfile, profileImageUser, profileUserBackground,
          progressBarListUserProfile, progressFollowButton, recyclerViewListUserProfile, tabLayout,
          textNoteProfile, titleReloadProfileUser, toolbarProfileUserFragment, tvAccountIsDisabled,
          tvAdminProfile, tvBiographyUserProfile, tvCountCommentsUser, tvCountEpisodes,
          tvCountFollowers, tvCountFollowing, tvCountPosts, tvCountRatingUser,
          tvCountRepliesCommentsUser, tvCreationAccountTimestampUserProfile, tvNameUserProfile,
          tvShowExpandableView, tvUserIsFollowingYou, tvUsernameUserProfile);
    }
    // This local shares its name with the label, which Java allows because labels have their own
    // namespace; getResourceName turns the numeric id into the full package:type/entry resource
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller gets either a binding with every view present
    // or an exception, never a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
