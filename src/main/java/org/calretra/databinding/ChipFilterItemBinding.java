/*
 * Binds a layout whose root is a single Material Chip. inflate creates the layout and bind wraps
 * the root. There is no child lookup, so bind fails only on a null root or on a root that is not a
 * Chip.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

import org.calretra.R;

public final class ChipFilterItemBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  /**
   * Same object as rootView and getRoot; the chip is both the root and the bound view.
   */
  @NonNull
  public final Chip chipFilterItem;

  private ChipFilterItemBinding(@NonNull Chip rootView, @NonNull Chip chipFilterItem) {
    this.rootView = rootView;
    this.chipFilterItem = chipFilterItem;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the chip itself rather than parent; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.chip_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipFilterItemBinding bind(@NonNull View rootView) {
    // An explicit check, since there is no ID lookup that would otherwise fail on a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a Chip.
    Chip chipFilterItem = (Chip) rootView;

    return new ChipFilterItemBinding((Chip) rootView, chipFilterItem);
  }
}
