/*
 * Binds the fragment_comments_reports layout, whose root is a FrameLayout, to an object with final
 * references to five of its child views. The inflate overloads inflate the layout, optionally
 * attach it to a parent, and hand the result to bind. bind resolves each id in turn and constructs
 * the object only once all five are present. A missing view ends the lookup with a
 * NullPointerException naming its id.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.calretra.R;

public final class FragmentCommentsReportsBinding implements ViewBinding {
  /**
   * This is the root passed to bind, cast to FrameLayout, and getRoot hands it back.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnReloadCommentsReportsSupervisor;

  @NonNull
  public final LinearLayout layoutReloadCommentsReportsSupervisor;

  @NonNull
  public final ProgressBar progressCommentsReportsSupervisor;

  @NonNull
  public final RecyclerView recyclerViewCommentsReportsSupervisor;

  @NonNull
  public final TextView textNotFoundCommentsReportsSupervisor;

  /**
   * Only bind calls this constructor, after every lookup has returned a non-null view, so no field
   * here is ever null.
   */
  private FragmentCommentsReportsBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnReloadCommentsReportsSupervisor,
      @NonNull LinearLayout layoutReloadCommentsReportsSupervisor,
      @NonNull ProgressBar progressCommentsReportsSupervisor,
      @NonNull RecyclerView recyclerViewCommentsReportsSupervisor,
      @NonNull TextView textNotFoundCommentsReportsSupervisor) {
    this.rootView = rootView;
    this.btnReloadCommentsReportsSupervisor = btnReloadCommentsReportsSupervisor;
    this.layoutReloadCommentsReportsSupervisor = layoutReloadCommentsReportsSupervisor;
    this.progressCommentsReportsSupervisor = progressCommentsReportsSupervisor;
    this.recyclerViewCommentsReportsSupervisor = recyclerViewCommentsReportsSupervisor;
    this.textNotFoundCommentsReportsSupervisor = textNotFoundCommentsReportsSupervisor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * This is the same as inflate(inflater, null, false): the root is neither attached nor given
   * parent layout parameters.
   */
  @NonNull
  public static FragmentCommentsReportsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentsReportsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout parameters can be built for the root, and attaching
    // happens below.
    View root = inflater.inflate(R.layout.fragment_comments_reports, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout inflated from this layout; any other root type fails at the
   * cast even if all five ids are found.
   */
  @NonNull
  public static FragmentCommentsReportsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Every break leaves this block with id set to the lookup that failed, and control drops to
    // the error lines after it.
    missingId: {
      id = R.id.btnReloadCommentsReportsSupervisor;
      MaterialButton btnReloadCommentsReportsSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadCommentsReportsSupervisor == null) {
        break missingId;
      }

      id = R.id.layoutReloadCommentsReportsSupervisor;
      LinearLayout layoutReloadCommentsReportsSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadCommentsReportsSupervisor == null) {
        break missingId;
      }

      // For example, if the button and the LinearLayout are found but this lookup returns null,
      // the break leaves id as R.id.progress_CommentsReportsSupervisor, and the last two views are
      // not searched for.
      id = R.id.progress_CommentsReportsSupervisor;
      ProgressBar progressCommentsReportsSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (progressCommentsReportsSupervisor == null) {
        break missingId;
      }

      id = R.id.recycler_view_CommentsReportsSupervisor;
      RecyclerView recyclerViewCommentsReportsSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCommentsReportsSupervisor == null) {
        break missingId;
      }

      id = R.id.textNotFound_CommentsReportsSupervisor;
      TextView textNotFoundCommentsReportsSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (textNotFoundCommentsReportsSupervisor == null) {
        break missingId;
      }

      return new FragmentCommentsReportsBinding((FrameLayout) rootView,
          btnReloadCommentsReportsSupervisor, layoutReloadCommentsReportsSupervisor,
          progressCommentsReportsSupervisor, recyclerViewCommentsReportsSupervisor,
          textNotFoundCommentsReportsSupervisor);
    }
    // The numeric id is turned into its resource name so the error shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
