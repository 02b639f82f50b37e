/*
 * Wraps the fragment_popular_characters layout, a FrameLayout holding a progress bar and a list,
 * in an object with final references to both. The layout ids are snake_case resource names while
 * the fields are camelCase: bind maps R.id.progress_bar_popular_characters to
 * progressBarPopularCharacters, and likewise for the list. Both inflate overloads end in bind,
 * which builds the object only when both children are found.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class FragmentPopularCharactersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBarPopularCharacters;

  @NonNull
  public final RecyclerView recyclerViewPopularCharacters;

  /**
   * Private and called only from bind, once both children have been found non-null.
   */
  private FragmentPopularCharactersBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBarPopularCharacters,
      @NonNull RecyclerView recyclerViewPopularCharacters) {
    this.rootView = rootView;
    this.progressBarPopularCharacters = progressBarPopularCharacters;
    this.recyclerViewPopularCharacters = recyclerViewPopularCharacters;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPopularCharactersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPopularCharactersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the view is added to it by hand below when
    // requested, which leaves root as the FrameLayout that bind expects.
    View root = inflater.inflate(R.layout.fragment_popular_characters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPopularCharactersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id keeps the last id tried, so it names the lookup that broke out. The list is searched only
    // after the progress bar has been found.
    missingId: {
      id = R.id.progress_bar_popular_characters;
      ProgressBar progressBarPopularCharacters = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPopularCharacters == null) {
        break missingId;
      }

      id = R.id.recycler_view_popular_characters;
      RecyclerView recyclerViewPopularCharacters = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPopularCharacters == null) {
        break missingId;
      }

      // The cast succeeds only for a FrameLayout root and throws ClassCastException otherwise.
      return new FragmentPopularCharactersBinding((FrameLayout) rootView,
          progressBarPopularCharacters, recyclerViewPopularCharacters);
    }
    // With the progress bar absent, the message reads "Missing required view with ID: " followed
    // by a name such as org.calretra:id/progress_bar_popular_characters.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
