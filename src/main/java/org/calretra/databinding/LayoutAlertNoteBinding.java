/*
 * Wraps the layout_alert_note tree: a NestedScrollView root holding a MaterialButton, a
 * SimpleDraweeView and a TextView. inflate builds it unattached and may add it to a parent before
 * handing it to bind, which checks the three ids in order and throws a NullPointerException naming
 * the first one absent.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;

import org.calretra.R;

public final class LayoutAlertNoteBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnCloseNote;

  @NonNull
  public final SimpleDraweeView imageNote;

  @NonNull
  public final TextView tvNote;

  private LayoutAlertNoteBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnCloseNote, @NonNull SimpleDraweeView imageNote,
      @NonNull TextView tvNote) {
    this.rootView = rootView;
    this.btnCloseNote = btnCloseNote;
    this.imageNote = imageNote;
    this.tvNote = tvNote;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlertNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlertNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching; when attachToParent is true, parent must
    // not be null for addView.
    View root = inflater.inflate(R.layout.layout_alert_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlertNoteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btn_close_note is checked first; if it and tvNote are both missing, only btn_close_note is
      // reported.
      id = R.id.btn_close_note;
      MaterialButton btnCloseNote = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseNote == null) {
        break missingId;
      }

      id = R.id.imageNote;
      SimpleDraweeView imageNote = ViewBindings.findChildViewById(rootView, id);
      if (imageNote == null) {
        break missingId;
      }

      id = R.id.tvNote;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      // The root must be a NestedScrollView or this cast throws ClassCastException.
      return new LayoutAlertNoteBinding((NestedScrollView) rootView, btnCloseNote, imageNote,
          tvNote);
    }
    // Runs only after a break; getResourceName turns the numeric id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
