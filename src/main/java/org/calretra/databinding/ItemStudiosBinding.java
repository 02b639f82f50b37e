/*
 * Turns the item_studios layout into a binding that holds its RelativeLayout root and one required
 * TextView. inflate builds the tree unattached, adds it to a parent only on request, and passes it
 * to bind. bind looks the TextView up under tv_studio_dialog and throws a NullPointerException
 * naming that id when it is absent, so a returned binding never holds a null view.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class ItemStudiosBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvStudioDialog;

  private ItemStudiosBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvStudioDialog) {
    this.rootView = rootView;
    this.tvStudioDialog = tvStudioDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStudiosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStudiosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while parent still supplies the layout
    // params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_studios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStudiosBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_studio_dialog;
      TextView tvStudioDialog = ViewBindings.findChildViewById(rootView, id);
      if (tvStudioDialog == null) {
        break missingId;
      }

      return new ItemStudiosBinding((RelativeLayout) rootView, tvStudioDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
