/*
 * Gives typed access to the layout_group layout: a title TextView, its RelativeLayout row and a
 * RecyclerView under a LinearLayout root. inflate builds the tree and hands the root to bind. bind
 * finds the three children by id, throws on the first one missing, and otherwise returns a binding
 * whose fields are fixed for its life.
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

public final class LayoutGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTitle;

  /**
   * The same object as rootView: bind takes it from the root cast rather than a child lookup, so
   * it is never reported as missing.
   */
  @NonNull
  public final LinearLayout linearLayoutItemTitleHome;

  @NonNull
  public final RecyclerView recyclerViewList;

  @NonNull
  public final RelativeLayout relativeItemTitle;

  private LayoutGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView itemTitle,
      @NonNull LinearLayout linearLayoutItemTitleHome, @NonNull RecyclerView recyclerViewList,
      @NonNull RelativeLayout relativeItemTitle) {
    this.rootView = rootView;
    this.itemTitle = itemTitle;
    this.linearLayoutItemTitleHome = linearLayoutItemTitleHome;
    this.recyclerViewList = recyclerViewList;
    this.relativeItemTitle = relativeItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the root is added by hand when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // A null lookup breaks to the throw with id still set to that view. itemTitle is checked
    // first, so it is reported ahead of the list or the row when several are absent.
    missingId: {
      id = R.id.itemTitle;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // This cast runs before the list and row lookups, so a root that is not a LinearLayout fails
      // here with ClassCastException instead of a missing-view error.
      LinearLayout linearLayoutItemTitleHome = (LinearLayout) rootView;

      id = R.id.recycler_view_list;
      RecyclerView recyclerViewList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewList == null) {
        break missingId;
      }

      id = R.id.relative_itemTitle;
      RelativeLayout relativeItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (relativeItemTitle == null) {
        break missingId;
      }

      return new LayoutGroupBinding((LinearLayout) rootView, itemTitle, linearLayoutItemTitleHome,
          recyclerViewList, relativeItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
