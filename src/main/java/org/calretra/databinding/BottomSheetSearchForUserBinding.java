/*
 * Binds the user search bottom sheet. An inflate overload creates the layout and passes its root
 * to bind, or bind is applied to an already inflated view. bind looks up the text field, its
 * layout wrapper, the progress bar, the list and the label by ID, and throws a
 * NullPointerException naming the first one not found. The root itself is exposed twice, through
 * getRoot and as mainBottomSheetSearchUser.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.calretra.R;

public final class BottomSheetSearchForUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText edSearchForUser;

  @NonNull
  public final TextInputLayout edSearchForUserInputText;

  /**
   * Not a separate child: bind assigns the root view here, so this field and getRoot return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout mainBottomSheetSearchUser;

  @NonNull
  public final ProgressBar progressSearchForUser;

  @NonNull
  public final RecyclerView recyclerViewSearchForUse;

  @NonNull
  public final TextView tvSearchForUser;

  private BottomSheetSearchForUserBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText edSearchForUser,
      @NonNull TextInputLayout edSearchForUserInputText,
      @NonNull LinearLayout mainBottomSheetSearchUser, @NonNull ProgressBar progressSearchForUser,
      @NonNull RecyclerView recyclerViewSearchForUse, @NonNull TextView tvSearchForUser) {
    this.rootView = rootView;
    this.edSearchForUser = edSearchForUser;
    this.edSearchForUserInputText = edSearchForUserInputText;
    this.mainBottomSheetSearchUser = mainBottomSheetSearchUser;
    this.progressSearchForUser = progressSearchForUser;
    this.recyclerViewSearchForUse = recyclerViewSearchForUse;
    this.tvSearchForUser = tvSearchForUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSearchForUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetSearchForUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root rather than the parent, while parent
    // still supplies its layout params. The root is attached below only on request, and a null
    // parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.bottom_sheet_search_for_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetSearchForUserBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its ID in id, so a break leaves the missing view's ID there for
    // the message after the block.
    missingId: {
      id = R.id.edSearchForUser;
      TextInputEditText edSearchForUser = ViewBindings.findChildViewById(rootView, id);
      if (edSearchForUser == null) {
        break missingId;
      }

      id = R.id.edSearchForUserInputText;
      TextInputLayout edSearchForUserInputText = ViewBindings.findChildViewById(rootView, id);
      if (edSearchForUserInputText == null) {
        break missingId;
      }

      // There is no lookup or null check here because the root plays this view's role. The cast
      // throws ClassCastException if bind is given a root that is not a LinearLayout.
      LinearLayout mainBottomSheetSearchUser = (LinearLayout) rootView;

      id = R.id.progressSearchForUser;
      ProgressBar progressSearchForUser = ViewBindings.findChildViewById(rootView, id);
      if (progressSearchForUser == null) {
        break missingId;
      }

      id = R.id.recyclerViewSearchForUse;
      RecyclerView recyclerViewSearchForUse = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSearchForUse == null) {
        break missingId;
      }

      id = R.id.tvSearchForUser;
      TextView tvSearchForUser = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchForUser == null) {
        break missingId;
      }

      // Reached only after all five child lookups found a view.
      return new BottomSheetSearchForUserBinding((LinearLayout) rootView, edSearchForUser,
          edSearchForUserInputText, mainBottomSheetSearchUser, progressSearchForUser,
          recyclerViewSearchForUse, tvSearchForUser);
    }
    // Resolves the integer ID into its package:id/name form, so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
