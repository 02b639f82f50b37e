/*
 * Maps the layout_blocked tree onto typed fields: a CardView root, a MaterialButton and three
 * TextViews. The inflate overloads create the tree, attach it to a parent only on request, and
 * delegate to bind, which finds the four children in field order. The first id not found stops the
 * search and becomes the subject of a NullPointerException, so no binding exists with a null
 * field.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.calretra.R;

public final class LayoutBlockedBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnCloseApp;

  @NonNull
  public final TextView tvTextBlock;

  @NonNull
  public final TextView tvTimeBlock;

  @NonNull
  public final TextView tvTitleBlock;

  private LayoutBlockedBinding(@NonNull CardView rootView, @NonNull MaterialButton btnCloseApp,
      @NonNull TextView tvTextBlock, @NonNull TextView tvTimeBlock, @NonNull TextView tvTitleBlock) {
    this.rootView = rootView;
    this.btnCloseApp = btnCloseApp;
    this.tvTextBlock = tvTextBlock;
    this.tvTimeBlock = tvTimeBlock;
    this.tvTitleBlock = tvTitleBlock;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBlockedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_blocked, parent, false);
    // Attachment is done here rather than by the inflater, which received false; a true flag
    // requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBlockedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is written to id before its lookup so that a break leaves the failing one there;
      // btnCloseApp is checked first and tvTitleBlock last.
      id = R.id.btnCloseApp;
      MaterialButton btnCloseApp = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseApp == null) {
        break missingId;
      }

      id = R.id.tvTextBlock;
      TextView tvTextBlock = ViewBindings.findChildViewById(rootView, id);
      if (tvTextBlock == null) {
        break missingId;
      }

      id = R.id.tvTimeBlock;
      TextView tvTimeBlock = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeBlock == null) {
        break missingId;
      }

      id = R.id.tvTitleBlock;
      TextView tvTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBlock == null) {
        break missingId;
      }

      // Casts to CardView, throwing ClassCastException for any other root class.
      return new LayoutBlockedBinding((CardView) rootView, btnCloseApp, tvTextBlock, tvTimeBlock,
          tvTitleBlock);
    }
    // For a missing tvTimeBlock, the message ends with a resource name ending in id/tvTimeBlock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
