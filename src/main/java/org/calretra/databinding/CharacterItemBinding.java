/*
 * Gives typed references to the three views of a character list item: a round image and two labels
 * inside a FrameLayout root. inflate creates the layout and hands its root to bind. bind resolves
 * the image, then the job label, then the name label, and throws a NullPointerException naming the
 * first one missing.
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

public final class CharacterItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * CircleImageView draws its image cropped to a circle.
   */
  @NonNull
  public final CircleImageView characterImage;

  @NonNull
  public final TextView tvCharacterJob;

  @NonNull
  public final TextView tvCharacterName;

  private CharacterItemBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView characterImage, @NonNull TextView tvCharacterJob,
      @NonNull TextView tvCharacterName) {
    this.rootView = rootView;
    this.characterImage = characterImage;
    this.tvCharacterJob = tvCharacterJob;
    this.tvCharacterName = tvCharacterName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CharacterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CharacterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item root, with parent only lending layout
    // params. Attachment, if asked for, happens in addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.character_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CharacterItemBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup the break skips the constructor and leaves id naming the view that was
    // not found.
    missingId: {
      id = R.id.characterImage;
      // Returns null rather than throwing when no descendant of the root has this ID.
      CircleImageView characterImage = ViewBindings.findChildViewById(rootView, id);
      if (characterImage == null) {
        break missingId;
      }

      id = R.id.tvCharacterJob;
      TextView tvCharacterJob = ViewBindings.findChildViewById(rootView, id);
      if (tvCharacterJob == null) {
        break missingId;
      }

      id = R.id.tvCharacterName;
      TextView tvCharacterName = ViewBindings.findChildViewById(rootView, id);
      if (tvCharacterName == null) {
        break missingId;
      }

      // All three views were found; the root must be a FrameLayout or the cast throws
      // ClassCastException.
      return new CharacterItemBinding((FrameLayout) rootView, characterImage, tvCharacterJob,
          tvCharacterName);
    }
    // The exception carries the full resource name, for example package:id/tvCharacterJob when the
    // job label is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
