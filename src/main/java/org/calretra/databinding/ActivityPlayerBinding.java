/*
 * Binds the activity_player layout: a FrameLayout root holding a media PlayerView and a progress
 * bar. inflate builds the tree and passes its root to bind, which looks up both children by id and
 * throws a NullPointerException with the resource name of the first missing one.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import org.calretra.R;

public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressPlayer;

  private ActivityPlayerBinding(@NonNull FrameLayout rootView, @NonNull PlayerView playerView,
      @NonNull ProgressBar progressPlayer) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.progressPlayer = progressPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind receives the inflated root. A true attachToParent with a null
    // parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Any break skips the return and lands on the error code. id then holds whichever of
    // playerView or progress_player was being sought.
    missingId: {
      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, R.id.playerView);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progress_player;
      ProgressBar progressPlayer = ViewBindings.findChildViewById(rootView, R.id.progress_player);
      if (progressPlayer == null) {
        break missingId;
      }

      // The cast of rootView throws ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityPlayerBinding((FrameLayout) rootView, playerView, progressPlayer);
    }
    // getResourceName turns the saved int id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
