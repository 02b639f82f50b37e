/*
 * Binds the layout of a character entry in an extended list: a Fresco drawee image and two labels
 * under a FrameLayout root. inflate creates the layout and calls bind. bind looks up the image,
 * then tvCharacterMore, then tvStaffMore, and throws a NullPointerException with the first missing
 * view's resource name.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import org.calretra.R;

public final class CharacterMoreItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Fresco's image view; like the two labels, it is set once by bind and is never null in a
   * returned binding.
   */
  @NonNull
  public final SimpleDraweeView characterMoreImage;

  @NonNull
  public final TextView tvCharacterMore;

  @NonNull
  public final TextView tvStaffMore;

  private CharacterMoreItemBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView characterMoreImage, @NonNull TextView tvCharacterMore,
      @NonNull TextView tvStaffMore) {
    this.rootView = rootView;
    this.characterMoreImage = characterMoreImage;
    this.tvCharacterMore = tvCharacterMore;
    this.tvStaffMore = tvStaffMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CharacterMoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CharacterMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the item root, with parent used only for layout params;
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.character_more_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CharacterMoreItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, so a break out of this block leaves the
    // failing ID for the error path.
    missingId: {
      id = R.id.characterMoreImage;
      // Finds the view among the root's descendants and returns null if none has this ID; the
      // following check turns that null into a break.
      SimpleDraweeView characterMoreImage = ViewBindings.findChildViewById(rootView, id);
      if (characterMoreImage == null) {
        break missingId;
      }

      id = R.id.tvCharacterMore;
      TextView tvCharacterMore = ViewBindings.findChildViewById(rootView, id);
      if (tvCharacterMore == null) {
        break missingId;
      }

      id = R.id.tvStaffMore;
      TextView tvStaffMore = ViewBindings.findChildViewById(rootView, id);
      if (tvStaffMore == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, which throws ClassCastException for any other root type.
      return new CharacterMoreItemBinding((FrameLayout) rootView, characterMoreImage,
          tvCharacterMore, tvStaffMore);
    }
    // For example, a layout lacking tvStaffMore produces a message ending in
    // package:id/tvStaffMore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
