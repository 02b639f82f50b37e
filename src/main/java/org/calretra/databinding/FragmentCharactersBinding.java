/*
 * Binds R.layout.fragment_characters, exposing its FrameLayout root, a ProgressBar and a
 * RecyclerView. inflate builds the tree and calls bind, which looks up both children and throws
 * with the missing ID's name if either is absent.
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

public final class FragmentCharactersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Field names are camelCase, but the layout IDs they come from are progress_bar_characters and
   * recycler_view_characters.
   */
  @NonNull
  public final ProgressBar progressBarCharacters;

  @NonNull
  public final RecyclerView recyclerViewCharacters;

  /**
   * Only bind calls this, once both lookups have succeeded.
   */
  private FragmentCharactersBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBarCharacters,
      @NonNull RecyclerView recyclerViewCharacters) {
    this.rootView = rootView;
    this.progressBarCharacters = progressBarCharacters;
    this.recyclerViewCharacters = recyclerViewCharacters;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCharactersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCharactersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout root; parent only supplies layout params. Attaching
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_characters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCharactersBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw below. If both views are missing, only
    // progress_bar_characters is reported, since it is checked first.
    missingId: {
      id = R.id.progress_bar_characters;
      ProgressBar progressBarCharacters = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCharacters == null) {
        break missingId;
      }

      id = R.id.recycler_view_characters;
      RecyclerView recyclerViewCharacters = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCharacters == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new FragmentCharactersBinding((FrameLayout) rootView, progressBarCharacters,
          recyclerViewCharacters);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
