/*
 * Binds the view tree of R.layout.fragment_block_user and exposes its eight child views as typed
 * fields. Both inflate overloads inflate the layout and hand its root to bind. bind looks up each
 * child by ID and either builds the instance or throws, naming the first ID it did not find.
 * Callers reach the tree itself through getRoot.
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

public final class FragmentBlockUserBinding implements ViewBinding {
  /**
   * Root of the inflated tree, private and exposed only through getRoot. It is typed as
   * FrameLayout because bind casts the root to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public view field is final. Instances come only from bind, so these fields are never null
   * once constructed.
   */
  @NonNull
  public final MaterialButton btnSendBlockUser;

  @NonNull
  public final TextInputEditText edMessageBlockUser;

  @NonNull
  public final TextInputLayout edMessageBlockUserInputText;

  @NonNull
  public final TextInputEditText edNoteBlockUser;

  @NonNull
  public final TextInputLayout edNoteBlockUserInputText;

  @NonNull
  public final ProgressBar progressBarBlockUser;

  @NonNull
  public final MaterialSpinner spinnerTitleDaysBlock;

  @NonNull
  public final TextView tvTitleContact;

  /**
   * Private, so bind is the only way to obtain an instance, and every argument has already been
   * checked for null.
   */
  private FragmentBlockUserBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnSendBlockUser, @NonNull TextInputEditText edMessageBlockUser,
      @NonNull TextInputLayout edMessageBlockUserInputText,
      @NonNull TextInputEditText edNoteBlockUser,
      @NonNull TextInputLayout edNoteBlockUserInputText,
      @NonNull ProgressBar progressBarBlockUser,
      @NonNull MaterialSpinner spinnerTitleDaysBlock,
      @NonNull TextView tvTitleContact) {
    this.rootView = rootView;
    this.btnSendBlockUser = btnSendBlockUser;
    this.edMessageBlockUser = edMessageBlockUser;
    this.edMessageBlockUserInputText = edMessageBlockUserInputText;
    this.edNoteBlockUser = edNoteBlockUser;
    this.edNoteBlockUserInputText = edNoteBlockUserInputText;
    this.progressBarBlockUser = progressBarBlockUser;
    this.spinnerTitleDaysBlock = spinnerTitleDaysBlock;
    this.tvTitleContact = tvTitleContact;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root itself, not parent. parent
    // is still used to build the root's layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_block_user, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockUserBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it is the first missing view's ID.
    int id;
    missingId: {
      id = R.id.btnSendBlockUser;
      MaterialButton btnSendBlockUser = ViewBindings.findChildViewById(rootView, id);
      // Each lookup breaks out on null. The checks run in field order, so only the first missing
      // view is ever reported.
      if (btnSendBlockUser == null) {
        break missingId;
      }

      id = R.id.edMessageBlockUser;
      TextInputEditText edMessageBlockUser = ViewBindings.findChildViewById(rootView, id);
      if (edMessageBlockUser == null) {
        break missingId;
      }

      id = R.id.edMessageBlockUserInputText;
      TextInputLayout edMessageBlockUserInputText = ViewBindings.findChildViewById(rootView, id);
      if (edMessageBlockUserInputText == null) {
        break missingId;
      }

      id = R.id.edNoteBlockUser;
      TextInputEditText edNoteBlockUser = ViewBindings.findChildViewById(rootView, id);
      if (edNoteBlockUser == null) {
        break missingId;
      }

      id = R.id.edNoteBlockUserInputText;
      TextInputLayout edNoteBlockUserInputText = ViewBindings.findChildViewById(rootView, id);
      if (edNoteBlockUserInputText == null) {
        break missingId;
      }

      id = R.id.progressBarBlockUser;
      ProgressBar progressBarBlockUser = ViewBindings.findChildViewById(rootView, id);
      if (progressBarBlockUser == null) {
        break missingId;
      }

      id = R.id.spinnerTitleDaysBlock;
      MaterialSpinner spinnerTitleDaysBlock = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTitleDaysBlock == null) {
        break missingId;
      }

      id = R.id.tvTitleContact;
      TextView tvTitleContact = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleContact == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; throws ClassCastException if the root view
      // is not a FrameLayout.
      return new FragmentBlockUserBinding((FrameLayout) rootView, btnSendBlockUser,
          edMessageBlockUser, edMessageBlockUserInputText, edNoteBlockUser,
          edNoteBlockUserInputText, progressBarBlockUser, spinnerTitleDaysBlock, tvTitleContact);
    }
    // For example, if only edNoteBlockUser is absent, id still equals R.id.edNoteBlockUser and the
    // exception message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
