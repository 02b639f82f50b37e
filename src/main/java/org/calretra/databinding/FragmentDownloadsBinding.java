/*
 * Binds the views of the fragment_downloads layout to typed fields. Either inflate overload builds
 * the view tree and hands its root to bind. bind finds five required children by id in a fixed
 * order and calls the private constructor only once all of them are found, so every instance holds
 * a full set of non-null views. A layout lacking any of these ids fails in bind with an exception
 * naming the first absent id.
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

public final class FragmentDownloadsBinding implements ViewBinding {
  /**
   * The layout's top element, kept private and exposed through getRoot; bind casts the given view
   * to FrameLayout, so that element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView downloadRecyclerView;

  @NonNull
  public final LinearLayout linearNotFoundDownload;

  @NonNull
  public final ProgressBar progressDownloads;

  @NonNull
  public final TextView textNotFoundDownloads;

  @NonNull
  public final TextView tvDownloadsMessage;

  private FragmentDownloadsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView downloadRecyclerView, @NonNull LinearLayout linearNotFoundDownload,
      @NonNull ProgressBar progressDownloads, @NonNull TextView textNotFoundDownloads,
      @NonNull TextView tvDownloadsMessage) {
    this.rootView = rootView;
    this.downloadRecyclerView = downloadRecyclerView;
    this.linearNotFoundDownload = linearNotFoundDownload;
    this.progressDownloads = progressDownloads;
    this.textNotFoundDownloads = textNotFoundDownloads;
    this.tvDownloadsMessage = tvDownloadsMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false returns a root that sits in no hierarchy and gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the return value is the layout root that bind needs rather
    // than the parent. Attaching is done by hand below, and with attachToParent true a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.fragment_downloads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadsBinding bind(@NonNull View rootView) {
    // id always holds the constant of the last lookup tried, so after a break it names the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.download_recycler_view;
      RecyclerView downloadRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (downloadRecyclerView == null) {
        break missingId;
      }

      id = R.id.linear_not_found_download;
      LinearLayout linearNotFoundDownload = ViewBindings.findChildViewById(rootView, id);
      if (linearNotFoundDownload == null) {
        break missingId;
      }

      id = R.id.progress_downloads;
      ProgressBar progressDownloads = ViewBindings.findChildViewById(rootView, id);
      if (progressDownloads == null) {
        break missingId;
      }

      id = R.id.text_not_found_downloads;
      TextView textNotFoundDownloads = ViewBindings.findChildViewById(rootView, id);
      if (textNotFoundDownloads == null) {
        break missingId;
      }

      id = R.id.tv_downloads_message;
      TextView tvDownloadsMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadsMessage == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the FrameLayout cast runs after them, so a
      // root of another type fails with ClassCastException instead of the missing-id message.
      return new FragmentDownloadsBinding((FrameLayout) rootView, downloadRecyclerView,
          linearNotFoundDownload, progressDownloads, textNotFoundDownloads, tvDownloadsMessage);
    }
    // The message carries the full resource name, such as "org.calretra:id/progress_downloads",
    // rather than the bare int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
