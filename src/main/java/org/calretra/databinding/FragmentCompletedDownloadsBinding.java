/*
 * Binds the fragment_completed_downloads layout to a holder of five typed child views under a
 * FrameLayout root. Inflation goes through inflate, which delegates to bind, and bind may also
 * wrap an already inflated view. Lookups run in a fixed order, and the object exists only if all
 * five ids resolve. Otherwise the first missing id is reported in a NullPointerException.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class FragmentCompletedDownloadsBinding implements ViewBinding {
  /**
   * This holds the view given to bind, cast to FrameLayout, and it is returned unchanged by
   * getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView completedDownloadRecyclerView;

  @NonNull
  public final TextView completedTvDownloadsMessage;

  @NonNull
  public final LinearLayout linearNotFoundCompletedDownload;

  @NonNull
  public final ProgressBar progressCompletedDownloads;

  @NonNull
  public final TextView textNotFoundCompletedDownloads;

  /**
   * The constructor is reachable only from bind, once all five views are known to be non-null, and
   * each field is assigned exactly once.
   */
  private FragmentCompletedDownloadsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView completedDownloadRecyclerView,
      @NonNull TextView completedTvDownloadsMessage,
      @NonNull LinearLayout linearNotFoundCompletedDownload,
      @NonNull ProgressBar progressCompletedDownloads,
      @NonNull TextView textNotFoundCompletedDownloads) {
    this.rootView = rootView;
    this.completedDownloadRecyclerView = completedDownloadRecyclerView;
    this.completedTvDownloadsMessage = completedTvDownloadsMessage;
    this.linearNotFoundCompletedDownload = linearNotFoundCompletedDownload;
    this.progressCompletedDownloads = progressCompletedDownloads;
    this.textNotFoundCompletedDownloads = textNotFoundCompletedDownloads;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent and no attachment, the caller is responsible for adding the returned root
   * to a container.
   */
  @NonNull
  public static FragmentCompletedDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompletedDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the root's layout parameters, but attachToRoot false keeps
    // inflate from adding the view itself.
    View root = inflater.inflate(R.layout.fragment_completed_downloads, parent, false);
    // If attachToParent is true, parent has to be non-null, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind throws ClassCastException if rootView is not a FrameLayout, and this check comes only
   * after every lookup has passed.
   */
  @NonNull
  public static FragmentCompletedDownloadsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A lookup that returns null breaks out here with id pointing at that view, so the return
    // below runs only on full success.
    missingId: {
      id = R.id.completed_download_recycler_view;
      RecyclerView completedDownloadRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (completedDownloadRecyclerView == null) {
        break missingId;
      }

      id = R.id.completed_tv_downloads_message;
      TextView completedTvDownloadsMessage = ViewBindings.findChildViewById(rootView, id);
      if (completedTvDownloadsMessage == null) {
        break missingId;
      }

      // For example, if the recycler view and the message text exist but this LinearLayout does
      // not, id remains R.id.linear_not_found_completed_download and the progress bar is never
      // looked up.
      id = R.id.linear_not_found_completed_download;
      LinearLayout linearNotFoundCompletedDownload = ViewBindings.findChildViewById(rootView, id);
      if (linearNotFoundCompletedDownload == null) {
        break missingId;
      }

      id = R.id.progress_completed_downloads;
      ProgressBar progressCompletedDownloads = ViewBindings.findChildViewById(rootView, id);
      if (progressCompletedDownloads == null) {
        break missingId;
      }

      id = R.id.text_not_found_completed_downloads;
      TextView textNotFoundCompletedDownloads = ViewBindings.findChildViewById(rootView, id);
      if (textNotFoundCompletedDownloads == null) {
        break missingId;
      }

      return new FragmentCompletedDownloadsBinding((FrameLayout) rootView,
          completedDownloadRecyclerView, completedTvDownloadsMessage,
          linearNotFoundCompletedDownload, progressCompletedDownloads,
          textNotFoundCompletedDownloads);
    }
    // The message carries the full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
