/*
 * Wraps the popular_character_item layout, a FrameLayout with a SimpleDraweeView and two
 * TextViews, in typed final fields. Both inflate overloads create the tree and defer to bind, the
 * only caller of the private constructor. bind resolves characterPopularImage, tvCharacterPopular
 * and tvCountLikesPopularCharacter in that order and throws on the first missing one, so every
 * field of a returned binding is set.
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

public final class PopularCharacterItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView characterPopularImage;

  @NonNull
  public final TextView tvCharacterPopular;

  @NonNull
  public final TextView tvCountLikesPopularCharacter;

  private PopularCharacterItemBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView characterPopularImage, @NonNull TextView tvCharacterPopular,
      @NonNull TextView tvCountLikesPopularCharacter) {
    this.rootView = rootView;
    this.characterPopularImage = characterPopularImage;
    this.tvCharacterPopular = tvCharacterPopular;
    this.tvCountLikesPopularCharacter = tvCountLikesPopularCharacter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopularCharacterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopularCharacterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. attachToParent is applied by hand below and needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.popular_character_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopularCharacterItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw after it, skipping the
    // constructor.
    missingId: {
      id = R.id.characterPopularImage;
      SimpleDraweeView characterPopularImage = ViewBindings.findChildViewById(rootView, id);
      if (characterPopularImage == null) {
        break missingId;
      }

      id = R.id.tvCharacterPopular;
      TextView tvCharacterPopular = ViewBindings.findChildViewById(rootView, id);
      if (tvCharacterPopular == null) {
        break missingId;
      }

      id = R.id.tvCountLikesPopularCharacter;
      TextView tvCountLikesPopularCharacter = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLikesPopularCharacter == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws.
      return new PopularCharacterItemBinding((FrameLayout) rootView, characterPopularImage,
          tvCharacterPopular, tvCountLikesPopularCharacter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
