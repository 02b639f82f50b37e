/*
 * Wraps a layout made of one Material Chip: inflate creates it unattached, and bind casts the root
 * without any child lookups. A null root throws NullPointerException, and a root that is not a
 * Chip throws ClassCastException.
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

public final class ChipItemBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  /**
   * Refers to the same Chip as rootView, so changes made through either affect the same view.
   */
  @NonNull
  public final Chip chipItem;

  private ChipItemBinding(@NonNull Chip rootView, @NonNull Chip chipItem) {
    this.rootView = rootView;
    this.chipItem = chipItem;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the chip itself, and parent only supplies layout
    // params. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.chip_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipItemBinding bind(@NonNull View rootView) {
    // Guards the cast below, since there is no lookup to catch a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException for any root other than a Chip.
    Chip chipItem = (Chip) rootView;

    return new ChipItemBinding((Chip) rootView, chipItem);
  }
}
