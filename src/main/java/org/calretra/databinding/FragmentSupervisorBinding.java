/*
 * Wraps the supervisor screen's layout in a holder of final typed fields: a NestedScrollView root
 * with five MaterialButtons, two LinearLayouts, three TextViews and a ProgressBar. inflate creates
 * the tree from R.layout.fragment_supervisor and delegates to bind, which may also be called on a
 * tree inflated elsewhere. bind looks up the eleven children in a fixed order and constructs the
 * holder only after all are found, so no field is ever null. The first absent view ends the search
 * with an exception.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.calretra.R;

public final class FragmentSupervisorBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as NestedScrollView, and it is the same object bind
   * received.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnAccountsBannedSupervisor;

  @NonNull
  public final MaterialButton btnCommentsReportsSupervisor;

  @NonNull
  public final MaterialButton btnReloadSupervisor;

  @NonNull
  public final MaterialButton btnReportsSupervisor;

  @NonNull
  public final MaterialButton btnReviewingNewPostsSupervisor;

  @NonNull
  public final LinearLayout layoutReloadSupervisor;

  @NonNull
  public final LinearLayout linearContentSupervisor;

  @NonNull
  public final TextView messageReloadSupervisor;

  @NonNull
  public final ProgressBar progressSupervisor;

  @NonNull
  public final TextView titleReloadSupervisor;

  @NonNull
  public final TextView tvTitleSupervisor;

  /**
   * Only bind calls this, after every argument has been found non-null.
   */
  private FragmentSupervisorBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnAccountsBannedSupervisor,
      @NonNull MaterialButton btnCommentsReportsSupervisor,
      @NonNull MaterialButton btnReloadSupervisor, @NonNull MaterialButton btnReportsSupervisor,
      @NonNull MaterialButton btnReviewingNewPostsSupervisor,
      @NonNull LinearLayout layoutReloadSupervisor, @NonNull LinearLayout linearContentSupervisor,
      @NonNull TextView messageReloadSupervisor, @NonNull ProgressBar progressSupervisor,
      @NonNull TextView titleReloadSupervisor, @NonNull TextView tvTitleSupervisor) {
    this.rootView = rootView;
    this.btnAccountsBannedSupervisor = btnAccountsBannedSupervisor;
    this.btnCommentsReportsSupervisor = btnCommentsReportsSupervisor;
    this.btnReloadSupervisor = btnReloadSupervisor;
    this.btnReportsSupervisor = btnReportsSupervisor;
    this.btnReviewingNewPostsSupervisor = btnReviewingNewPostsSupervisor;
    this.layoutReloadSupervisor = layoutReloadSupervisor;
    this.linearContentSupervisor = linearContentSupervisor;
    this.messageReloadSupervisor = messageReloadSupervisor;
    this.progressSupervisor = progressSupervisor;
    this.titleReloadSupervisor = titleReloadSupervisor;
    this.tvTitleSupervisor = tvTitleSupervisor;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupervisorBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so the root is neither attached nor given a parent's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupervisorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the root layout params suited to that
    // parent. The choice to attach is left to the next check, which dereferences parent and so
    // requires it when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_supervisor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind performs the lookups, so a layout missing any required ID fails here, at inflate time.
    return bind(root);
  }

  @NonNull
  public static FragmentSupervisorBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Example: if btnReportsSupervisor and tvTitleSupervisor are both missing, id is set to
      // btnReportsSupervisor's ID and its lookup returns null. The block is left at once, that ID
      // is the one reported, and the later IDs are never checked.
      id = R.id.btnAccountsBannedSupervisor;
      MaterialButton btnAccountsBannedSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (btnAccountsBannedSupervisor == null) {
        break missingId;
      }

      id = R.id.btnCommentsReportsSupervisor;
      MaterialButton btnCommentsReportsSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (btnCommentsReportsSupervisor == null) {
        break missingId;
      }

      id = R.id.btnReloadSupervisor;
      MaterialButton btnReloadSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadSupervisor == null) {
        break missingId;
      }

      id = R.id.btnReportsSupervisor;
      MaterialButton btnReportsSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (btnReportsSupervisor == null) {
        break missingId;
      }

      id = R.id.btnReviewingNewPostsSupervisor;
      MaterialButton btnReviewingNewPostsSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (btnReviewingNewPostsSupervisor == null) {
        break missingId;
      }

      id = R.id.layoutReloadSupervisor;
      LinearLayout layoutReloadSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadSupervisor == null) {
        break missingId;
      }

      id = R.id.linearContentSupervisor;
      LinearLayout linearContentSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (linearContentSupervisor == null) {
        break missingId;
      }

      id = R.id.messageReloadSupervisor;
      TextView messageReloadSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (messageReloadSupervisor == null) {
        break missingId;
      }

      id = R.id.progressSupervisor;
      ProgressBar progressSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (progressSupervisor == null) {
        break missingId;
      }

      id = R.id.titleReloadSupervisor;
      TextView titleReloadSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (titleReloadSupervisor == null) {
        break missingId;
      }

      // tvTitleSupervisor is the last check; once it passes, the constructor below receives no
      // null.
      id = R.id.tvTitleSupervisor;
      TextView tvTitleSupervisor = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSupervisor == null) {
        break missingId;
      }

      // The NestedScrollView cast runs only after all eleven lookups succeed. A root of another
      // type therefore gets a ClassCastException, while a missing child is reported first.
      return new FragmentSupervisorBinding((NestedScrollView) rootView, btnAccountsBannedSupervisor,
          btnCommentsReportsSupervisor, btnReloadSupervisor, btnReportsSupervisor,
          btnReviewingNewPostsSupervisor, layoutReloadSupervisor, linearContentSupervisor,
          messageReloadSupervisor, progressSupervisor, titleReloadSupervisor, tvTitleSupervisor);
    }
    // id holds the ID of the failed lookup. The message names it as a full resource name, for
    // example "org.calretra:id/tvTitleSupervisor".
    String missingId = rootView.getResources().getResourceName(id);
    // Control reaches this throw only through a break, so every successful bind returns above it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
