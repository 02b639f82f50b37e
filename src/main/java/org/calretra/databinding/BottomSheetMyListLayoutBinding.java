/*
 * Binds the my-list bottom sheet, a LinearLayout root holding eight FloatingActionButtons. inflate
 * builds R.layout.bottom_sheet_my_list_layout and passes the root to bind. bind takes the root
 * itself as bottomSheetMyList and finds the eight buttons by id. Callers get either a complete
 * binding with every field set or a NullPointerException naming the first missing button.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.calretra.R;

public final class BottomSheetMyListLayoutBinding implements ViewBinding {
  /**
   * Same object as bottomSheetMyList; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomSheetMyList;

  @NonNull
  public final FloatingActionButton btnCompleteItLater;

  @NonNull
  public final FloatingActionButton btnFavoriteCharacters;

  @NonNull
  public final FloatingActionButton btnFavoriteMovie;

  @NonNull
  public final FloatingActionButton btnFavoriteTV;

  @NonNull
  public final FloatingActionButton btnLastViews;

  @NonNull
  public final FloatingActionButton btnWatchedDone;

  @NonNull
  public final FloatingActionButton btnWatchingNow;

  @NonNull
  public final FloatingActionButton btnWouldLikeWatchIT;

  /**
   * Private, so no instance can exist with a null button; bind is the only caller.
   */
  private BottomSheetMyListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheetMyList, @NonNull FloatingActionButton btnCompleteItLater,
      @NonNull FloatingActionButton btnFavoriteCharacters,
      @NonNull FloatingActionButton btnFavoriteMovie, @NonNull FloatingActionButton btnFavoriteTV,
      @NonNull FloatingActionButton btnLastViews, @NonNull FloatingActionButton btnWatchedDone,
      @NonNull FloatingActionButton btnWatchingNow,
      @NonNull FloatingActionButton btnWouldLikeWatchIT) {
    this.rootView = rootView;
    this.bottomSheetMyList = bottomSheetMyList;
    this.btnCompleteItLater = btnCompleteItLater;
    this.btnFavoriteCharacters = btnFavoriteCharacters;
    this.btnFavoriteMovie = btnFavoriteMovie;
    this.btnFavoriteTV = btnFavoriteTV;
    this.btnLastViews = btnLastViews;
    this.btnWatchedDone = btnWatchedDone;
    this.btnWatchingNow = btnWatchingNow;
    this.btnWouldLikeWatchIT = btnWouldLikeWatchIT;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMyListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetMyListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params during inflation without being attached. The separate addView
    // attaches when asked and needs parent to be non-null.
    View root = inflater.inflate(R.layout.bottom_sheet_my_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetMyListLayoutBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the id of the lookup that failed is still set after the
    // break.
    int id;
    missingId: {
      // The root is cast, not looked up, so it needs no null check, but a root of another type
      // throws ClassCastException.
      LinearLayout bottomSheetMyList = (LinearLayout) rootView;

      // Buttons are searched in this order, and the first null ends the search. Example: if
      // btnCompleteItLater through btnLastViews are found but btnWatchedDone is not, id equals
      // R.id.btnWatchedDone at the break, and btnWatchingNow and btnWouldLikeWatchIT are never
      // looked up.
      id = R.id.btnCompleteItLater;
      FloatingActionButton btnCompleteItLater = ViewBindings.findChildViewById(rootView, id);
      if (btnCompleteItLater == null) {
        break missingId;
      }

      id = R.id.btnFavoriteCharacters;
      FloatingActionButton btnFavoriteCharacters = ViewBindings.findChildViewById(rootView, id);
      if (btnFavoriteCharacters == null) {
        break missingId;
      }

      id = R.id.btnFavoriteMovie;
      FloatingActionButton btnFavoriteMovie = ViewBindings.findChildViewById(rootView, id);
      if (btnFavoriteMovie == null) {
        break missingId;
      }

      id = R.id.btnFavoriteTV;
      FloatingActionButton btnFavoriteTV = ViewBindings.findChildViewById(rootView, id);
      if (btnFavoriteTV == null) {
        break missingId;
      }

      id = R.id.btnLastViews;
      FloatingActionButton btnLastViews = ViewBindings.findChildViewById(rootView, id);
      if (btnLastViews == null) {
        break missingId;
      }

      id = R.id.btnWatchedDone;
      FloatingActionButton btnWatchedDone = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchedDone == null) {
        break missingId;
      }

      id = R.id.btnWatchingNow;
      FloatingActionButton btnWatchingNow = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchingNow == null) {
        break missingId;
      }

      id = R.id.btnWouldLikeWatchIT;
      FloatingActionButton btnWouldLikeWatchIT = ViewBindings.findChildViewById(rootView, id);
      if (btnWouldLikeWatchIT == null) {
        break missingId;
      }

      // Reached only when all eight buttons were found.
      return new BottomSheetMyListLayoutBinding((LinearLayout) rootView, bottomSheetMyList,
          btnCompleteItLater, btnFavoriteCharacters, btnFavoriteMovie, btnFavoriteTV, btnLastViews,
          btnWatchedDone, btnWatchingNow, btnWouldLikeWatchIT);
    }
    // The resource name of the failing id makes up the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
