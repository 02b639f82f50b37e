/*
 * Binds the studio-anime layout, a FrameLayout root with a progress bar, a RecyclerView, a
 * TabLayout and a not-found text. The inflate overloads inflate
 * R.layout.fragment_show_studio_anime and pass the root to bind. bind resolves the four children
 * in order and constructs the binding only if all are found. Callers then use the public final
 * fields and getRoot.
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

import com.google.android.material.tabs.TabLayout;

import org.calretra.R;

public final class FragmentShowStudioAnimeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressAnimeStudio;

  @NonNull
  public final RecyclerView recyclerViewAnimeStudio;

  @NonNull
  public final TabLayout tabLayoutStudio;

  @NonNull
  public final TextView textNotFoundAnimeStudio;

  /**
   * Private and called only from bind, after all four lookups have succeeded.
   */
  private FragmentShowStudioAnimeBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressAnimeStudio,
      @NonNull RecyclerView recyclerViewAnimeStudio, @NonNull TabLayout tabLayoutStudio,
      @NonNull TextView textNotFoundAnimeStudio) {
    this.rootView = rootView;
    this.progressAnimeStudio = progressAnimeStudio;
    this.recyclerViewAnimeStudio = recyclerViewAnimeStudio;
    this.tabLayoutStudio = tabLayoutStudio;
    this.textNotFoundAnimeStudio = textNotFoundAnimeStudio;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShowStudioAnimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShowStudioAnimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching is done below, so the inflater
    // returns the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_show_studio_anime, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShowStudioAnimeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break exits with id still naming the failed lookup. For example, a missing TabLayout
    // leaves id at R.id.tabLayoutStudio after the progress bar and RecyclerView were found, and
    // the text lookup is skipped.
    missingId: {
      id = R.id.progress_anime_studio;
      ProgressBar progressAnimeStudio = ViewBindings.findChildViewById(rootView, id);
      if (progressAnimeStudio == null) {
        break missingId;
      }

      id = R.id.recycler_view_anime_studio;
      RecyclerView recyclerViewAnimeStudio = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAnimeStudio == null) {
        break missingId;
      }

      id = R.id.tabLayoutStudio;
      TabLayout tabLayoutStudio = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutStudio == null) {
        break missingId;
      }

      id = R.id.textNotFoundAnimeStudio;
      TextView textNotFoundAnimeStudio = ViewBindings.findChildViewById(rootView, id);
      if (textNotFoundAnimeStudio == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; any other type throws ClassCastException here.
      return new FragmentShowStudioAnimeBinding((FrameLayout) rootView, progressAnimeStudio,
          recyclerViewAnimeStudio, tabLayoutStudio, textNotFoundAnimeStudio);
    }
    // Turns the failed id into its resource name so the thrown message identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
