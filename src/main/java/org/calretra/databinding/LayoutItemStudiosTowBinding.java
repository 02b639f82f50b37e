/*
 * Holds typed references to the layout_item_studios_tow layout, whose root is a FrameLayout. bind
 * uses the root itself as cardStudioTow and looks up only tv_studio_tow, throwing with that id's
 * resource name if it is missing.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class LayoutItemStudiosTowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Always the same object as rootView, since bind assigns the root to both.
   */
  @NonNull
  public final FrameLayout cardStudioTow;

  @NonNull
  public final TextView tvStudioTow;

  private LayoutItemStudiosTowBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cardStudioTow, @NonNull TextView tvStudioTow) {
    this.rootView = rootView;
    this.cardStudioTow = cardStudioTow;
    this.tvStudioTow = tvStudioTow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemStudiosTowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemStudiosTowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent true leads to the addView below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_item_studios_tow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemStudiosTowBinding bind(@NonNull View rootView) {
    // The card is the root, so it is obtained by casting instead of a lookup; a non-FrameLayout
    // root fails here with ClassCastException.
    FrameLayout cardStudioTow = (FrameLayout) rootView;

    int id = R.id.tv_studio_tow;
    TextView tvStudioTow = ViewBindings.findChildViewById(rootView, id);
    if (tvStudioTow == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Passes the root as both rootView and cardStudioTow.
    return new LayoutItemStudiosTowBinding((FrameLayout) rootView, cardStudioTow, tvStudioTow);
  }
}
