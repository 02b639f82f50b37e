/*
 * Binds the item_downloads layout, a CardView with a delete icon, a SimpleDraweeView image, a
 * progress bar and three text lines, to typed final fields. inflate builds the tree and passes it
 * to bind. bind resolves the six ids in order and throws naming the first one absent; otherwise it
 * hands all six views plus the root to the private constructor.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

import org.calretra.R;

@SuppressWarnings("all")
public final class ItemDownloadsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnDelete;

  /**
   * A SimpleDraweeView, the image view of the Fresco library; this binding only stores the
   * reference and does no image loading.
   */
  @NonNull
  public final SimpleDraweeView imageEPDownloads;

  @NonNull
  public final ProgressBar progressMyList;

  @NonNull
  public final TextView textGenres;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textType;

  private ItemDownloadsBinding(@NonNull CardView rootView, @NonNull ImageView btnDelete,
      @NonNull SimpleDraweeView imageEPDownloads, @NonNull ProgressBar progressMyList,
      @NonNull TextView textGenres, @NonNull TextView textName, @NonNull TextView textType) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.imageEPDownloads = imageEPDownloads;
    this.progressMyList = progressMyList;
    this.textGenres = textGenres;
    this.textName = textName;
    this.textType = textType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Leaves the view unattached and without a parent to supply layout params.
   */
  @NonNull
  public static ItemDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached, with parent used only for layout params; attachToParent true
    // then adds it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_downloads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The same id name btn_delete is looked up in ItemDownloadsV2Binding, so both layouts
      // resolve to the same R.id value. Within each layout the lookup is scoped to that root's
      // children.
      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.image_EP_downloads;
      SimpleDraweeView imageEPDownloads = ViewBindings.findChildViewById(rootView, id);
      if (imageEPDownloads == null) {
        break missingId;
      }

      id = R.id.progress_myList;
      ProgressBar progressMyList = ViewBindings.findChildViewById(rootView, id);
      if (progressMyList == null) {
        break missingId;
      }

      id = R.id.text_genres;
      TextView textGenres = ViewBindings.findChildViewById(rootView, id);
      if (textGenres == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_type;
      TextView textType = ViewBindings.findChildViewById(rootView, id);
      if (textType == null) {
        break missingId;
      }

      // Requires the root of item_downloads to be a CardView; any other type throws
      // ClassCastException at this cast.
      return new ItemDownloadsBinding((CardView) rootView, btnDelete, imageEPDownloads,
          progressMyList, textGenres, textName, textType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing text_type yields "Missing required view with ID:
    // org.calretra:id/text_type".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
