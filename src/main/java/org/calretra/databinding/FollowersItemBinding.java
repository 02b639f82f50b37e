/*
 * Binds the followers_item layout, a CardView holding an ImageView, a CircleImageView and two
 * TextViews. inflate builds the tree and bind looks up these four children, throwing at the first
 * absent one, then stores them in a binding that holds nothing else.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import org.calretra.R;

public final class FollowersItemBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView crownImageFollowers;

    @NonNull
    public final TextView tvNameFollowers;

    @NonNull
    public final TextView tvUsernameFollowers;

    @NonNull
    public final CircleImageView userImageFollowers;

    /**
     * Called only after bind has found all four children, so no field is null.
     */
    private FollowersItemBinding(@NonNull CardView rootView,
            @NonNull ImageView crownImageFollowers, @NonNull TextView tvNameFollowers,
            @NonNull TextView tvUsernameFollowers, @NonNull CircleImageView userImageFollowers) {
      this.rootView = rootView;
      this.crownImageFollowers = crownImageFollowers;
      this.tvNameFollowers = tvNameFollowers;
      this.tvUsernameFollowers = tvUsernameFollowers;
      this.userImageFollowers = userImageFollowers;
    }

    @Override
    @NonNull
    public CardView getRoot() {
      return rootView;
    }

    /**
     * Leaves the card detached, for callers that add getRoot to a container later.
     */
    @NonNull
    public static FollowersItemBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FollowersItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false keeps parent only for the card's layout params; attaching happens in the
      // next step and needs a non-null parent.
      View root = inflater.inflate(R.layout.followers_item, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * The root must be a CardView; that cast comes only after all four lookups, so a missing child
     * is reported before a wrong root type. With both tvNameFollowers and userImageFollowers
     * absent, the message names tvNameFollowers.
     */
    @NonNull
    public static FollowersItemBinding bind(@NonNull View rootView) {
      // A missing view breaks out of the block; id then names it in the exception.
      int id;
      missingId: {
        id = R.id.crownImageFollowers;
        ImageView crownImageFollowers = ViewBindings.findChildViewById(rootView, id);
        if (crownImageFollowers == null) {
          break missingId;
        }

        id = R.id.tvNameFollowers;
        TextView tvNameFollowers = ViewBindings.findChildViewById(rootView, id);
        if (tvNameFollowers == null) {
          break missingId;
        }

        id = R.id.tvUsernameFollowers;
        TextView tvUsernameFollowers = ViewBindings.findChildViewById(rootView, id);
        if (tvUsernameFollowers == null) {
          break missingId;
        }

        id = R.id.userImageFollowers;
        CircleImageView userImageFollowers = ViewBindings.findChildViewById(rootView, id);
        if (userImageFollowers == null) {
          break missingId;
        }

        return new FollowersItemBinding((CardView) rootView, crownImageFollowers, tvNameFollowers,
            tvUsernameFollowers, userImageFollowers);
      }
      // Converts the id to its resource name for the exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
