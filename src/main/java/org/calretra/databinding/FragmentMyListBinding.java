/*
 * Binds the fragment_my_list layout to fields for an empty-state LinearLayout, a loading
 * ProgressBar, a RecyclerView and a TextView. inflate expands the layout and calls bind on its
 * root. bind looks the four views up by id in declaration order. It either builds the holder with
 * all of them or throws a NullPointerException naming the first id it could not find. The holder
 * keeps no other state, and its fields never change after construction.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class FragmentMyListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linearNotFoundAdd;

  @NonNull
  public final ProgressBar progressLoadMyList;

  @NonNull
  public final RecyclerView recyclerViewMyList;

  @NonNull
  public final TextView textNotFoundFavorite;

  private FragmentMyListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout linearNotFoundAdd, @NonNull ProgressBar progressLoadMyList,
      @NonNull RecyclerView recyclerViewMyList, @NonNull TextView textNotFoundFavorite) {
    this.rootView = rootView;
    this.linearNotFoundAdd = linearNotFoundAdd;
    this.progressLoadMyList = progressLoadMyList;
    this.recyclerViewMyList = recyclerViewMyList;
    this.textNotFoundFavorite = textNotFoundFavorite;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attach, so the caller must add
   * getRoot() to a container itself.
   */
  @NonNull
  public static FragmentMyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_list, parent, false);
    // Attaching after inflation, rather than through the inflater, keeps root pointing at the
    // layout's own root view for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Falling out of this block is the only route to the throw below; every successful path
    // returns from inside it.
    missingId: {
      id = R.id.linear_not_found_add;
      LinearLayout linearNotFoundAdd = ViewBindings.findChildViewById(rootView, id);
      if (linearNotFoundAdd == null) {
        break missingId;
      }

      id = R.id.progress_load_my_list;
      ProgressBar progressLoadMyList = ViewBindings.findChildViewById(rootView, id);
      if (progressLoadMyList == null) {
        break missingId;
      }

      id = R.id.recycler_view_my_list;
      RecyclerView recyclerViewMyList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMyList == null) {
        break missingId;
      }

      id = R.id.text_not_found_favorite;
      TextView textNotFoundFavorite = ViewBindings.findChildViewById(rootView, id);
      if (textNotFoundFavorite == null) {
        break missingId;
      }

      // rootView is cast, not looked up, so it must itself be a FrameLayout.
      return new FragmentMyListBinding((FrameLayout) rootView, linearNotFoundAdd,
          progressLoadMyList, recyclerViewMyList, textNotFoundFavorite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
