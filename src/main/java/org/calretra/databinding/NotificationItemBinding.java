/*
 * Gives typed access to the notification_item layout: a CardView root with an ImageView, a
 * LinkConsumableTextView and a TextView. The inflate overloads build the tree and call bind, which
 * checks the three children in order. bind either returns a fully set binding or throws, naming
 * the first absent id. Its ids and types match NewNotificationsItemBinding; only the inflated
 * layout differs.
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

public final class NotificationItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnMoreNotification;

  @NonNull
  public final LinkConsumableTextView tvNameNotification;

  @NonNull
  public final TextView tvTimeNotification;

  private NotificationItemBinding(@NonNull CardView rootView,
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
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root comes back without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only sets layout params. With attachToParent true, the root is added
    // below and parent must be non-null.
    View root = inflater.inflate(R.layout.notification_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    // If both the button and the time text are missing, the exception names btnMoreNotification,
    // because it is checked first.
    missingId: {
      id = R.id.btnMoreNotification;
      ImageView btnMoreNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreNotification == null) {
        break missingId;
      }

      id = R.id.tvNameNotification;
      LinkConsumableTextView tvNameNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvNameNotification == null) {
        break missingId;
      }

      id = R.id.tvTimeNotification;
      TextView tvTimeNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeNotification == null) {
        break missingId;
      }

      return new NotificationItemBinding((CardView) rootView, btnMoreNotification,
          tvNameNotification, tvTimeNotification);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
