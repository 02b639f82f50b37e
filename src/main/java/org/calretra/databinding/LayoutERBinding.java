/*
 * Binds the layout_e_r layout, a FrameLayout root holding a ProgressBar and a TextView, through
 * either inflate overload or a direct call to bind, which returns the binding only when both
 * children are found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class LayoutERBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressER;

  @NonNull
  public final TextView tvER;

  private LayoutERBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressER,
      @NonNull TextView tvER) {
    this.rootView = rootView;
    this.progressER = progressER;
    this.tvER = tvER;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutERBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutERBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, and that path needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_e_r, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutERBinding bind(@NonNull View rootView) {
    int id;
    // If progress_e_r is missing, tv_e_r is never looked up and the exception names progress_e_r.
    missingId: {
      id = R.id.progress_e_r;
      ProgressBar progressER = ViewBindings.findChildViewById(rootView, id);
      if (progressER == null) {
        break missingId;
      }

      id = R.id.tv_e_r;
      TextView tvER = ViewBindings.findChildViewById(rootView, id);
      if (tvER == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type throws ClassCastException here.
      return new LayoutERBinding((FrameLayout) rootView, progressER, tvER);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
