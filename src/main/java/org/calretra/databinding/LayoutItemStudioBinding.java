/*
 * Holds typed references to the layout_item_studio layout, whose root is a FrameLayout. bind takes
 * the root itself as cardStudio and finds only tv_studio by id, throwing with its resource name
 * when it is absent.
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

public final class LayoutItemStudioBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView; bind assigns the root to both.
   */
  @NonNull
  public final FrameLayout cardStudio;

  @NonNull
  public final TextView tvStudio;

  private LayoutItemStudioBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cardStudio, @NonNull TextView tvStudio) {
    this.rootView = rootView;
    this.cardStudio = cardStudio;
    this.tvStudio = tvStudio;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemStudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemStudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; when attachToParent is true the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_studio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemStudioBinding bind(@NonNull View rootView) {
    // The root itself is the card, so it is cast rather than looked up; a root that is not a
    // FrameLayout throws ClassCastException here before any lookup.
    FrameLayout cardStudio = (FrameLayout) rootView;

    int id = R.id.tv_studio;
    TextView tvStudio = ViewBindings.findChildViewById(rootView, id);
    if (tvStudio == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is passed twice, once as the root and once as cardStudio.
    return new LayoutItemStudioBinding((FrameLayout) rootView, cardStudio, tvStudio);
  }
}
