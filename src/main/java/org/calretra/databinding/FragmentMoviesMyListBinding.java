/*
 * Binds the fragment_movies_my_list layout to typed fields. inflate builds the view tree and
 * passes its root to bind. bind finds four child views by id and stores them, with the root, in a
 * holder whose fields never change. Lookups run in a fixed order and stop at the first missing
 * view. That view's resource name goes into a NullPointerException, so a caller gets either every
 * field set or no object at all.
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

public final class FragmentMoviesMyListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linearNotFoundMoviesAdd;

  @NonNull
  public final ProgressBar progressLoadMoviesMyList;

  @NonNull
  public final RecyclerView recyclerViewMoviesMyList;

  @NonNull
  public final TextView textNotFoundMoviesFavorite;

  private FragmentMoviesMyListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout linearNotFoundMoviesAdd,
      @NonNull ProgressBar progressLoadMoviesMyList, @NonNull RecyclerView recyclerViewMoviesMyList,
      @NonNull TextView textNotFoundMoviesFavorite) {
    this.rootView = rootView;
    this.linearNotFoundMoviesAdd = linearNotFoundMoviesAdd;
    this.progressLoadMoviesMyList = progressLoadMoviesMyList;
    this.recyclerViewMoviesMyList = recyclerViewMoviesMyList;
    this.textNotFoundMoviesFavorite = textNotFoundMoviesFavorite;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no container layout params and stays detached until the
   * caller adds it.
   */
  @NonNull
  public static FragmentMoviesMyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoviesMyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflated root as the return value, so bind sees the layout's
    // own root. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_movies_my_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoviesMyListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out past the constructor to the error path below, with id still
    // holding that view's id.
    missingId: {
      id = R.id.linear_not_found_movies_add;
      LinearLayout linearNotFoundMoviesAdd = ViewBindings.findChildViewById(rootView, id);
      if (linearNotFoundMoviesAdd == null) {
        break missingId;
      }

      id = R.id.progress_load_movies_my_list;
      ProgressBar progressLoadMoviesMyList = ViewBindings.findChildViewById(rootView, id);
      if (progressLoadMoviesMyList == null) {
        break missingId;
      }

      id = R.id.recycler_view_movies_my_list;
      RecyclerView recyclerViewMoviesMyList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMoviesMyList == null) {
        break missingId;
      }

      id = R.id.text_not_found_movies_favorite;
      TextView textNotFoundMoviesFavorite = ViewBindings.findChildViewById(rootView, id);
      if (textNotFoundMoviesFavorite == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new FragmentMoviesMyListBinding((FrameLayout) rootView, linearNotFoundMoviesAdd,
          progressLoadMoviesMyList, recyclerViewMoviesMyList, textNotFoundMoviesFavorite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
