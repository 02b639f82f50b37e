/*
 * Binds the last_view_item layout, whose CardView root holds an image, a progress bar and two
 * TextViews. inflate creates the tree unattached, adds it to a parent only when asked, then calls
 * bind. bind looks up the four children in a fixed order and stops at the first missing one by
 * throwing a NullPointerException that names its id. A returned binding therefore always has all
 * five references set.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import org.calretra.R;

public final class LastViewItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final SimpleDraweeView itemImage;

  @NonNull
  public final ProgressBar progressBarLastView;

  @NonNull
  public final TextView tvDetailsLastView;

  @NonNull
  public final TextView tvEpisodeHome;

  private LastViewItemBinding(@NonNull CardView rootView, @NonNull SimpleDraweeView itemImage,
      @NonNull ProgressBar progressBarLastView, @NonNull TextView tvDetailsLastView,
      @NonNull TextView tvEpisodeHome) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.progressBarLastView = progressBarLastView;
    this.tvDetailsLastView = tvDetailsLastView;
    this.tvEpisodeHome = tvEpisodeHome;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LastViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LastViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false borrows its layout params without attaching; the addView below
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.last_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LastViewItemBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it holds the id that failed. With itemImage
    // present but progress_bar_last_view missing, the message names progress_bar_last_view and the
    // two TextViews are never searched.
    int id;
    missingId: {
      id = R.id.itemImage;
      // The result is cast to SimpleDraweeView through type inference, so a different view class
      // under itemImage throws ClassCastException rather than breaking to the error path.
      SimpleDraweeView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.progress_bar_last_view;
      ProgressBar progressBarLastView = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLastView == null) {
        break missingId;
      }

      id = R.id.tvDetailsLastView;
      TextView tvDetailsLastView = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailsLastView == null) {
        break missingId;
      }

      id = R.id.tv_episode_home;
      TextView tvEpisodeHome = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeHome == null) {
        break missingId;
      }

      return new LastViewItemBinding((CardView) rootView, itemImage, progressBarLastView,
          tvDetailsLastView, tvEpisodeHome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
