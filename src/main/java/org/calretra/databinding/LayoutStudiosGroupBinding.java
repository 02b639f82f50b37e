/*
 * Binds the layout_studios_group layout: a LinearLayout root holding a TextView, a RecyclerView
 * and a RelativeLayout. bind looks the three up by id, in that order, and passes them with the
 * cast root to the private constructor. The inflate overloads only produce a root and delegate to
 * bind, so every path applies the same lookups.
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

public final class LayoutStudiosGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTitleStudio;

  @NonNull
  public final RecyclerView recyclerViewStudio;

  @NonNull
  public final RelativeLayout relativeItemTitleStudio;

  private LayoutStudiosGroupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemTitleStudio, @NonNull RecyclerView recyclerViewStudio,
      @NonNull RelativeLayout relativeItemTitleStudio) {
    this.rootView = rootView;
    this.itemTitleStudio = itemTitleStudio;
    this.recyclerViewStudio = recyclerViewStudio;
    this.relativeItemTitleStudio = relativeItemTitleStudio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStudiosGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStudiosGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflated root itself is returned. A given parent only
    // informs the layout params until addView attaches the root below.
    View root = inflater.inflate(R.layout.layout_studios_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStudiosGroupBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // If recycler_view_studio is missing, the TextView is found and id is left at
    // R.id.recycler_view_studio. The RelativeLayout is then not searched, and the exception names
    // recycler_view_studio.
    missingId: {
      id = R.id.itemTitle_studio;
      TextView itemTitleStudio = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleStudio == null) {
        break missingId;
      }

      id = R.id.recycler_view_studio;
      RecyclerView recyclerViewStudio = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewStudio == null) {
        break missingId;
      }

      id = R.id.relative_itemTitle_studio;
      RelativeLayout relativeItemTitleStudio = ViewBindings.findChildViewById(rootView, id);
      if (relativeItemTitleStudio == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new LayoutStudiosGroupBinding((LinearLayout) rootView, itemTitleStudio,
          recyclerViewStudio, relativeItemTitleStudio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
