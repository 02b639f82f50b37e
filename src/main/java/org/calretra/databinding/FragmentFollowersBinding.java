/*
 * Binds five required child views of the fragment_followers layout, plus its FrameLayout root, to
 * typed fields. Both inflate overloads end in bind. bind looks the children up in declaration
 * order and builds an instance only if all of them are found; otherwise it throws
 * NullPointerException naming the first missing id.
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

import com.google.android.material.button.MaterialButton;

import org.calretra.R;

public final class FragmentFollowersBinding implements ViewBinding {
  /**
   * The top element itself, never looked up by id; bind only casts it, after the five child
   * lookups succeed.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnReloadFollowers;

  @NonNull
  public final LinearLayout layoutReloadFollowers;

  @NonNull
  public final ProgressBar progressFollowers;

  @NonNull
  public final RecyclerView recyclerViewFollowers;

  @NonNull
  public final TextView tvNotFoundFollowers;

  /**
   * Private, with bind as its sole caller, so a binding with null views cannot be built from
   * outside.
   */
  private FragmentFollowersBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnReloadFollowers, @NonNull LinearLayout layoutReloadFollowers,
      @NonNull ProgressBar progressFollowers, @NonNull RecyclerView recyclerViewFollowers,
      @NonNull TextView tvNotFoundFollowers) {
    this.rootView = rootView;
    this.btnReloadFollowers = btnReloadFollowers;
    this.layoutReloadFollowers = layoutReloadFollowers;
    this.progressFollowers = progressFollowers;
    this.recyclerViewFollowers = recyclerViewFollowers;
    this.tvNotFoundFollowers = tvNotFoundFollowers;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFollowersBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFollowersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind needs.
    // attachToParent then adds it by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_followers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFollowersBinding bind(@NonNull View rootView) {
    int id;
    // A missing id jumps past the return to the throw below, with id still set to that lookup's
    // constant. A root with no children fails at btnReloadFollowers, the first id tried.
    missingId: {
      id = R.id.btnReloadFollowers;
      MaterialButton btnReloadFollowers = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadFollowers == null) {
        break missingId;
      }

      id = R.id.layoutReloadFollowers;
      LinearLayout layoutReloadFollowers = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadFollowers == null) {
        break missingId;
      }

      id = R.id.progressFollowers;
      ProgressBar progressFollowers = ViewBindings.findChildViewById(rootView, id);
      if (progressFollowers == null) {
        break missingId;
      }

      id = R.id.recyclerViewFollowers;
      RecyclerView recyclerViewFollowers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewFollowers == null) {
        break missingId;
      }

      id = R.id.tvNotFoundFollowers;
      TextView tvNotFoundFollowers = ViewBindings.findChildViewById(rootView, id);
      if (tvNotFoundFollowers == null) {
        break missingId;
      }

      return new FragmentFollowersBinding((FrameLayout) rootView, btnReloadFollowers,
          layoutReloadFollowers, progressFollowers, recyclerViewFollowers, tvNotFoundFollowers);
    }
    // Produces a message such as "Missing required view with ID:
    // org.calretra:id/progressFollowers".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
