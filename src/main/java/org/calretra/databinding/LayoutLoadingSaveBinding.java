/*
 * Holds a typed reference to the ProgressBar in the layout_loading_save layout, whose root is a
 * LinearLayout. Both inflate overloads end in bind, which finds the bar by id and throws with its
 * resource name if it is absent.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class LayoutLoadingSaveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressLoadingSave;

  /**
   * Private, so instances exist only after bind has found the progress bar.
   */
  private LayoutLoadingSaveBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressLoadingSave) {
    this.rootView = rootView;
    this.progressLoadingSave = progressLoadingSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, and the parent, if any, only sets layout params; attaching through
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_loading_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingSaveBinding bind(@NonNull View rootView) {
    // Only one view is needed, so a plain check replaces the labeled block used for several
    // lookups.
    int id = R.id.progressLoadingSave;
    ProgressBar progressLoadingSave = ViewBindings.findChildViewById(rootView, id);
    if (progressLoadingSave == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires a LinearLayout root and throws ClassCastException for any other type.
    return new LayoutLoadingSaveBinding((LinearLayout) rootView, progressLoadingSave);
  }
}
