/*
 * Binds the views of the layout_order_to_my_list layout to typed fields: a RelativeLayout root
 * that holds a FloatingActionButton and four TextViews. Both inflate overloads end in bind. bind
 * looks up each child by id and builds the instance through the private constructor, so a binding
 * exists only when every view was found.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.calretra.R;

public final class LayoutOrderToMyListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabCloseOrderMyList;

  @NonNull
  public final TextView tvAcs;

  @NonNull
  public final TextView tvDec;

  @NonNull
  public final TextView tvNameO;

  @NonNull
  public final TextView tvTime;

  private LayoutOrderToMyListBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabCloseOrderMyList, @NonNull TextView tvAcs,
      @NonNull TextView tvDec, @NonNull TextView tvNameO, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.fabCloseOrderMyList = fabCloseOrderMyList;
    this.tvAcs = tvAcs;
    this.tvDec = tvDec;
    this.tvNameO = tvNameO;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderToMyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderToMyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the root itself rather than the parent.
    // parent only supplies layout params here, and the root is attached afterwards by hand. When
    // attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_order_to_my_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderToMyListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Views are checked in a fixed order, and no later view is looked up once one fails. For
    // example, if tv_dec is absent, the fab and tv_acs are found, id is left at R.id.tv_dec, and
    // the thrown message names that entry.
    missingId: {
      id = R.id.fab_close_order_my_list;
      FloatingActionButton fabCloseOrderMyList = ViewBindings.findChildViewById(rootView, id);
      if (fabCloseOrderMyList == null) {
        break missingId;
      }

      id = R.id.tv_acs;
      TextView tvAcs = ViewBindings.findChildViewById(rootView, id);
      if (tvAcs == null) {
        break missingId;
      }

      id = R.id.tv_dec;
      TextView tvDec = ViewBindings.findChildViewById(rootView, id);
      if (tvDec == null) {
        break missingId;
      }

      id = R.id.tv_name_o;
      TextView tvNameO = ViewBindings.findChildViewById(rootView, id);
      if (tvNameO == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException.
      return new LayoutOrderToMyListBinding((RelativeLayout) rootView, fabCloseOrderMyList, tvAcs,
          tvDec, tvNameO, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
