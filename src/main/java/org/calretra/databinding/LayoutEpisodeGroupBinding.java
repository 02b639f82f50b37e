/*
 * Gives typed access to the episode group layout, a LinearLayout root holding a title TextView, a
 * RelativeLayout and a RecyclerView. Both inflate overloads end in bind, which searches under the
 * root for the three ids in a fixed order. It returns the binding only when all three views are
 * present; otherwise it throws a NullPointerException naming the first missing id.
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

public final class LayoutEpisodeGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTitleEpisode;

  @NonNull
  public final RecyclerView recyclerViewEpisode;

  @NonNull
  public final RelativeLayout relativeItemTitleEpisode;

  private LayoutEpisodeGroupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemTitleEpisode, @NonNull RecyclerView recyclerViewEpisode,
      @NonNull RelativeLayout relativeItemTitleEpisode) {
    this.rootView = rootView;
    this.itemTitleEpisode = itemTitleEpisode;
    this.recyclerViewEpisode = recyclerViewEpisode;
    this.relativeItemTitleEpisode = relativeItemTitleEpisode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEpisodeGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEpisodeGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only informs layout parameters unless attachToParent
    // triggers the addView below, which throws if parent is null.
    View root = inflater.inflate(R.layout.layout_episode_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEpisodeGroupBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id at the failed lookup; if recycler_view_episode is missing,
    // relative_itemTitle_episode is never searched and recycler_view_episode is the name reported.
    missingId: {
      id = R.id.itemTitle_episode;
      TextView itemTitleEpisode = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleEpisode == null) {
        break missingId;
      }

      id = R.id.recycler_view_episode;
      RecyclerView recyclerViewEpisode = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewEpisode == null) {
        break missingId;
      }

      id = R.id.relative_itemTitle_episode;
      RelativeLayout relativeItemTitleEpisode = ViewBindings.findChildViewById(rootView, id);
      if (relativeItemTitleEpisode == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException after
      // all lookups succeed.
      return new LayoutEpisodeGroupBinding((LinearLayout) rootView, itemTitleEpisode,
          recyclerViewEpisode, relativeItemTitleEpisode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
