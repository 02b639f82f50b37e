/*
 * Gives typed access to the five child views of the item_servers layout, whose root must be a
 * RelativeLayout. inflate builds the tree from the layout and passes it to bind. bind resolves
 * btn_getUrl, the two server icons and the two text views in that order, and constructs the holder
 * only if all are found. The first missing id is named in a NullPointerException.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import org.calretra.R;

public final class ItemServersBinding implements ViewBinding {
  /**
   * Returned by getRoot, which narrows the ViewBinding return type to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as MaterialButton, so the view under btn_getUrl must be that class or its assignment in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final MaterialButton btnGetUrl;

  @NonNull
  public final ImageView iconServerDone;

  @NonNull
  public final ImageView iconServerError;

  @NonNull
  public final TextView tvNameServer;

  @NonNull
  public final TextView tvQualityServer;

  private ItemServersBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton btnGetUrl,
      @NonNull ImageView iconServerDone, @NonNull ImageView iconServerError,
      @NonNull TextView tvNameServer, @NonNull TextView tvQualityServer) {
    this.rootView = rootView;
    this.btnGetUrl = btnGetUrl;
    this.iconServerDone = iconServerDone;
    this.iconServerError = iconServerError;
    this.tvNameServer = tvNameServer;
    this.tvQualityServer = tvQualityServer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServersBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root gets no layout params from a container until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the view is added here instead,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_servers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServersBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If icon_server_error is absent, for example, the break leaves id at that lookup, the two
    // text views are never searched, and the throw below reports icon_server_error.
    missingId: {
      id = R.id.btn_getUrl;
      MaterialButton btnGetUrl = ViewBindings.findChildViewById(rootView, id);
      if (btnGetUrl == null) {
        break missingId;
      }

      id = R.id.icon_server_done;
      ImageView iconServerDone = ViewBindings.findChildViewById(rootView, id);
      if (iconServerDone == null) {
        break missingId;
      }

      id = R.id.icon_server_error;
      ImageView iconServerError = ViewBindings.findChildViewById(rootView, id);
      if (iconServerError == null) {
        break missingId;
      }

      id = R.id.tv_name_server;
      TextView tvNameServer = ViewBindings.findChildViewById(rootView, id);
      if (tvNameServer == null) {
        break missingId;
      }

      id = R.id.tv_quality_server;
      TextView tvQualityServer = ViewBindings.findChildViewById(rootView, id);
      if (tvQualityServer == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here even after all children were found.
      return new ItemServersBinding((RelativeLayout) rootView, btnGetUrl, iconServerDone,
          iconServerError, tvNameServer, tvQualityServer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
