/*
 * Binds a bottom sheet layout that offers four choices plus a title. Each choice is a LinearLayout
 * row with its own icon and label. inflate builds R.layout.bottom_sheet_layout and passes the root
 * to bind. bind uses the root itself as bottomSheet and looks up the other thirteen views by id.
 * The rows come in matching triples of linear, icon and tv fields for CompleteItLater,
 * DoneWatched, LikeToWatchIt and WatchingNow.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class BottomSheetLayoutBinding implements ViewBinding {
  /**
   * rootView and bottomSheet hold the same LinearLayout object, since bind passes the root for
   * both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final ImageView iconCompleteItLater;

  @NonNull
  public final ImageView iconDoneWatched;

  @NonNull
  public final ImageView iconLikeToWatchIt;

  @NonNull
  public final ImageView iconWatchingNow;

  @NonNull
  public final LinearLayout linearCompleteItLater;

  @NonNull
  public final LinearLayout linearDoneWatched;

  @NonNull
  public final LinearLayout linearLikeToWatchIt;

  @NonNull
  public final LinearLayout linearWatchingNow;

  @NonNull
  public final TextView tvCompleteItLater;

  @NonNull
  public final TextView tvDoneWatched;

  @NonNull
  public final TextView tvLikeToWatchIt;

  @NonNull
  public final TextView tvTitleBottomSheet;

  @NonNull
  public final TextView tvWatchingNow;

  /**
   * Private, so only bind calls this, after every lookup has returned a non-null view.
   */
  private BottomSheetLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull ImageView iconCompleteItLater,
      @NonNull ImageView iconDoneWatched, @NonNull ImageView iconLikeToWatchIt,
      @NonNull ImageView iconWatchingNow, @NonNull LinearLayout linearCompleteItLater,
      @NonNull LinearLayout linearDoneWatched, @NonNull LinearLayout linearLikeToWatchIt,
      @NonNull LinearLayout linearWatchingNow, @NonNull TextView tvCompleteItLater,
      @NonNull TextView tvDoneWatched, @NonNull TextView tvLikeToWatchIt,
      @NonNull TextView tvTitleBottomSheet, @NonNull TextView tvWatchingNow) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.iconCompleteItLater = iconCompleteItLater;
    this.iconDoneWatched = iconDoneWatched;
    this.iconLikeToWatchIt = iconLikeToWatchIt;
    this.iconWatchingNow = iconWatchingNow;
    this.linearCompleteItLater = linearCompleteItLater;
    this.linearDoneWatched = linearDoneWatched;
    this.linearLikeToWatchIt = linearLikeToWatchIt;
    this.linearWatchingNow = linearWatchingNow;
    this.tvCompleteItLater = tvCompleteItLater;
    this.tvDoneWatched = tvDoneWatched;
    this.tvLikeToWatchIt = tvLikeToWatchIt;
    this.tvTitleBottomSheet = tvTitleBottomSheet;
    this.tvWatchingNow = tvWatchingNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent with no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. Attaching, if asked, happens through addView, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetLayoutBinding bind(@NonNull View rootView) {
    // Declared before the block so the id of a failed lookup is still available after the break.
    int id;
    missingId: {
      // The root is not searched for by id but cast directly, so a root that is not a LinearLayout
      // throws ClassCastException here, before any lookup.
      LinearLayout bottomSheet = (LinearLayout) rootView;

      // Each step sets id, searches under rootView and breaks on null. Order decides the message:
      // icons are checked before rows and labels, so with iconCompleteItLater present but
      // iconDoneWatched and tvDoneWatched both absent, only iconDoneWatched is named.
      id = R.id.iconCompleteItLater;
      ImageView iconCompleteItLater = ViewBindings.findChildViewById(rootView, id);
      if (iconCompleteItLater == null) {
        break missingId;
      }

      id = R.id.iconDoneWatched;
      ImageView iconDoneWatched = ViewBindings.findChildViewById(rootView, id);
      if (iconDoneWatched == null) {
        break missingId;
      }

      id = R.id.iconLikeToWatchIt;
      ImageView iconLikeToWatchIt = ViewBindings.findChildViewById(rootView, id);
      if (iconLikeToWatchIt == null) {
        break missingId;
      }

      id = R.id.iconWatchingNow;
      ImageView iconWatchingNow = ViewBindings.findChildViewById(rootView, id);
      if (iconWatchingNow == null) {
        break missingId;
      }

      // The row containers come next, in the same order as the icons.
      id = R.id.linearCompleteItLater;
      LinearLayout linearCompleteItLater = ViewBindings.findChildViewById(rootView, id);
      if (linearCompleteItLater == null) {
        break missingId;
      }

      id = R.id.linearDoneWatched;
      LinearLayout linearDoneWatched = ViewBindings.findChildViewById(rootView, id);
      if (linearDoneWatched == null) {
        break missingId;
      }

      id = R.id.linearLikeToWatchIt;
      LinearLayout linearLikeToWatchIt = ViewBindings.findChildViewById(rootView, id);
      if (linearLikeToWatchIt == null) {
        break missingId;
      }

      id = R.id.linearWatchingNow;
      LinearLayout linearWatchingNow = ViewBindings.findChildViewById(rootView, id);
      if (linearWatchingNow == null) {
        break missingId;
      }

      // Labels, including the sheet title, are checked last.
      id = R.id.tvCompleteItLater;
      TextView tvCompleteItLater = ViewBindings.findChildViewById(rootView, id);
      if (tvCompleteItLater == null) {
        break missingId;
      }

      id = R.id.tvDoneWatched;
      TextView tvDoneWatched = ViewBindings.findChildViewById(rootView, id);
      if (tvDoneWatched == null) {
        break missingId;
      }

      id = R.id.tvLikeToWatchIt;
      TextView tvLikeToWatchIt = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeToWatchIt == null) {
        break missingId;
      }

      id = R.id.tvTitleBottomSheet;
      TextView tvTitleBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleBottomSheet == null) {
        break missingId;
      }

      id = R.id.tvWatchingNow;
      TextView tvWatchingNow = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchingNow == null) {
        break missingId;
      }

      // All thirteen lookups have passed; the root appears twice in the call, as rootView and as
      // bottomSheet.
      return new BottomSheetLayoutBinding((LinearLayout) rootView, bottomSheet, iconCompleteItLater,
          iconDoneWatched, iconLikeToWatchIt, iconWatchingNow, linearCompleteItLater,
          linearDoneWatched, linearLikeToWatchIt, linearWatchingNow, tvCompleteItLater,
          tvDoneWatched, tvLikeToWatchIt, tvTitleBottomSheet, tvWatchingNow);
    }
    // Resolves the failing id to its resource name and throws a NullPointerException with it, so
    // no partial binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
