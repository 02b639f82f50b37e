/*
 * Binds the home character item layout, a FrameLayout holding a round image and a name label.
 * inflate creates the layout and passes it to bind. bind finds both views by ID and throws a
 * NullPointerException naming the first one missing.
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

import de.hdodenhof.circleimageview.CircleImageView;

import org.calretra.R;

public final class CharacterHomeItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView characterHomeImage;

  @NonNull
  public final TextView tvCharacterHomeName;

  private CharacterHomeItemBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView characterHomeImage, @NonNull TextView tvCharacterHomeName) {
    this.rootView = rootView;
    this.characterHomeImage = characterHomeImage;
    this.tvCharacterHomeName = tvCharacterHomeName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CharacterHomeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CharacterHomeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the item root, while parent, when given,
    // still sets its layout params. A true attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.character_home_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CharacterHomeItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break out of this block leaves the missing view's ID
    // for the message below.
    missingId: {
      id = R.id.characterHomeImage;
      CircleImageView characterHomeImage = ViewBindings.findChildViewById(rootView, id);
      if (characterHomeImage == null) {
        break missingId;
      }

      id = R.id.tvCharacterHomeName;
      TextView tvCharacterHomeName = ViewBindings.findChildViewById(rootView, id);
      if (tvCharacterHomeName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout.
      return new CharacterHomeItemBinding((FrameLayout) rootView, characterHomeImage,
          tvCharacterHomeName);
    }
    // For example, a missing name label yields a message ending in package:id/tvCharacterHomeName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
