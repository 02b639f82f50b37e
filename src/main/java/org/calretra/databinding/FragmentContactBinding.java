/*
 * Binds the fragment_contact layout to an object with typed references to six child views,
 * including a MaterialSpinner and a text input with its layout. Callers use an inflate overload,
 * which inflates under an optional parent and passes the root to bind, or call bind on an existing
 * view. bind finds each id in order and builds the object only when none is missing. A missing id
 * raises a NullPointerException that names it.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.calretra.R;

public final class FragmentContactBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot, the same view that bind received, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnSendContact;

  @NonNull
  public final TextInputEditText edMessageContact;

  @NonNull
  public final TextInputLayout edMessageContactInputText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialSpinner spinnerTitleContact;

  @NonNull
  public final TextView tvTitleContact;

  /**
   * The constructor is called only by bind after six successful lookups, so every field holds a
   * non-null view.
   */
  private FragmentContactBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnSendContact, @NonNull TextInputEditText edMessageContact,
      @NonNull TextInputLayout edMessageContactInputText, @NonNull ProgressBar progressBar,
      @NonNull MaterialSpinner spinnerTitleContact, @NonNull TextView tvTitleContact) {
    this.rootView = rootView;
    this.btnSendContact = btnSendContact;
    this.edMessageContact = edMessageContact;
    this.edMessageContactInputText = edMessageContactInputText;
    this.progressBar = progressBar;
    this.spinnerTitleContact = spinnerTitleContact;
    this.tvTitleContact = tvTitleContact;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * This delegates with a null parent and no attachment.
   */
  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take layout parameters from
    // that parent type.
    View root = inflater.inflate(R.layout.fragment_contact, parent, false);
    // Attaching requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the FrameLayout root of this layout, and a view of any other type fails at
   * the cast after the lookups.
   */
  @NonNull
  public static FragmentContactBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // When a check fails, the break skips the constructor and leaves id set to the view that could
    // not be found.
    missingId: {
      id = R.id.btnSendContact;
      MaterialButton btnSendContact = ViewBindings.findChildViewById(rootView, id);
      if (btnSendContact == null) {
        break missingId;
      }

      id = R.id.edMessageContact;
      TextInputEditText edMessageContact = ViewBindings.findChildViewById(rootView, id);
      if (edMessageContact == null) {
        break missingId;
      }

      id = R.id.edMessageContactInputText;
      TextInputLayout edMessageContactInputText = ViewBindings.findChildViewById(rootView, id);
      if (edMessageContactInputText == null) {
        break missingId;
      }

      // For example, if the button and both text input views exist but this progress bar is
      // missing, id stays R.id.progressBar, and the spinner and title text are not searched for.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spinnerTitleContact;
      MaterialSpinner spinnerTitleContact = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTitleContact == null) {
        break missingId;
      }

      id = R.id.tvTitleContact;
      TextView tvTitleContact = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleContact == null) {
        break missingId;
      }

      return new FragmentContactBinding((FrameLayout) rootView, btnSendContact, edMessageContact,
          edMessageContactInputText, progressBar, spinnerTitleContact, tvTitleContact);
    }
    // The integer id is mapped back to its resource name so the failure message can name the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
