/*
 * Binds the item_downloads_v2 layout, a CardView holding nine views, to typed final fields: a
 * delete icon, a re-download MaterialButton, a frame layout, an image, a progress bar and four
 * text views. Callers use inflate, which builds the tree and calls bind, or call bind on an
 * existing root. bind checks the nine ids in the order written and stops at the first that is
 * absent, throwing with its resource name. Otherwise every found view, plus the root, goes to the
 * private constructor, so no field is ever null.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.button.MaterialButton;

import org.calretra.R;

@SuppressWarnings("all")
public final class ItemDownloadsV2Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnDelete;

  /**
   * Typed as MaterialButton, so the layout must declare that class for btn_reDownload; a plain
   * Button there would fail with ClassCastException during bind.
   */
  @NonNull
  public final MaterialButton btnReDownload;

  @NonNull
  public final FrameLayout frameLayoutDeleteDownloaded;

  @NonNull
  public final SimpleDraweeView imageEPDownloadsV2;

  @NonNull
  public final TextView itemTextDownloading;

  @NonNull
  public final ProgressBar progressDownload;

  @NonNull
  public final TextView textDownloadFailed;

  @NonNull
  public final TextView textNameEpDownloads;

  @NonNull
  public final TextView textNameSeriesDownloads;

  /**
   * Private: only bind calls it, after all nine lookups succeed, which keeps the NonNull
   * annotations accurate.
   */
  private ItemDownloadsV2Binding(@NonNull CardView rootView, @NonNull ImageView btnDelete,
      @NonNull MaterialButton btnReDownload, @NonNull FrameLayout frameLayoutDeleteDownloaded,
      @NonNull SimpleDraweeView imageEPDownloadsV2, @NonNull TextView itemTextDownloading,
      @NonNull ProgressBar progressDownload, @NonNull TextView textDownloadFailed,
      @NonNull TextView textNameEpDownloads, @NonNull TextView textNameSeriesDownloads) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnReDownload = btnReDownload;
    this.frameLayoutDeleteDownloaded = frameLayoutDeleteDownloaded;
    this.imageEPDownloadsV2 = imageEPDownloadsV2;
    this.itemTextDownloading = itemTextDownloading;
    this.progressDownload = progressDownload;
    this.textDownloadFailed = textDownloadFailed;
    this.textNameEpDownloads = textNameEpDownloads;
    this.textNameSeriesDownloads = textNameSeriesDownloads;
  }

  /**
   * Returns the CardView root as stored, so callers can add it to a list or container directly.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadsV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent layout params and stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; attaching is done separately below, and a
    // true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_downloads_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadsV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // Same id name as in ItemDownloadsBinding; the search only covers views under this root, so
      // the two layouts do not interfere.
      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_reDownload;
      MaterialButton btnReDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnReDownload == null) {
        break missingId;
      }

      id = R.id.frameLayoutDeleteDownloaded;
      FrameLayout frameLayoutDeleteDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutDeleteDownloaded == null) {
        break missingId;
      }

      id = R.id.image_EP_downloads_v2;
      SimpleDraweeView imageEPDownloadsV2 = ViewBindings.findChildViewById(rootView, id);
      if (imageEPDownloadsV2 == null) {
        break missingId;
      }

      id = R.id.item_text_downloading;
      TextView itemTextDownloading = ViewBindings.findChildViewById(rootView, id);
      if (itemTextDownloading == null) {
        break missingId;
      }

      id = R.id.progressDownload;
      ProgressBar progressDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressDownload == null) {
        break missingId;
      }

      id = R.id.text_download_failed;
      TextView textDownloadFailed = ViewBindings.findChildViewById(rootView, id);
      if (textDownloadFailed == null) {
        break missingId;
      }

      id = R.id.text_name_ep_downloads;
      TextView textNameEpDownloads = ViewBindings.findChildViewById(rootView, id);
      if (textNameEpDownloads == null) {
        break missingId;
      }

      id = R.id.text_name_series_downloads;
      TextView textNameSeriesDownloads = ViewBindings.findChildViewById(rootView, id);
      if (textNameSeriesDownloads == null) {
        break missingId;
      }

      // Casting requires the item_downloads_v2 root to be a CardView, otherwise ClassCastException
      // is thrown here instead of the missing-view message.
      return new ItemDownloadsV2Binding((CardView) rootView, btnDelete, btnReDownload,
          frameLayoutDeleteDownloaded, imageEPDownloadsV2, itemTextDownloading, progressDownload,
          textDownloadFailed, textNameEpDownloads, textNameSeriesDownloads);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing progressDownload gives "Missing required view with ID:
    // org.calretra:id/progressDownload".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
