/*
 * Holds typed references to the views of the fragment_account layout, so callers reach them as
 * fields instead of repeating id lookups. Control runs from either inflate overload, which builds
 * the view tree and hands its root to bind. bind finds each child by id in a fixed order, and it
 * calls the private constructor only when all thirty-six are present. The binding keeps no state
 * beyond these final references and the root, and nothing changes after construction. A missing
 * view stops bind with a NullPointerException that names the first absent id.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

import org.calretra.R;

/**
 * Implements ViewBinding so shared code can ask any binding for its root through getRoot.
 * Instances come only from bind, because the constructor is private.
 */
public final class FragmentAccountBinding implements ViewBinding {
  /**
   * The top view of the inflated layout. bind casts the view it was given to CoordinatorLayout, so
   * this field holds that very view rather than a child found by id.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field below is final and is assigned once in the constructor from a lookup bind
   * has checked for null. Readers may use these fields without null checks for the life of the
   * binding.
   */
  @NonNull
  public final MaterialButton btnCreatePost;

  @NonNull
  public final MaterialButton btnEditName;

  /**
   * Found under R.id.btn_logOut, and the field name is the camel-case form of that id. Renaming
   * the id in the layout means updating the lookup in bind, not just this field.
   */
  @NonNull
  public final MaterialButton btnLogOut;

  @NonNull
  public final MaterialButton btnReloadProfile;

  @NonNull
  public final MaterialButton btnSupervisor;

  @NonNull
  public final ImageView crownImageAccount;

  @NonNull
  public final LinearLayout expandableViewAccount;

  /**
   * Looked up by R.id.framLayout_progress_bar_my_account in bind, and this field name follows that
   * id, spelling included.
   */
  @NonNull
  public final FrameLayout framLayoutProgressBarMyAccount;

  @NonNull
  public final LinearLayout layoutReloadProfile;

  @NonNull
  public final LinearLayout lineImage;

  @NonNull
  public final LinearLayout linearFollowersAccount;

  @NonNull
  public final LinearLayout linearFollowingAccount;

  @NonNull
  public final LinearLayout linearLayoutExpandableViewAccount;

  @NonNull
  public final LinearLayout linearPostsAccount;

  @NonNull
  public final NestedScrollView nestedScrollViewAccountFragment;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final ImageView profileBackground;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final ProgressBar progressMyProfile;

  @NonNull
  public final SwitchCompat switchShowMyList;

  @NonNull
  public final TextView titleEmail;

  @NonNull
  public final Toolbar toolbarAccountFragment;

  @NonNull
  public final TextView tvAdminMyProfile;

  /**
   * Typed as the library's ExpandableTextView. The view under R.id.tv_biography must be that class
   * or a subclass, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final ExpandableTextView tvBiography;

  @NonNull
  public final TextView tvCountComments;

  @NonNull
  public final TextView tvCountEpisodesAccount;

  @NonNull
  public final TextView tvCountFollowersAccount;

  @NonNull
  public final TextView tvCountFollowingAccount;

  @NonNull
  public final TextView tvCountPostsAccount;

  @NonNull
  public final TextView tvCountRating;

  @NonNull
  public final TextView tvCountRepliesComments;

  @NonNull
  public final TextView tvCreationAccountTimestampMyProfile;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvShowExpandableViewAccount;

  @NonNull
  public final TextView tvUsername;

  /**
   * Only bind calls this, after it has confirmed every argument is non-null. The argument order
   * must match the order bind passes them in. Many parameters share a type (for example, eighteen
   * TextViews), so a swap would compile but wire the wrong view.
   */
  private FragmentAccountBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnCreatePost, @NonNull MaterialButton btnEditName,
      @NonNull MaterialButton btnLogOut, @NonNull MaterialButton btnReloadProfile,
      @NonNull MaterialButton btnSupervisor, @NonNull ImageView crownImageAccount,
      @NonNull LinearLayout expandableViewAccount,
      @NonNull FrameLayout framLayoutProgressBarMyAccount,
      @NonNull LinearLayout layoutReloadProfile, @NonNull LinearLayout lineImage,
      @NonNull LinearLayout linearFollowersAccount, @NonNull LinearLayout linearFollowingAccount,
      @NonNull LinearLayout linearLayoutExpandableViewAccount,
      @NonNull LinearLayout linearPostsAccount,
      @NonNull NestedScrollView nestedScrollViewAccountFragment, @NonNull PieChart pieChart,
      @NonNull ImageView profileBackground, @NonNull CircleImageView profileImage,
      @NonNull ProgressBar progressMyProfile, @NonNull SwitchCompat switchShowMyList,
      @NonNull TextView titleEmail, @NonNull Toolbar toolbarAccountFragment,
      @NonNull TextView tvAdminMyProfile, @NonNull ExpandableTextView tvBiography,
      @NonNull TextView tvCountComments, @NonNull TextView tvCountEpisodesAccount,
      @NonNull TextView tvCountFollowersAccount, @NonNull TextView tvCountFollowingAccount,
      @NonNull TextView tvCountPostsAccount, @NonNull TextView tvCountRating,
      @NonNull TextView tvCountRepliesComments,
      @NonNull TextView tvCreationAccountTimestampMyProfile, @NonNull TextView tvEmail,
      @NonNull TextView tvName, @NonNull TextView tvShowExpandableViewAccount,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnCreatePost = btnCreatePost;
    this.btnEditName = btnEditName;
    this.btnLogOut = btnLogOut;
    this.btnReloadProfile = btnReloadProfile;
    this.btnSupervisor = btnSupervisor;
    this.crownImageAccount = crownImageAccount;
    this.expandableViewAccount = expandableViewAccount;
    this.framLayoutProgressBarMyAccount = framLayoutProgressBarMyAccount;
    this.layoutReloadProfile = layoutReloadProfile;
    this.lineImage = lineImage;
    this.linearFollowersAccount = linearFollowersAccount;
    this.linearFollowingAccount = linearFollowingAccount;
    this.linearLayoutExpandableViewAccount = linearLayoutExpandableViewAccount;
    this.linearPostsAccount = linearPostsAccount;
    this.nestedScrollViewAccountFragment = nestedScrollViewAccountFragment;
    this.pieChart = pieChart;
    this.profileBackground = profileBackground;
    this.profileImage = profileImage;
    this.progressMyProfile = progressMyProfile;
    this.switchShowMyList = switchShowMyList;
    this.titleEmail = titleEmail;
    this.toolbarAccountFragment = toolbarAccountFragment;
    this.tvAdminMyProfile = tvAdminMyProfile;
    this.tvBiography = tvBiography;
    this.tvCountComments = tvCountComments;
    this.tvCountEpisodesAccount = tvCountEpisodesAccount;
    this.tvCountFollowersAccount = tvCountFollowersAccount;
    this.tvCountFollowingAccount = tvCountFollowingAccount;
    this.tvCountPostsAccount = tvCountPostsAccount;
    this.tvCountRating = tvCountRating;
    this.tvCountRepliesComments = tvCountRepliesComments;
    this.tvCreationAccountTimestampMyProfile = tvCreationAccountTimestampMyProfile;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvShowExpandableViewAccount = tvShowExpandableViewAccount;
    this.tvUsername = tvUsername;
  }

  /**
   * Returns the stored root, which is either the view inflate produced or the view the caller
   * passed to bind.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout attributes get no container to build layout
   * params from, and the root is not attached anywhere. The caller must add getRoot() to a view
   * tree itself.
   */
  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. Otherwise parent.addView dereferences
   * null and throws a NullPointerException.
   */
  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it. The fixed false
    // keeps inflate returning the layout's own root; with true it would return parent instead, and
    // bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    if (attachToParent) {
      // Attaching here, after inflation, still places the root under parent, while root keeps
      // pointing at the layout's top view.
      parent.addView(root);
    }
    // Both inflate overloads end here, so they share bind's missing-view check.
    return bind(root);
  }

  /**
   * Works on any view already built from this layout, not only ones from inflate. rootView must be
   * a CoordinatorLayout, or the cast before the constructor throws a ClassCastException, and only
   * after all lookups have passed.
   */
  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported after the block.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with break,
    // skipping the remaining lookups and the constructor. Leaving the block any other way is
    // impossible, because it ends in a return.
    missingId: {
      // Lookup order decides which id is reported. For example, if btnCreatePost is found but
      // btnEditName is not, id still holds R.id.btnEditName when the break runs, so the message
      // names that view and any later absences go unreported.
      id = R.id.btnCreatePost;
      // ViewBindings.findChildViewById searches the views below rootView for this id and returns
      // null when none matches. Its generic result is cast to the declared local type at this
      // assignment.
      MaterialButton btnCreatePost = ViewBindings.findChildViewById(rootView, id);
      if (btnCreatePost == null) {
        break missingId;
      }

      id = R.id.btnEditName;
      MaterialButton btnEditName = ViewBindings.findChildViewById(rootView, id);
      if (btnEditName == null) {
        break missingId;
      }

      id = R.id.btn_logOut;
      MaterialButton btnLogOut = ViewBindings.findChildViewById(rootView, id);
      if (btnLogOut == null) {
        break missingId;
      }

      id = R.id.btnReloadProfile;
      MaterialButton btnReloadProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadProfile == null) {
        break missingId;
      }

      id = R.id.btnSupervisor;
      MaterialButton btnSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (btnSupervisor == null) {
        break missingId;
      }

      id = R.id.crownImageAccount;
      ImageView crownImageAccount = ViewBindings.findChildViewById(rootView, id);
      if (crownImageAccount == null) {
        break missingId;
      }

      id = R.id.expandableViewAccount;
      LinearLayout expandableViewAccount = ViewBindings.findChildViewById(rootView, id);
      if (expandableViewAccount == null) {
        break missingId;
      }

      id = R.id.framLayout_progress_bar_my_account;
      FrameLayout framLayoutProgressBarMyAccount = ViewBindings.findChildViewById(rootView, id);
      if (framLayoutProgressBarMyAccount == null) {
        break missingId;
      }

      id = R.id.layoutReloadProfile;
      LinearLayout layoutReloadProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadProfile == null) {
        break missingId;
      }

      id = R.id.lineImage;
      LinearLayout lineImage = ViewBindings.findChildViewById(rootView, id);
      if (lineImage == null) {
        break missingId;
      }

      id = R.id.linearFollowersAccount;
      LinearLayout linearFollowersAccount = ViewBindings.findChildViewById(rootView, id);
      if (linearFollowersAccount == null) {
        break missingId;
      }

      id = R.id.linearFollowingAccount;
      LinearLayout linearFollowingAccount = ViewBindings.findChildViewById(rootView, id);
      if (linearFollowingAccount == null) {
        break missingId;
      }

      id = R.id.linearLayoutExpandableViewAccount;
      LinearLayout linearLayoutExpandableViewAccount = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutExpandableViewAccount == null) {
        break missingId;
      }

      id = R.id.linearPostsAccount;
      LinearLayout linearPostsAccount = ViewBindings.findChildViewById(rootView, id);
      if (linearPostsAccount == null) {
        break missingId;
      }

      id = R.id.nestedScrollViewAccountFragment;
      NestedScrollView nestedScrollViewAccountFragment = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewAccountFragment == null) {
        break missingId;
      }

      id = R.id.pieChart;
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.profile_background;
      ImageView profileBackground = ViewBindings.findChildViewById(rootView, id);
      if (profileBackground == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircleImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.progressMyProfile;
      ProgressBar progressMyProfile = ViewBindings.findChildViewById(rootView, id);
      if (progressMyProfile == null) {
        break missingId;
      }

      id = R.id.switchShowMyList;
      SwitchCompat switchShowMyList = ViewBindings.findChildViewById(rootView, id);
      if (switchShowMyList == null) {
        break missingId;
      }

      id = R.id.titleEmail;
      TextView titleEmail = ViewBindings.findChildViewById(rootView, id);
      if (titleEmail == null) {
        break missingId;
      }

      id = R.id.toolbarAccountFragment;
      Toolbar toolbarAccountFragment = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAccountFragment == null) {
        break missingId;
      }

      id = R.id.tvAdminMyProfile;
      TextView tvAdminMyProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminMyProfile == null) {
        break missingId;
      }

      id = R.id.tv_biography;
      ExpandableTextView tvBiography = ViewBindings.findChildViewById(rootView, id);
      if (tvBiography == null) {
        break missingId;
      }

      id = R.id.tv_count_comments;
      TextView tvCountComments = ViewBindings.findChildViewById(rootView, id);
      if (tvCountComments == null) {
        break missingId;
      }

      id = R.id.tvCountEpisodesAccount;
      TextView tvCountEpisodesAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvCountEpisodesAccount == null) {
        break missingId;
      }

      id = R.id.tvCountFollowersAccount;
      TextView tvCountFollowersAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvCountFollowersAccount == null) {
        break missingId;
      }

      id = R.id.tvCountFollowingAccount;
      TextView tvCountFollowingAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvCountFollowingAccount == null) {
        break missingId;
      }

      id = R.id.tvCountPostsAccount;
      TextView tvCountPostsAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvCountPostsAccount == null) {
        break missingId;
      }

      id = R.id.tv_count_rating;
      TextView tvCountRating = ViewBindings.findChildViewById(rootView, id);
      if (tvCountRating == null) {
        break missingId;
      }

      id = R.id.tv_count_replies_comments;
      TextView tvCountRepliesComments = ViewBindings.findChildViewById(rootView, id);
      if (tvCountRepliesComments == null) {
        break missingId;
      }

      id = R.id.tvCreationAccountTimestampMyProfile;
      TextView tvCreationAccountTimestampMyProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvCreationAccountTimestampMyProfile == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvShowExpandableViewAccount;
      TextView tvShowExpandableViewAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvShowExpandableViewAccount == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Reached only after all thirty-six lookups succeeded, so every argument is non-null. The
      // cast of rootView is checked only here, so a root of another type fails now rather than at
      // the start of bind.
      return new FragmentAccountBinding((CoordinatorLayout) rootView, btnCreatePost, btnEditName,
          btnLogOut, btnReloadProfile, btnSupervisor, crownImageAccount, expandableViewAccount,
          framLayoutProgressBarMyAccount, layoutReloadProfile, lineImage, linearFollowersAccount,
          linearFollowingAccount, linearLayoutExpandableViewAccount, linearPostsAccount,
          nestedScrollViewAccountFragment, pieChart, profileBackground, profileImage,
          progressMyProfile, switchShowMyList, titleEmail, toolbarAccountFragment, tvAdminMyProfile,
          tvBiography, tvCountComments, tvCountEpisodesAccount, tvCountFollowersAccount,
          tvCountFollowingAccount, tvCountPostsAccount, tvCountRating, tvCountRepliesComments,
          tvCreationAccountTimestampMyProfile, tvEmail, tvName, tvShowExpandableViewAccount,
          tvUsername);
    }
    // Runs only after a break, so id is the first missing view's id. getResourceName turns it into
    // a readable package:type/entry name, and it throws Resources.NotFoundException if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // concat yields "Missing required view with ID: " followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
