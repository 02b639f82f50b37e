/*
 * Binds one entry of the blocking list: a CardView root with an unblock button, five text views
 * and a circular user image. inflate builds R.layout.blocking_list_item, attaches it if asked, and
 * passes the root to bind. bind looks up the seven children by id before calling the private
 * constructor. A caller gets either a complete binding or a NullPointerException naming the first
 * view not found.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import de.hdodenhof.circleimageview.CircleImageView;

import org.calretra.R;

public final class BlockingListItemBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, typed as CardView so callers need no cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnUnblockUser;

  @NonNull
  public final TextView tvEndBlockingList;

  @NonNull
  public final TextView tvNameBlockingList;

  @NonNull
  public final TextView tvStatusBlockingList;

  @NonNull
  public final TextView tvTimeBlockingList;

  @NonNull
  public final TextView tvUsernameBlockingList;

  @NonNull
  public final CircleImageView userImageBlockingList;

  /**
   * Private, so every instance comes from bind after all seven lookups have passed.
   */
  private BlockingListItemBinding(@NonNull CardView rootView,
      @NonNull MaterialButton btnUnblockUser, @NonNull TextView tvEndBlockingList,
      @NonNull TextView tvNameBlockingList, @NonNull TextView tvStatusBlockingList,
      @NonNull TextView tvTimeBlockingList, @NonNull TextView tvUsernameBlockingList,
      @NonNull CircleImageView userImageBlockingList) {
    this.rootView = rootView;
    this.btnUnblockUser = btnUnblockUser;
    this.tvEndBlockingList = tvEndBlockingList;
    this.tvNameBlockingList = tvNameBlockingList;
    this.tvStatusBlockingList = tvStatusBlockingList;
    this.tvTimeBlockingList = tvTimeBlockingList;
    this.tvUsernameBlockingList = tvUsernameBlockingList;
    this.userImageBlockingList = userImageBlockingList;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false; the root then has no layout params taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. When attachToParent is true, the root is added to parent
    // afterwards, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.blocking_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockingListItemBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so the failing lookup's id survives the break and can be
    // named.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first null. Example: with btnUnblockUser and
      // tvEndBlockingList present but tvNameBlockingList absent, the third lookup breaks with id
      // set to R.id.tvNameBlockingList, and the later views are not searched.
      id = R.id.btnUnblockUser;
      MaterialButton btnUnblockUser = ViewBindings.findChildViewById(rootView, id);
      if (btnUnblockUser == null) {
        break missingId;
      }

      id = R.id.tvEndBlockingList;
      TextView tvEndBlockingList = ViewBindings.findChildViewById(rootView, id);
      if (tvEndBlockingList == null) {
        break missingId;
      }

      id = R.id.tvNameBlockingList;
      TextView tvNameBlockingList = ViewBindings.findChildViewById(rootView, id);
      if (tvNameBlockingList == null) {
        break missingId;
      }

      id = R.id.tvStatusBlockingList;
      TextView tvStatusBlockingList = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusBlockingList == null) {
        break missingId;
      }

      id = R.id.tvTimeBlockingList;
      TextView tvTimeBlockingList = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeBlockingList == null) {
        break missingId;
      }

      id = R.id.tvUsernameBlockingList;
      TextView tvUsernameBlockingList = ViewBindings.findChildViewById(rootView, id);
      if (tvUsernameBlockingList == null) {
        break missingId;
      }

      id = R.id.userImageBlockingList;
      CircleImageView userImageBlockingList = ViewBindings.findChildViewById(rootView, id);
      if (userImageBlockingList == null) {
        break missingId;
      }

      return new BlockingListItemBinding((CardView) rootView, btnUnblockUser, tvEndBlockingList,
          tvNameBlockingList, tvStatusBlockingList, tvTimeBlockingList, tvUsernameBlockingList,
          userImageBlockingList);
    }
    // Converts the int id to its resource name and throws a NullPointerException carrying it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
