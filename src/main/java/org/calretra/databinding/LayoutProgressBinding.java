/*
 * Binds the layout_progress layout: a LinearLayout root and one TextView. The two inflate
 * overloads differ only in whether a parent is given and attached. Both finish in bind, which
 * fails with a NullPointerException carrying the resource name when tv_progress_wait cannot be
 * found under the root.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class LayoutProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvProgressWait;

  private LayoutProgressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvProgressWait) {
    this.rootView = rootView;
    this.tvProgressWait = tvProgressWait;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the inflated root comes back instead of the parent and
    // can be passed to bind. Attaching to a non-null parent is done on the next lines.
    View root = inflater.inflate(R.layout.layout_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.tv_progress_wait;
      TextView tvProgressWait = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressWait == null) {
        break missingId;
      }

      return new LayoutProgressBinding((LinearLayout) rootView, tvProgressWait);
    }
    // This line is reached only through the break, when id still holds R.id.tv_progress_wait.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
