/*
 * Binds the fragment_my_group_list layout. inflate builds the view tree and hands its root to
 * bind. bind finds a progress bar, a RecyclerViewFixed list and a text view by id, then wraps them
 * with the root. The three lookups run in order and stop at the first missing view, whose resource
 * name goes into a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;
import org.calretra.Utils.RecyclerViewFixed;

public final class FragmentMyGroupListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar myListProgress;

  @NonNull
  public final RecyclerViewFixed myListRecyclerView;

  @NonNull
  public final TextView textNotFoundAnimeMyList;

  private FragmentMyGroupListBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar myListProgress, @NonNull RecyclerViewFixed myListRecyclerView,
      @NonNull TextView textNotFoundAnimeMyList) {
    this.rootView = rootView;
    this.myListProgress = myListProgress;
    this.myListRecyclerView = myListRecyclerView;
    this.textNotFoundAnimeMyList = textNotFoundAnimeMyList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the root is attached by hand below so that bind
    // always gets the layout root. attachToParent true with a null parent is not allowed, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.fragment_my_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyGroupListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.my_list_progress;
      ProgressBar myListProgress = ViewBindings.findChildViewById(rootView, id);
      if (myListProgress == null) {
        break missingId;
      }

      id = R.id.my_list_recycler_view;
      // The field is declared as RecyclerViewFixed, so the view under my_list_recycler_view must
      // be that class. A view of another class under this id fails with ClassCastException rather
      // than the missing-view error.
      RecyclerViewFixed myListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myListRecyclerView == null) {
        break missingId;
      }

      id = R.id.text_not_found_anime_myList;
      TextView textNotFoundAnimeMyList = ViewBindings.findChildViewById(rootView, id);
      if (textNotFoundAnimeMyList == null) {
        break missingId;
      }

      return new FragmentMyGroupListBinding((FrameLayout) rootView, myListProgress,
          myListRecyclerView, textNotFoundAnimeMyList);
    }
    // Example: if the list is missing, id is R.id.my_list_recycler_view, and getResourceName turns
    // it into the package-qualified name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
