/*
 * Binds the layout_recycler_view_studios layout: a RelativeLayout root with a FloatingActionButton
 * and a RecyclerView. Both inflate overloads funnel into bind, which finds the two children by id
 * in order. It either returns a binding whose fields are all non-null or throws a
 * NullPointerException that names the first absent id.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.calretra.R;

public final class LayoutRecyclerViewStudiosBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabCloseStudios;

  @NonNull
  public final RecyclerView recyclerViewStudios;

  private LayoutRecyclerViewStudiosBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabCloseStudios,
      @NonNull RecyclerView recyclerViewStudios) {
    this.rootView = rootView;
    this.fabCloseStudios = fabCloseStudios;
    this.recyclerViewStudios = recyclerViewStudios;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecyclerViewStudiosBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the returned root carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecyclerViewStudiosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false, so it can shape the layout params while the root
    // stays detached. Attaching is a separate step and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_recycler_view_studios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecyclerViewStudiosBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.fab_close_studios;
      FloatingActionButton fabCloseStudios = ViewBindings.findChildViewById(rootView, id);
      if (fabCloseStudios == null) {
        break missingId;
      }

      id = R.id.recycler_view_studios;
      RecyclerView recyclerViewStudios = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewStudios == null) {
        break missingId;
      }

      // The cast needs rootView to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new LayoutRecyclerViewStudiosBinding((RelativeLayout) rootView, fabCloseStudios,
          recyclerViewStudios);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
