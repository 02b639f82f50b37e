/*
 * Gives typed access to the loading_layout view tree: a LinearLayout root and its progress_movies
 * ProgressBar. The inflate overloads build the tree and hand it to bind, which checks that the bar
 * is present before the private constructor runs.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class LoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressMovies;

  private LoadingLayoutBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressMovies) {
    this.rootView = rootView;
    this.progressMovies = progressMovies;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. Attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.progress_movies;
      // The search covers the views under rootView, so a null here means the layout has no
      // progress_movies child.
      ProgressBar progressMovies = ViewBindings.findChildViewById(rootView, id);
      if (progressMovies == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or this cast throws.
      return new LoadingLayoutBinding((LinearLayout) rootView, progressMovies);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
