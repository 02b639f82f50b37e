/*
 * Binds the recycler_view_dialog layout, a LinearLayout with a RecyclerView and a title TextView,
 * to typed fields. The inflate overloads create the tree and pass it to bind, which checks
 * recycler_view_qualities and then title_qualities. bind builds the binding only when both are
 * present; otherwise it throws a NullPointerException naming the first missing id.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class RecyclerViewDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewQualities;

  @NonNull
  public final TextView titleQualities;

  private RecyclerViewDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerViewQualities, @NonNull TextView titleQualities) {
    this.rootView = rootView;
    this.recyclerViewQualities = recyclerViewQualities;
    this.titleQualities = titleQualities;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only provides layout params. Attaching is done below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.recycler_view_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    // If the list is missing, the title is never looked up, so the message names
    // recycler_view_qualities even when both are absent.
    missingId: {
      id = R.id.recycler_view_qualities;
      RecyclerView recyclerViewQualities = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewQualities == null) {
        break missingId;
      }

      id = R.id.title_qualities;
      TextView titleQualities = ViewBindings.findChildViewById(rootView, id);
      if (titleQualities == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw.
      return new RecyclerViewDialogBinding((LinearLayout) rootView, recyclerViewQualities,
          titleQualities);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
