/*
 * Binds the movies fragment's layout, a coordinator root with an app bar, toolbar, reload
 * controls, progress bar, list and text views, to typed, non-null fields. inflate creates the
 * layout and hands its root to bind, which can also take a root that is already inflated. bind
 * looks up nine children in a fixed order and throws at the first one that is missing, naming its
 * id. The root is stored both as rootView and as coordinatorLayoutMovies, and getRoot returns it.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

import org.calretra.R;

public final class FragmentMoviesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton btnReloadMovie;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field is the same object that
   * getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayoutMovies;

  @NonNull
  public final LinearLayout layoutReloadMovie;

  /**
   * bind requires this view to be an appcompat Toolbar, and a view of another type with this id
   * causes a ClassCastException.
   */
  @NonNull
  public final Toolbar mToolbarMovies;

  @NonNull
  public final ProgressBar progressMovies;

  @NonNull
  public final RecyclerView recyclerViewMovies;

  @NonNull
  public final TextView textCategory;

  @NonNull
  public final TextView textNotFoundM;

  @NonNull
  public final TextView titleToolbarMovies;

  /**
   * Private, so instances exist only after bind has found every required view.
   */
  private FragmentMoviesBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull MaterialButton btnReloadMovie, @NonNull CoordinatorLayout coordinatorLayoutMovies,
      @NonNull LinearLayout layoutReloadMovie, @NonNull Toolbar mToolbarMovies,
      @NonNull ProgressBar progressMovies, @NonNull RecyclerView recyclerViewMovies,
      @NonNull TextView textCategory, @NonNull TextView textNotFoundM,
      @NonNull TextView titleToolbarMovies) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnReloadMovie = btnReloadMovie;
    this.coordinatorLayoutMovies = coordinatorLayoutMovies;
    this.layoutReloadMovie = layoutReloadMovie;
    this.mToolbarMovies = mToolbarMovies;
    this.progressMovies = progressMovies;
    this.recyclerViewMovies = recyclerViewMovies;
    this.textCategory = textCategory;
    this.textNotFoundM = textNotFoundM;
    this.titleToolbarMovies = titleToolbarMovies;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoviesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoviesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater returns the layout's own root. The parent only
    // supplies that root's layout params.
    View root = inflater.inflate(R.layout.fragment_movies, parent, false);
    // Attaching is done by hand here, and a true flag with a null parent throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root may already be attached, so a missing view throws while the root
    // remains in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMoviesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported below.
    int id;
    // id records each lookup before it is made. For example, if appbar, btnReloadMovie and
    // layoutReloadMovie are found but mToolbar_movies is not, the break leaves id equal to
    // R.id.mToolbar_movies.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btnReloadMovie;
      MaterialButton btnReloadMovie = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadMovie == null) {
        break missingId;
      }

      // This cast runs only after appbar and btnReloadMovie are found. A root that is not a
      // CoordinatorLayout fails here with a ClassCastException, unless one of those two is missing
      // first.
      CoordinatorLayout coordinatorLayoutMovies = (CoordinatorLayout) rootView;

      id = R.id.layoutReloadMovie;
      LinearLayout layoutReloadMovie = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadMovie == null) {
        break missingId;
      }

      id = R.id.mToolbar_movies;
      Toolbar mToolbarMovies = ViewBindings.findChildViewById(rootView, id);
      if (mToolbarMovies == null) {
        break missingId;
      }

      id = R.id.progress_movies;
      ProgressBar progressMovies = ViewBindings.findChildViewById(rootView, id);
      if (progressMovies == null) {
        break missingId;
      }

      id = R.id.recycler_view_movies;
      RecyclerView recyclerViewMovies = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMovies == null) {
        break missingId;
      }

      id = R.id.textCategory;
      TextView textCategory = ViewBindings.findChildViewById(rootView, id);
      if (textCategory == null) {
        break missingId;
      }

      id = R.id.textNotFound_m;
      TextView textNotFoundM = ViewBindings.findChildViewById(rootView, id);
      if (textNotFoundM == null) {
        break missingId;
      }

      id = R.id.title_toolbar_movies;
      TextView titleToolbarMovies = ViewBindings.findChildViewById(rootView, id);
      if (titleToolbarMovies == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The root is passed again as
      // coordinatorLayoutMovies.
      return new FragmentMoviesBinding((CoordinatorLayout) rootView, appbar, btnReloadMovie,
          coordinatorLayoutMovies, layoutReloadMovie, mToolbarMovies, progressMovies,
          recyclerViewMovies, textCategory, textNotFoundM, titleToolbarMovies);
    }
    // The failed id is turned into its full resource name for the message thrown below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
