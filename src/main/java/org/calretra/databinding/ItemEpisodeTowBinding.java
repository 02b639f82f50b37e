/*
 * Binds the item_episode_tow layout, a CardView with two floating action buttons, a
 * SimpleDraweeView image and three text views, to public final fields. inflate builds the tree
 * without attaching it, attaches it only on request, and passes the root to bind. bind looks up
 * the six ids in a fixed order and throws on the first one absent with its resource name;
 * otherwise it calls the private constructor with every view found.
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

@SuppressWarnings("all")
public final class ItemEpisodeTowBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Both buttons are FloatingActionButton; the layout must use that class for each id or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final FloatingActionButton fabCommentEpisodeTow;

  @NonNull
  public final FloatingActionButton fabWatchEpisodeTow;

  @NonNull
  public final SimpleDraweeView itemImageEpisodeTow;

  @NonNull
  public final TextView textEpisodeTimeTow;

  @NonNull
  public final TextView textEpisodeTow;

  @NonNull
  public final TextView textTitleTow;

  /**
   * Reached only from bind, once all six lookups have returned non-null.
   */
  private ItemEpisodeTowBinding(@NonNull CardView rootView,
      @NonNull FloatingActionButton fabCommentEpisodeTow,
      @NonNull FloatingActionButton fabWatchEpisodeTow,
      @NonNull SimpleDraweeView itemImageEpisodeTow, @NonNull TextView textEpisodeTimeTow,
      @NonNull TextView textEpisodeTow, @NonNull TextView textTitleTow) {
    this.rootView = rootView;
    this.fabCommentEpisodeTow = fabCommentEpisodeTow;
    this.fabWatchEpisodeTow = fabWatchEpisodeTow;
    this.itemImageEpisodeTow = itemImageEpisodeTow;
    this.textEpisodeTimeTow = textEpisodeTimeTow;
    this.textEpisodeTow = textEpisodeTow;
    this.textTitleTow = textTitleTow;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodeTowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the returned root
    // has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodeTowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false only gives the parent's layout params to the root; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_episode_tow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeTowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Checks start with the two buttons, so if a button and a text view are both absent, the
      // message names the button.
      id = R.id.fabCommentEpisodeTow;
      FloatingActionButton fabCommentEpisodeTow = ViewBindings.findChildViewById(rootView, id);
      if (fabCommentEpisodeTow == null) {
        break missingId;
      }

      id = R.id.fabWatchEpisodeTow;
      FloatingActionButton fabWatchEpisodeTow = ViewBindings.findChildViewById(rootView, id);
      if (fabWatchEpisodeTow == null) {
        break missingId;
      }

      id = R.id.itemImage_episode_tow;
      SimpleDraweeView itemImageEpisodeTow = ViewBindings.findChildViewById(rootView, id);
      if (itemImageEpisodeTow == null) {
        break missingId;
      }

      id = R.id.text_episode_time_tow;
      TextView textEpisodeTimeTow = ViewBindings.findChildViewById(rootView, id);
      if (textEpisodeTimeTow == null) {
        break missingId;
      }

      id = R.id.text_episode_tow;
      TextView textEpisodeTow = ViewBindings.findChildViewById(rootView, id);
      if (textEpisodeTow == null) {
        break missingId;
      }

      id = R.id.text_title_tow;
      TextView textTitleTow = ViewBindings.findChildViewById(rootView, id);
      if (textTitleTow == null) {
        break missingId;
      }

      // The root must be a CardView or this cast throws ClassCastException.
      return new ItemEpisodeTowBinding((CardView) rootView, fabCommentEpisodeTow, fabWatchEpisodeTow,
          itemImageEpisodeTow, textEpisodeTimeTow, textEpisodeTow, textTitleTow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing text_title_tow gives "Missing required view with ID:
    // org.calretra:id/text_title_tow".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
