/*
 * Gives typed access to the layout_group_week_episodes layout: a title TextView inside a
 * RelativeLayout row and a RecyclerView, under a LinearLayout root. inflate builds the tree from
 * R.layout.layout_group_week_episodes and passes its root to bind. bind resolves the title, the
 * list and the row by id in that order, reading the root itself as
 * linearLayoutItemTitleHomeWeekEpisodes. It returns a binding whose fields never change, or throws
 * naming the first id absent from the tree.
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

public final class LayoutGroupWeekEpisodesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTitleWeekEpisodes;

  /**
   * The same object as rootView, since bind fills it from the root cast; holding both costs
   * nothing and adds no lookup.
   */
  @NonNull
  public final LinearLayout linearLayoutItemTitleHomeWeekEpisodes;

  @NonNull
  public final RecyclerView recyclerViewListWeekEpisodes;

  @NonNull
  public final RelativeLayout relativeItemTitleWeekEpisodes;

  private LayoutGroupWeekEpisodesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemTitleWeekEpisodes,
      @NonNull LinearLayout linearLayoutItemTitleHomeWeekEpisodes,
      @NonNull RecyclerView recyclerViewListWeekEpisodes,
      @NonNull RelativeLayout relativeItemTitleWeekEpisodes) {
    this.rootView = rootView;
    this.itemTitleWeekEpisodes = itemTitleWeekEpisodes;
    this.linearLayoutItemTitleHomeWeekEpisodes = linearLayoutItemTitleHomeWeekEpisodes;
    this.recyclerViewListWeekEpisodes = recyclerViewListWeekEpisodes;
    this.relativeItemTitleWeekEpisodes = relativeItemTitleWeekEpisodes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGroupWeekEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupWeekEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it set the root's layout params without adding it; the
    // manual addView then depends on parent being non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_group_week_episodes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGroupWeekEpisodesBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // A missing child breaks out with id left on that child, so the message names exactly one
    // view: the first absent one in the order title, list, row.
    missingId: {
      id = R.id.itemTitleWeekEpisodes;
      TextView itemTitleWeekEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleWeekEpisodes == null) {
        break missingId;
      }

      // Runs only after the title is found; if the root is not a LinearLayout this line throws
      // ClassCastException before the list or row is checked.
      LinearLayout linearLayoutItemTitleHomeWeekEpisodes = (LinearLayout) rootView;

      id = R.id.recycler_view_list_week_episodes;
      RecyclerView recyclerViewListWeekEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewListWeekEpisodes == null) {
        break missingId;
      }

      id = R.id.relative_itemTitle_weekEpisodes;
      RelativeLayout relativeItemTitleWeekEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (relativeItemTitleWeekEpisodes == null) {
        break missingId;
      }

      return new LayoutGroupWeekEpisodesBinding((LinearLayout) rootView, itemTitleWeekEpisodes,
          linearLayoutItemTitleHomeWeekEpisodes, recyclerViewListWeekEpisodes,
          relativeItemTitleWeekEpisodes);
    }
    // The numeric id is mapped to its package:type/entry name so the error message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
