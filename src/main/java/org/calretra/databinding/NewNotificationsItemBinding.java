/*
 * Exposes the new_notifications_item layout through final fields: a CardView root with an
 * ImageView, a LinkConsumableTextView and a TextView. The inflate overloads create the tree and
 * call bind. bind resolves btnMoreNotification, tvNameNotification and tvTimeNotification in that
 * order and builds the object only when all three exist. It uses the same ids and field types as
 * NotificationItemBinding but inflates a different layout.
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

import com.klinker.android.link_builder.LinkConsumableTextView;

import org.calretra.R;

public final class NewNotificationsItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnMoreNotification;

  @NonNull
  public final LinkConsumableTextView tvNameNotification;

  @NonNull
  public final TextView tvTimeNotification;

  private NewNotificationsItemBinding(@NonNull CardView rootView,
      @NonNull ImageView btnMoreNotification,
      @NonNull LinkConsumableTextView tvNameNotification, @NonNull TextView tvTimeNotification) {
    this.rootView = rootView;
    this.btnMoreNotification = btnMoreNotification;
    this.tvNameNotification = tvNameNotification;
    this.tvTimeNotification = tvTimeNotification;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewNotificationsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewNotificationsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflating, not by the inflater. A true value needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.new_notifications_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewNotificationsItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnMoreNotification;
      ImageView btnMoreNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreNotification == null) {
        break missingId;
      }

      id = R.id.tvNameNotification;
      // The lookup result is cast to the variable's type. A view with this id that is not a
      // LinkConsumableTextView therefore fails here with ClassCastException instead of counting as
      // missing.
      LinkConsumableTextView tvNameNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvNameNotification == null) {
        break missingId;
      }

      id = R.id.tvTimeNotification;
      TextView tvTimeNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeNotification == null) {
        break missingId;
      }

      // rootView must be a CardView for this cast to succeed.
      return new NewNotificationsItemBinding((CardView) rootView, btnMoreNotification,
          tvNameNotification, tvTimeNotification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
