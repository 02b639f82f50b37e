/*
 * Gives typed access to the layout_image_group layout: a RecyclerView and a CircleIndicator2 under
 * a LinearLayout root. inflate builds the tree and hands its root to bind, which requires both
 * children. If either is missing it throws naming it; otherwise it returns a binding whose fields
 * are fixed.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.relex.circleindicator.CircleIndicator2;

import org.calretra.R;

public final class LayoutImageGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleIndicator2 indicator;

  @NonNull
  public final RecyclerView recyclerViewImage;

  private LayoutImageGroupBinding(@NonNull LinearLayout rootView,
      @NonNull CircleIndicator2 indicator, @NonNull RecyclerView recyclerViewImage) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.recyclerViewImage = recyclerViewImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImageGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only sets layout params during inflation; attaching happens by hand below and, when
    // requested, needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_image_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageGroupBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // indicator is checked before recyclerViewImage, so when both are missing the exception names
    // indicator; a null result breaks to the throw with id on that view.
    missingId: {
      id = R.id.indicator;
      CircleIndicator2 indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.recycler_view_image;
      RecyclerView recyclerViewImage = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewImage == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after both children are found, so a wrong root type
      // shows up as ClassCastException, not a missing-view error.
      return new LayoutImageGroupBinding((LinearLayout) rootView, indicator, recyclerViewImage);
    }
    // Converts the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
