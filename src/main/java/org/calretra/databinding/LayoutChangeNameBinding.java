/*
 * Binds the views of the change-name layout to typed fields, so callers reach the name and
 * biography inputs, their wrapping layouts, the two titles and the edit button without repeated
 * lookups. Both inflate overloads inflate the layout resource and pass its root to bind. bind
 * looks up each child by id in a fixed order and builds an instance only when all seven are found.
 * A missing view stops construction with a NullPointerException naming that view's resource, so no
 * instance ever holds a null field.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.calretra.R;

public final class LayoutChangeNameBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnEditName;

  @NonNull
  public final TextInputEditText edBiography;

  @NonNull
  public final TextInputLayout edBiographyInputText;

  @NonNull
  public final TextInputEditText edName;

  @NonNull
  public final TextInputLayout edNameInputText;

  @NonNull
  public final TextView titleBiography;

  @NonNull
  public final TextView titleChangeName;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup has returned a view.
   */
  private LayoutChangeNameBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnEditName, @NonNull TextInputEditText edBiography,
      @NonNull TextInputLayout edBiographyInputText, @NonNull TextInputEditText edName,
      @NonNull TextInputLayout edNameInputText, @NonNull TextView titleBiography,
      @NonNull TextView titleChangeName) {
    this.rootView = rootView;
    this.btnEditName = btnEditName;
    this.edBiography = edBiography;
    this.edBiographyInputText = edBiographyInputText;
    this.edName = edName;
    this.edNameInputText = edNameInputText;
    this.titleBiography = titleBiography;
    this.titleChangeName = titleChangeName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChangeNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChangeNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching, so the parent can supply layout params for the
    // root, while adding the view stays a separate step below. When attachToParent is true, parent
    // must be non-null or addView fails.
    View root = inflater.inflate(R.layout.layout_change_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChangeNameBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below, and the only way
    // to leave the block otherwise is the return.
    missingId: {
      id = R.id.btnEditName;
      MaterialButton btnEditName = ViewBindings.findChildViewById(rootView, id);
      if (btnEditName == null) {
        break missingId;
      }

      id = R.id.edBiography;
      TextInputEditText edBiography = ViewBindings.findChildViewById(rootView, id);
      if (edBiography == null) {
        break missingId;
      }

      id = R.id.edBiographyInputText;
      TextInputLayout edBiographyInputText = ViewBindings.findChildViewById(rootView, id);
      if (edBiographyInputText == null) {
        break missingId;
      }

      id = R.id.ed_name;
      TextInputEditText edName = ViewBindings.findChildViewById(rootView, id);
      if (edName == null) {
        break missingId;
      }

      id = R.id.ed_name_InputText;
      TextInputLayout edNameInputText = ViewBindings.findChildViewById(rootView, id);
      if (edNameInputText == null) {
        break missingId;
      }

      id = R.id.titleBiography;
      TextView titleBiography = ViewBindings.findChildViewById(rootView, id);
      if (titleBiography == null) {
        break missingId;
      }

      id = R.id.titleChangeName;
      TextView titleChangeName = ViewBindings.findChildViewById(rootView, id);
      if (titleChangeName == null) {
        break missingId;
      }

      // The cast requires the bound root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here, even after all children are found.
      return new LayoutChangeNameBinding((CoordinatorLayout) rootView, btnEditName, edBiography,
          edBiographyInputText, edName, edNameInputText, titleBiography, titleChangeName);
    }
    // id still holds the id being looked up when the break happened, which is the first one
    // missing. For example, if ed_name is absent, the message ends in "id/ed_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
