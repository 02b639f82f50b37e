/*
 * Gives typed access to the layout_item_episode layout, rooted at a CardView: an image, three
 * TextViews and two FloatingActionButtons. inflate builds the tree from
 * R.layout.layout_item_episode and passes its root to bind. bind exposes the root itself as
 * cardViewEpisodeItem, then finds the five children by id. It throws on the first one missing and
 * otherwise returns a binding whose fields are set once.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.calretra.R;

public final class LayoutItemEpisodeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as rootView: bind fills it from the root cast, so unlike the other fields it
   * is never the subject of a missing-view error.
   */
  @NonNull
  public final CardView cardViewEpisodeItem;

  /**
   * Each button is searched for by its own id, so both fabCommentEpisode and fabWatchEpisode must
   * exist in the layout.
   */
  @NonNull
  public final FloatingActionButton fabCommentEpisode;

  @NonNull
  public final FloatingActionButton fabWatchEpisode;

  @NonNull
  public final SimpleDraweeView itemImageEpisode;

  @NonNull
  public final TextView textEpisodeTime;

  @NonNull
  public final TextView textNumberEpisode;

  @NonNull
  public final TextView textTitleEpisode;

  private LayoutItemEpisodeBinding(@NonNull CardView rootView,
      @NonNull CardView cardViewEpisodeItem, @NonNull FloatingActionButton fabCommentEpisode,
      @NonNull FloatingActionButton fabWatchEpisode, @NonNull SimpleDraweeView itemImageEpisode,
      @NonNull TextView textEpisodeTime, @NonNull TextView textNumberEpisode,
      @NonNull TextView textTitleEpisode) {
    this.rootView = rootView;
    this.cardViewEpisodeItem = cardViewEpisodeItem;
    this.fabCommentEpisode = fabCommentEpisode;
    this.fabWatchEpisode = fabWatchEpisode;
    this.itemImageEpisode = itemImageEpisode;
    this.textEpisodeTime = textEpisodeTime;
    this.textNumberEpisode = textNumberEpisode;
    this.textTitleEpisode = textTitleEpisode;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params; the root is added by hand when attachToParent
    // is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemEpisodeBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // Each later lookup sets id before searching, and a null result breaks past the return to the
    // throw. The order is comment button, watch button, image, time, number, title, so a layout
    // lacking both buttons reports fabCommentEpisode.
    missingId: {
      // This cast comes before any lookup, so a root that is not a CardView throws
      // ClassCastException before any child is checked, and id is not yet set.
      CardView cardViewEpisodeItem = (CardView) rootView;

      id = R.id.fabCommentEpisode;
      FloatingActionButton fabCommentEpisode = ViewBindings.findChildViewById(rootView, id);
      if (fabCommentEpisode == null) {
        break missingId;
      }

      id = R.id.fabWatchEpisode;
      FloatingActionButton fabWatchEpisode = ViewBindings.findChildViewById(rootView, id);
      if (fabWatchEpisode == null) {
        break missingId;
      }

      id = R.id.itemImage_episode;
      SimpleDraweeView itemImageEpisode = ViewBindings.findChildViewById(rootView, id);
      if (itemImageEpisode == null) {
        break missingId;
      }

      id = R.id.text_episode_time;
      TextView textEpisodeTime = ViewBindings.findChildViewById(rootView, id);
      if (textEpisodeTime == null) {
        break missingId;
      }

      id = R.id.text_number_episode;
      TextView textNumberEpisode = ViewBindings.findChildViewById(rootView, id);
      if (textNumberEpisode == null) {
        break missingId;
      }

      id = R.id.text_title_episode;
      TextView textTitleEpisode = ViewBindings.findChildViewById(rootView, id);
      if (textTitleEpisode == null) {
        break missingId;
      }

      return new LayoutItemEpisodeBinding((CardView) rootView, cardViewEpisodeItem,
          fabCommentEpisode, fabWatchEpisode, itemImageEpisode, textEpisodeTime, textNumberEpisode,
          textTitleEpisode);
    }
    // Reached only from a break inside the block, where id holds the failed view; getResourceName
    // turns it into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
