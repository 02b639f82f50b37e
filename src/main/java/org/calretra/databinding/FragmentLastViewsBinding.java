/*
 * Binds the layout for the recently viewed list: a progress bar, a RecyclerView and a text view,
 * held under a FrameLayout root. inflate creates the layout and passes its root to bind. bind
 * looks up the three children in order and throws at the first one that is missing. A caller gets
 * a binding only when all three are present.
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

public final class FragmentLastViewsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressLoadViews;

  @NonNull
  public final RecyclerView recyclerViewViews;

  @NonNull
  public final TextView textNotViews;

  /**
   * Private, so instances come only from bind, once every lookup has returned a view.
   */
  private FragmentLastViewsBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressLoadViews, @NonNull RecyclerView recyclerViewViews,
      @NonNull TextView textNotViews) {
    this.rootView = rootView;
    this.progressLoadViews = progressLoadViews;
    this.recyclerViewViews = recyclerViewViews;
    this.textNotViews = textNotViews;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLastViewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLastViewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false so that it returns this layout's root. Attaching to the
    // parent is left to the next step.
    View root = inflater.inflate(R.layout.fragment_last_views, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLastViewsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported below.
    int id;
    // A break leaves id at the failed lookup. For example, a layout that lacks only text_not_views
    // leaves id equal to R.id.text_not_views.
    missingId: {
      id = R.id.progress_load_views;
      ProgressBar progressLoadViews = ViewBindings.findChildViewById(rootView, id);
      if (progressLoadViews == null) {
        break missingId;
      }

      id = R.id.recycler_view_views;
      RecyclerView recyclerViewViews = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewViews == null) {
        break missingId;
      }

      id = R.id.text_not_views;
      TextView textNotViews = ViewBindings.findChildViewById(rootView, id);
      if (textNotViews == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only at this point, so a missing child is reported before
      // a wrong root type.
      return new FragmentLastViewsBinding((FrameLayout) rootView, progressLoadViews,
          recyclerViewViews, textNotViews);
    }
    // The message names the failed id by its full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
