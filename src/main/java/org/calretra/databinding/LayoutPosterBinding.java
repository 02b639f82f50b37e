/*
 * Wraps the layout_poster layout, whose LinearLayout root holds one SimpleDraweeView, in a
 * binding. Either inflate overload inflates the layout and hands the root to bind. bind resolves
 * the single child by id and either builds the binding or throws a NullPointerException that names
 * the missing id.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import org.calretra.R;

public final class LayoutPosterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView largePoster;

  private LayoutPosterBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView largePoster) {
    this.rootView = rootView;
    this.largePoster = largePoster;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPosterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_ attributes have no parent to build layout params
    // from, so a caller that adds the view later must set its params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPosterBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.large_poster;
      SimpleDraweeView largePoster = ViewBindings.findChildViewById(rootView, id);
      if (largePoster == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout.
      return new LayoutPosterBinding((LinearLayout) rootView, largePoster);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
