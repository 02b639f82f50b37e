/*
 * Binds the dynamic link layout, a LinearLayout root holding a MaterialButton, a ProgressBar and
 * two TextViews, so callers reach them as typed fields. Both inflate overloads feed the inflated
 * root into bind, which looks up the four children by id in field order. It returns a binding only
 * if all four are found; otherwise it throws a NullPointerException naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.calretra.R;

public final class LayoutDynamicLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCopyLink;

  @NonNull
  public final ProgressBar progressCratingDynamicLink;

  @NonNull
  public final TextView tvCratingDynamicLink;

  @NonNull
  public final TextView tvDynamicLink;

  private LayoutDynamicLinkBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCopyLink, @NonNull ProgressBar progressCratingDynamicLink,
      @NonNull TextView tvCratingDynamicLink, @NonNull TextView tvDynamicLink) {
    this.rootView = rootView;
    this.btnCopyLink = btnCopyLink;
    this.progressCratingDynamicLink = progressCratingDynamicLink;
    this.tvCratingDynamicLink = tvCratingDynamicLink;
    this.tvDynamicLink = tvDynamicLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDynamicLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the returned root is standalone until the caller adds
    // getRoot() to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDynamicLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; attachToParent only controls the explicit addView below,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_dynamic_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDynamicLinkBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup the block is left with id set to that view's id; for example, a
    // missing tvCratingDynamicLink stops the search before tvDynamicLink and is the name reported.
    missingId: {
      id = R.id.btnCopyLink;
      MaterialButton btnCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyLink == null) {
        break missingId;
      }

      id = R.id.progressCratingDynamicLink;
      ProgressBar progressCratingDynamicLink = ViewBindings.findChildViewById(rootView, id);
      if (progressCratingDynamicLink == null) {
        break missingId;
      }

      id = R.id.tvCratingDynamicLink;
      TextView tvCratingDynamicLink = ViewBindings.findChildViewById(rootView, id);
      if (tvCratingDynamicLink == null) {
        break missingId;
      }

      id = R.id.tvDynamicLink;
      TextView tvDynamicLink = ViewBindings.findChildViewById(rootView, id);
      if (tvDynamicLink == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root and throws ClassCastException for any other root
      // type, only after all four lookups succeed.
      return new LayoutDynamicLinkBinding((LinearLayout) rootView, btnCopyLink,
          progressCratingDynamicLink, tvCratingDynamicLink, tvDynamicLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
