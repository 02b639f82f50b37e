/*
 * Binds the YouTube player layout. inflate builds R.layout.activity_youtube and passes its root to
 * bind. bind finds a close ImageView and a YouTubePlayerView by id and wraps them with the
 * FrameLayout root. Both lookups must succeed, or bind throws before any instance exists.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.calretra.R;

public final class ActivityYoutubeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeYoutubePlayer;

  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  private ActivityYoutubeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView closeYoutubePlayer, @NonNull YouTubePlayerView youtubePlayerView) {
    this.rootView = rootView;
    this.closeYoutubePlayer = closeYoutubePlayer;
    this.youtubePlayerView = youtubePlayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; when attachToParent is true, parent must be
    // non-null for the addView call.
    View root = inflater.inflate(R.layout.activity_youtube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYoutubeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // closeYoutubePlayer is checked first, so if both views are absent the exception names
      // closeYoutubePlayer; id keeps the last id tried when the break runs.
      id = R.id.closeYoutubePlayer;
      ImageView closeYoutubePlayer = ViewBindings.findChildViewById(rootView, id);
      if (closeYoutubePlayer == null) {
        break missingId;
      }

      id = R.id.youtube_player_view;
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ActivityYoutubeBinding((FrameLayout) rootView, closeYoutubePlayer,
          youtubePlayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
