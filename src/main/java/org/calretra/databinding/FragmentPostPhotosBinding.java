/*
 * Binds the fragment_post_photos layout, whose FrameLayout root holds a RecyclerView and an
 * androidx appcompat Toolbar. inflate and bind follow one path: inflate the layout detached,
 * attach it if asked, then have bind check both children. bind either constructs the holder or
 * throws a NullPointerException naming the missing id.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class FragmentPostPhotosBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewPhotos;

  /**
   * The lookup must find the androidx.appcompat Toolbar, not the framework android.widget.Toolbar;
   * a framework toolbar under this id fails in bind with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbarPhotos;

  private FragmentPostPhotosBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerViewPhotos, @NonNull Toolbar toolbarPhotos) {
    this.rootView = rootView;
    this.recyclerViewPhotos = recyclerViewPhotos;
    this.toolbarPhotos = toolbarPhotos;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_post_photos, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostPhotosBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The toolbar is searched only after the list is found, so a layout missing both reports
    // recyclerViewPhotos.
    missingId: {
      id = R.id.recyclerViewPhotos;
      RecyclerView recyclerViewPhotos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPhotos == null) {
        break missingId;
      }

      id = R.id.toolbarPhotos;
      Toolbar toolbarPhotos = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPhotos == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new FragmentPostPhotosBinding((FrameLayout) rootView, recyclerViewPhotos,
          toolbarPhotos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
