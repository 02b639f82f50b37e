/*
 * Binds the activity_player_offline layout, a FrameLayout root with a PlayerView and a progress
 * bar under their own ids. inflate creates the tree and hands its root to bind. bind finds the
 * player first, then the progress bar, and builds the instance only if both exist. Otherwise it
 * throws a NullPointerException naming the missing id.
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

public final class ActivityPlayerOfflineBinding implements ViewBinding {
  /**
   * The view getRoot returns; bind fills it by casting the root it was given.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView playerViewOffline;

  @NonNull
  public final ProgressBar progressPlayerOffline;

  private ActivityPlayerOfflineBinding(@NonNull FrameLayout rootView,
      @NonNull PlayerView playerViewOffline, @NonNull ProgressBar progressPlayerOffline) {
    this.rootView = rootView;
    this.playerViewOffline = playerViewOffline;
    this.progressPlayerOffline = progressPlayerOffline;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params and bind gets the inflated
    // root itself.
    View root = inflater.inflate(R.layout.activity_player_offline, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerOfflineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Set before the lookup so that, if the player view is absent, the error reports
      // playerViewOffline.
      id = R.id.playerViewOffline;
      PlayerView playerViewOffline = ViewBindings.findChildViewById(rootView, R.id.playerViewOffline);
      if (playerViewOffline == null) {
        break missingId;
      }

      id = R.id.progress_playerOffline;
      ProgressBar progressPlayerOffline = ViewBindings.findChildViewById(rootView, R.id.progress_playerOffline);
      if (progressPlayerOffline == null) {
        break missingId;
      }

      // Reached only after both lookups succeed, so neither field is null.
      return new ActivityPlayerOfflineBinding((FrameLayout) rootView, playerViewOffline,
          progressPlayerOffline);
    }
    // Uses whichever id was set last before the break, giving its package:type/entry name in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
