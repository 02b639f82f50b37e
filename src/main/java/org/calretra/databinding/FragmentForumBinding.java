/*
 * Binds the fragment_forum layout, whose top element is a CoordinatorLayout, to typed fields for
 * its app bar, toolbar, title, tabs, pager and floating button. inflate creates the tree and
 * passes the root to bind. bind looks up six child ids in order and throws for the first one that
 * is absent. The coordinatorLayoutForum field is not found by id: it is the root itself, so it and
 * getRoot return the same object.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import org.calretra.R;

public final class FragmentForumBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Public while rootView is private, giving typed access to the root without a call to getRoot.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutForum;

  @NonNull
  public final FloatingActionButton fabAddPost;

  @NonNull
  public final TabLayout tabLayoutPosts;

  @NonNull
  public final TextView titleToolbarForum;

  /**
   * The androidx.appcompat Toolbar, not android.widget.Toolbar; a layout using the platform class
   * would fail the cast in bind.
   */
  @NonNull
  public final Toolbar toolbarForum;

  @NonNull
  public final ViewPager2 viewPagerPosts;

  private FragmentForumBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CoordinatorLayout coordinatorLayoutForum,
      @NonNull FloatingActionButton fabAddPost, @NonNull TabLayout tabLayoutPosts,
      @NonNull TextView titleToolbarForum, @NonNull Toolbar toolbarForum,
      @NonNull ViewPager2 viewPagerPosts) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.coordinatorLayoutForum = coordinatorLayoutForum;
    this.fabAddPost = fabAddPost;
    this.tabLayoutPosts = tabLayoutPosts;
    this.titleToolbarForum = titleToolbarForum;
    this.toolbarForum = toolbarForum;
    this.viewPagerPosts = viewPagerPosts;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards only on request, so bind gets the
    // CoordinatorLayout itself; attachToParent true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.fragment_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // The root view itself is the forum coordinator layout.
      CoordinatorLayout coordinatorLayoutForum = (CoordinatorLayout) rootView;

      // Lookups resume after the root cast. If the root was not a CoordinatorLayout,
      // ClassCastException has already ended bind, so this id and the later ones are never
      // reached.
      id = R.id.fabAddPost;
      FloatingActionButton fabAddPost = ViewBindings.findChildViewById(rootView, id);
      if (fabAddPost == null) {
        break missingId;
      }

      id = R.id.tabLayoutPosts;
      TabLayout tabLayoutPosts = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutPosts == null) {
        break missingId;
      }

      id = R.id.title_toolbar_forum;
      TextView titleToolbarForum = ViewBindings.findChildViewById(rootView, id);
      if (titleToolbarForum == null) {
        break missingId;
      }

      id = R.id.toolbarForum;
      Toolbar toolbarForum = ViewBindings.findChildViewById(rootView, id);
      if (toolbarForum == null) {
        break missingId;
      }

      id = R.id.viewPagerPosts;
      ViewPager2 viewPagerPosts = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerPosts == null) {
        break missingId;
      }

      // This cast repeats the earlier one on the same object and cannot fail once that one has
      // passed.
      return new FragmentForumBinding((CoordinatorLayout) rootView, appbar,
          coordinatorLayoutForum, fabAddPost, tabLayoutPosts, titleToolbarForum, toolbarForum,
          viewPagerPosts);
    }
    // id names the first failed lookup among the six, since the root cast never sets it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
