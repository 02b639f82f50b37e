/*
 * Binds the fragment_notifications layout, a FrameLayout root holding a LinearLayout, a
 * ProgressBar and a RecyclerView, each exposed as a final field. Either inflate overload leads to
 * bind, which resolves the three children in order. bind constructs the object only when all three
 * are present; otherwise it throws a NullPointerException that names the first missing id.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class FragmentNotificationsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The view found under R.id.frameLayoutNotifications must be a LinearLayout; a view of another
   * class fails in bind with ClassCastException.
   */
  @NonNull
  public final LinearLayout frameLayoutNotifications;

  @NonNull
  public final ProgressBar progressBarNotifications;

  @NonNull
  public final RecyclerView recyclerViewNotifications;

  private FragmentNotificationsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout frameLayoutNotifications,
      @NonNull ProgressBar progressBarNotifications,
      @NonNull RecyclerView recyclerViewNotifications) {
    this.rootView = rootView;
    this.frameLayoutNotifications = frameLayoutNotifications;
    this.progressBarNotifications = progressBarNotifications;
    this.recyclerViewNotifications = recyclerViewNotifications;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here. Attaching happens separately, so the returned
    // root stays the FrameLayout that bind casts.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If the progress bar is missing, the first lookup passes and id is
    // R.id.progressBarNotifications when the break fires. The RecyclerView is then never searched.
    missingId: {
      id = R.id.frameLayoutNotifications;
      LinearLayout frameLayoutNotifications = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutNotifications == null) {
        break missingId;
      }

      id = R.id.progressBarNotifications;
      ProgressBar progressBarNotifications = ViewBindings.findChildViewById(rootView, id);
      if (progressBarNotifications == null) {
        break missingId;
      }

      id = R.id.recyclerViewNotifications;
      RecyclerView recyclerViewNotifications = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewNotifications == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after the three children are found, so a missing child is
      // reported before a wrong root type.
      return new FragmentNotificationsBinding((FrameLayout) rootView, frameLayoutNotifications,
          progressBarNotifications, recyclerViewNotifications);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
