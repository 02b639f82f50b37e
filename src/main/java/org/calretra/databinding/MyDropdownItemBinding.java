/*
 * Wraps the my_dropdown_item layout, whose root is itself a TextView; with no child lookups, the
 * binding holds only that view.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.calretra.R;

public final class MyDropdownItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private MyDropdownItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, using parent only as a source of layout params. parent must be non-null
    // if attachToParent is true.
    View root = inflater.inflate(R.layout.my_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyDropdownItemBinding bind(@NonNull View rootView) {
    // The check is explicit because the cast below would let a null pass without error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MyDropdownItemBinding((TextView) rootView);
  }
}
