/*
 * Binds the activity_fragment layout: a RelativeLayout root holding a FrameLayout container, a
 * toolbar and its title text. inflate creates the tree and passes the root to bind, which finds
 * the three children by id in order and builds the instance only when all are present. Otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class ActivityFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout activityFragmentsContainer;

  @NonNull
  public final TextView titleToolbarActivityFragments;

  @NonNull
  public final Toolbar toolbarActivityFragments;

  private ActivityFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout activityFragmentsContainer,
      @NonNull TextView titleToolbarActivityFragments,
      @NonNull Toolbar toolbarActivityFragments) {
    this.rootView = rootView;
    this.activityFragmentsContainer = activityFragmentsContainer;
    this.titleToolbarActivityFragments = titleToolbarActivityFragments;
    this.toolbarActivityFragments = toolbarActivityFragments;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root the parent's layout params without
    // attaching it. Attaching is then left to the addView call below.
    View root = inflater.inflate(R.layout.activity_fragment, parent, false);
    if (attachToParent) {
      // This fails with a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that after a break it holds the id of the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.activity_fragments_container;
      FrameLayout activityFragmentsContainer = ViewBindings.findChildViewById(rootView, R.id.activity_fragments_container);
      if (activityFragmentsContainer == null) {
        break missingId;
      }

      id = R.id.titleToolbarActivityFragments;
      TextView titleToolbarActivityFragments = ViewBindings.findChildViewById(rootView, R.id.titleToolbarActivityFragments);
      if (titleToolbarActivityFragments == null) {
        break missingId;
      }

      id = R.id.toolbar_activity_fragments;
      Toolbar toolbarActivityFragments = ViewBindings.findChildViewById(rootView, R.id.toolbar_activity_fragments);
      if (toolbarActivityFragments == null) {
        break missingId;
      }

      // The cast of rootView throws ClassCastException if the layout's root is not a
      // RelativeLayout.
      return new ActivityFragmentBinding((RelativeLayout) rootView, activityFragmentsContainer,
          titleToolbarActivityFragments, toolbarActivityFragments);
    }
    // Turns the saved int id into a readable name such as package:id/toolbar_activity_fragments
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
