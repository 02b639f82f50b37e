/*
 * Binds the studios fragment layout to typed fields; its root is a FrameLayout holding a single
 * RecyclerView. Callers can inflate the layout through inflate, which hands the new tree to bind,
 * or pass an already inflated tree straight to bind. bind finds the list, casts the root and
 * builds an immutable holder, or throws if the list is absent.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class FragmentStudiosBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewAllStudios;

  private FragmentStudiosBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerViewAllStudios) {
    this.rootView = rootView;
    this.recyclerViewAllStudios = recyclerViewAllStudios;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudiosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStudiosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater give the root layout params
    // from the parent without adding it to the parent. Attaching happens in the check below, and
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_studios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStudiosBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.recycler_view_all_studios;
      RecyclerView recyclerViewAllStudios = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAllStudios == null) {
        break missingId;
      }

      return new FragmentStudiosBinding((FrameLayout) rootView, recyclerViewAllStudios);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
