/*
 * Binds the fragment_my_posts layout to final fields of one holder: two MaterialButtons, two
 * LinearLayout containers, a ProgressBar, a RecyclerView and a TextView. inflate expands the
 * layout and passes its root to bind. bind runs seven id lookups in a fixed order and constructs
 * the holder only once all seven succeed. The first lookup that returns null ends the search. Its
 * id, turned into a resource name, becomes the message of a NullPointerException.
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

public final class FragmentMyPostsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Both buttons are typed as MaterialButton, so the views under these ids must be that class or a
   * subclass for the lookups to assign without a ClassCastException.
   */
  @NonNull
  public final MaterialButton btnAddPost;

  @NonNull
  public final MaterialButton btnReloadMyPosts;

  @NonNull
  public final LinearLayout layoutAddPost;

  @NonNull
  public final LinearLayout layoutReloadMyPosts;

  @NonNull
  public final ProgressBar progressMyPosts;

  @NonNull
  public final RecyclerView recyclerViewMyPosts;

  @NonNull
  public final TextView tvNotFoundPosts;

  private FragmentMyPostsBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnAddPost, @NonNull MaterialButton btnReloadMyPosts,
      @NonNull LinearLayout layoutAddPost, @NonNull LinearLayout layoutReloadMyPosts,
      @NonNull ProgressBar progressMyPosts, @NonNull RecyclerView recyclerViewMyPosts,
      @NonNull TextView tvNotFoundPosts) {
    this.rootView = rootView;
    this.btnAddPost = btnAddPost;
    this.btnReloadMyPosts = btnReloadMyPosts;
    this.layoutAddPost = layoutAddPost;
    this.layoutReloadMyPosts = layoutReloadMyPosts;
    this.progressMyPosts = progressMyPosts;
    this.recyclerViewMyPosts = recyclerViewMyPosts;
    this.tvNotFoundPosts = tvNotFoundPosts;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyPostsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyPostsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root. addView then attaches it
    // when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_my_posts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyPostsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Order decides which id is reported. If both btnAddPost and tvNotFoundPosts are absent, the
    // break after the first lookup leaves id at R.id.btnAddPost, and the later lookups never run.
    missingId: {
      id = R.id.btnAddPost;
      MaterialButton btnAddPost = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPost == null) {
        break missingId;
      }

      id = R.id.btnReloadMyPosts;
      MaterialButton btnReloadMyPosts = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadMyPosts == null) {
        break missingId;
      }

      id = R.id.layoutAddPost;
      LinearLayout layoutAddPost = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddPost == null) {
        break missingId;
      }

      id = R.id.layoutReloadMyPosts;
      LinearLayout layoutReloadMyPosts = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadMyPosts == null) {
        break missingId;
      }

      id = R.id.progressMyPosts;
      ProgressBar progressMyPosts = ViewBindings.findChildViewById(rootView, id);
      if (progressMyPosts == null) {
        break missingId;
      }

      id = R.id.recyclerViewMyPosts;
      RecyclerView recyclerViewMyPosts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMyPosts == null) {
        break missingId;
      }

      id = R.id.tvNotFoundPosts;
      TextView tvNotFoundPosts = ViewBindings.findChildViewById(rootView, id);
      if (tvNotFoundPosts == null) {
        break missingId;
      }

      return new FragmentMyPostsBinding((FrameLayout) rootView, btnAddPost, btnReloadMyPosts,
          layoutAddPost, layoutReloadMyPosts, progressMyPosts, recyclerViewMyPosts,
          tvNotFoundPosts);
    }
    // Reached only by a break, so id names a view that findChildViewById did not return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
