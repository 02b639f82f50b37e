/*
 * Binds the fragment_my_watched layout to a ProgressBar, a RecyclerView and a TextView, held
 * alongside its FrameLayout root. inflate builds the view tree and delegates to bind. bind looks
 * the three views up by id and throws a NullPointerException naming the first one absent, so no
 * partly filled holder is ever returned.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class FragmentMyWatchedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressMyWatched;

  @NonNull
  public final RecyclerView recyclerViewMyWatched;

  @NonNull
  public final TextView textMyWatched;

  private FragmentMyWatchedBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressMyWatched, @NonNull RecyclerView recyclerViewMyWatched,
      @NonNull TextView textMyWatched) {
    this.rootView = rootView;
    this.progressMyWatched = progressMyWatched;
    this.recyclerViewMyWatched = recyclerViewMyWatched;
    this.textMyWatched = textMyWatched;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyWatchedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the returned root is free-standing until the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyWatchedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs.
    // Attaching, when requested, happens on the next line and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_watched, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyWatchedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.progress_myWatched;
      ProgressBar progressMyWatched = ViewBindings.findChildViewById(rootView, id);
      if (progressMyWatched == null) {
        break missingId;
      }

      id = R.id.recycler_view_myWatched;
      RecyclerView recyclerViewMyWatched = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMyWatched == null) {
        break missingId;
      }

      id = R.id.text_myWatched;
      TextView textMyWatched = ViewBindings.findChildViewById(rootView, id);
      if (textMyWatched == null) {
        break missingId;
      }

      // The FrameLayout cast applies to the root passed in, so bind also fails, with
      // ClassCastException, when handed a view of another type.
      return new FragmentMyWatchedBinding((FrameLayout) rootView, progressMyWatched,
          recyclerViewMyWatched, textMyWatched);
    }
    // For instance, a missing text view leaves id at R.id.text_myWatched, whose full resource name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
