/*
 * Binds the "more" screen's layout to fourteen typed, non-null fields: buttons, floating action
 * buttons, a toolbar, text views, a progress bar and a RecyclerView. inflate creates the layout
 * with a FrameLayout root and passes it to bind, which can also be called on a root that is
 * already inflated. bind makes thirteen child lookups in a fixed order, stops at the first one
 * that is missing and throws with that view's resource name. The fourteenth field is the root
 * itself. Only a complete set of views reaches the private constructor, and getRoot returns the
 * root.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.calretra.R;

public final class FragmentMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnAccount;

  @NonNull
  public final FloatingActionButton btnDatesOfEp;

  @NonNull
  public final FloatingActionButton btnDownloads;

  @NonNull
  public final FloatingActionButton btnMyList;

  @NonNull
  public final FloatingActionButton btnMyPosts;

  @NonNull
  public final MaterialButton btnSettings;

  @NonNull
  public final MaterialButton btnVisitWebSite;

  /**
   * This field is the root itself and not a looked-up child, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout layoutMore;

  /**
   * bind requires a Toolbar here and throws a ClassCastException if the view with this id is of
   * another type.
   */
  @NonNull
  public final Toolbar mToolbarMore;

  @NonNull
  public final TextView noNotificationsNew;

  @NonNull
  public final ProgressBar progressBarNewNotifications;

  @NonNull
  public final RecyclerView recyclerViewNewNotifications;

  @NonNull
  public final TextView toolbarTitleMore;

  @NonNull
  public final TextView tvMoreNotifications;

  /**
   * Private, so instances are built only by bind, with every argument already checked for null.
   */
  private FragmentMoreBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnAccount,
      @NonNull FloatingActionButton btnDatesOfEp, @NonNull FloatingActionButton btnDownloads,
      @NonNull FloatingActionButton btnMyList, @NonNull FloatingActionButton btnMyPosts,
      @NonNull MaterialButton btnSettings, @NonNull MaterialButton btnVisitWebSite,
      @NonNull FrameLayout layoutMore, @NonNull Toolbar mToolbarMore,
      @NonNull TextView noNotificationsNew, @NonNull ProgressBar progressBarNewNotifications,
      @NonNull RecyclerView recyclerViewNewNotifications, @NonNull TextView toolbarTitleMore,
      @NonNull TextView tvMoreNotifications) {
    this.rootView = rootView;
    this.btnAccount = btnAccount;
    this.btnDatesOfEp = btnDatesOfEp;
    this.btnDownloads = btnDownloads;
    this.btnMyList = btnMyList;
    this.btnMyPosts = btnMyPosts;
    this.btnSettings = btnSettings;
    this.btnVisitWebSite = btnVisitWebSite;
    this.layoutMore = layoutMore;
    this.mToolbarMore = mToolbarMore;
    this.noNotificationsNew = noNotificationsNew;
    this.progressBarNewNotifications = progressBarNewNotifications;
    this.recyclerViewNewNotifications = recyclerViewNewNotifications;
    this.toolbarTitleMore = toolbarTitleMore;
    this.tvMoreNotifications = tvMoreNotifications;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so that the inflater returns the layout's own root. The parent, if
    // any, supplies only that root's layout params.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    // Attaching is done here by hand instead of by the inflater. Passing true with a null parent
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing the root stays added to the parent when
    // the exception leaves this method.
    return bind(root);
  }

  @NonNull
  public static FragmentMoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported below.
    int id;
    // Each break leaves id at the lookup that failed. For example, if the seven buttons are found
    // but mToolbar_more is not, id equals R.id.mToolbar_more and the later lookups never run.
    missingId: {
      id = R.id.btn_account;
      MaterialButton btnAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnAccount == null) {
        break missingId;
      }

      id = R.id.btn_dates_ofEp;
      FloatingActionButton btnDatesOfEp = ViewBindings.findChildViewById(rootView, id);
      if (btnDatesOfEp == null) {
        break missingId;
      }

      id = R.id.btn_downloads;
      FloatingActionButton btnDownloads = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloads == null) {
        break missingId;
      }

      id = R.id.btnMyList;
      FloatingActionButton btnMyList = ViewBindings.findChildViewById(rootView, id);
      if (btnMyList == null) {
        break missingId;
      }

      id = R.id.btnMyPosts;
      FloatingActionButton btnMyPosts = ViewBindings.findChildViewById(rootView, id);
      if (btnMyPosts == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      MaterialButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btn_visit_web_site;
      MaterialButton btnVisitWebSite = ViewBindings.findChildViewById(rootView, id);
      if (btnVisitWebSite == null) {
        break missingId;
      }

      // The root is cast only after the seven button lookups succeed. If the tree lacks one of
      // them, that missing id is reported before any ClassCastException from a root that is not a
      // FrameLayout.
      FrameLayout layoutMore = (FrameLayout) rootView;

      id = R.id.mToolbar_more;
      Toolbar mToolbarMore = ViewBindings.findChildViewById(rootView, id);
      if (mToolbarMore == null) {
        break missingId;
      }

      id = R.id.noNotificationsNew;
      TextView noNotificationsNew = ViewBindings.findChildViewById(rootView, id);
      if (noNotificationsNew == null) {
        break missingId;
      }

      id = R.id.progressBarNewNotifications;
      ProgressBar progressBarNewNotifications = ViewBindings.findChildViewById(rootView, id);
      if (progressBarNewNotifications == null) {
        break missingId;
      }

      id = R.id.recyclerViewNewNotifications;
      RecyclerView recyclerViewNewNotifications = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewNewNotifications == null) {
        break missingId;
      }

      id = R.id.toolbar_title_more;
      TextView toolbarTitleMore = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleMore == null) {
        break missingId;
      }

      id = R.id.tvMoreNotifications;
      TextView tvMoreNotifications = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreNotifications == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The root is passed twice, as rootView and
      // as layoutMore.
      return new FragmentMoreBinding((FrameLayout) rootView, btnAccount, btnDatesOfEp, btnDownloads,
          btnMyList, btnMyPosts, btnSettings, btnVisitWebSite, layoutMore, mToolbarMore,
          noNotificationsNew, progressBarNewNotifications, recyclerViewNewNotifications,
          toolbarTitleMore, tvMoreNotifications);
    }
    // getResourceName turns the failed numeric id into its full resource name, such as the name of
    // mToolbar_more in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, and the message names the first missing view
    // only.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
