/*
 * Gives typed access to the fragment_related layout: a FrameLayout root holding a progress bar, a
 * RecyclerView and a text view. inflate creates the tree from that layout and hands it to bind.
 * bind looks up the three views in order and builds the binding only when all of them are present.
 * If one is missing, bind throws a NullPointerException naming the first id it failed to find.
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

public final class FragmentRelatedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressCategoryRelated;

  @NonNull
  public final RecyclerView recyclerViewCategoryRelated;

  @NonNull
  public final TextView textCategoryRelated;

  private FragmentRelatedBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressCategoryRelated,
      @NonNull RecyclerView recyclerViewCategoryRelated, @NonNull TextView textCategoryRelated) {
    this.rootView = rootView;
    this.progressCategoryRelated = progressCategoryRelated;
    this.recyclerViewCategoryRelated = recyclerViewCategoryRelated;
    this.textCategoryRelated = textCategoryRelated;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRelatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRelatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_related, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRelatedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids use snake_case, such as progress_category_related, while the fields drop the
      // underscores and capitalize the following letter.
      id = R.id.progress_category_related;
      ProgressBar progressCategoryRelated = ViewBindings.findChildViewById(rootView, id);
      if (progressCategoryRelated == null) {
        break missingId;
      }

      // If the progress bar is found but this lookup fails, id is left at
      // recycler_view_category_related and that name appears in the exception.
      id = R.id.recycler_view_category_related;
      RecyclerView recyclerViewCategoryRelated = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCategoryRelated == null) {
        break missingId;
      }

      id = R.id.text_category_related;
      TextView textCategoryRelated = ViewBindings.findChildViewById(rootView, id);
      if (textCategoryRelated == null) {
        break missingId;
      }

      // The cast to FrameLayout holds only when that is the layout's root type; otherwise it
      // throws ClassCastException after all three views were found.
      return new FragmentRelatedBinding((FrameLayout) rootView, progressCategoryRelated,
          recyclerViewCategoryRelated, textCategoryRelated);
    }
    // getResourceName turns the id of the failed lookup into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
