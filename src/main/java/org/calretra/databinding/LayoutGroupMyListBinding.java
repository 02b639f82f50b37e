/*
 * Gives typed access to the layout_group_my_list layout: a title TextView, its RelativeLayout row
 * and a RecyclerView, all under a LinearLayout root. inflate builds the tree and passes its root
 * to bind. bind searches for the three children by resource id and returns a binding only when all
 * are present; otherwise it throws, naming the first id not found.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class LayoutGroupMyListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTitleMyList;

  /**
   * Refers to the root itself, not a child, so it always equals rootView and needs no lookup.
   */
  @NonNull
  public final LinearLayout linearLayoutItemTitle;

  @NonNull
  public final RecyclerView recyclerViewMyList;

  @NonNull
  public final RelativeLayout relativeItemTitleMyList;

  private LayoutGroupMyListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemTitleMyList, @NonNull LinearLayout linearLayoutItemTitle,
      @NonNull RecyclerView recyclerViewMyList,
      @NonNull RelativeLayout relativeItemTitleMyList) {
    this.rootView = rootView;
    this.itemTitleMyList = itemTitleMyList;
    this.linearLayoutItemTitle = linearLayoutItemTitle;
    this.recyclerViewMyList = recyclerViewMyList;
    this.relativeItemTitleMyList = relativeItemTitleMyList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupMyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupMyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching and then added by hand when attachToParent is true;
    // that case needs a non-null parent, while parent alone only provides layout params.
    View root = inflater.inflate(R.layout.layout_group_my_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupMyListBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Every lookup records its id first; on a null result the break skips the return and lands on
    // the throw with that id. With the title and the list both missing, itemTitleMyList is named
    // because it is checked first.
    missingId: {
      id = R.id.itemTitleMyList;
      TextView itemTitleMyList = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleMyList == null) {
        break missingId;
      }

      // Cast taken between lookups: a non-LinearLayout root throws ClassCastException here once
      // the title has been found.
      LinearLayout linearLayoutItemTitle = (LinearLayout) rootView;

      id = R.id.recycler_view_my_list;
      RecyclerView recyclerViewMyList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMyList == null) {
        break missingId;
      }

      id = R.id.relative_itemTitleMyList;
      RelativeLayout relativeItemTitleMyList = ViewBindings.findChildViewById(rootView, id);
      if (relativeItemTitleMyList == null) {
        break missingId;
      }

      return new LayoutGroupMyListBinding((LinearLayout) rootView, itemTitleMyList,
          linearLayoutItemTitle, recyclerViewMyList, relativeItemTitleMyList);
    }
    // Turns the id into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
