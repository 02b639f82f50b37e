/*
 * Holds direct references to the views of the fragment_news_details layout, so callers can reach
 * them without repeated lookups. Both inflate overloads end in bind, and a caller can also hand an
 * already inflated root to bind directly. bind looks up fifteen child views by id in a fixed order
 * and builds the object only when every lookup has succeeded. The first missing view aborts with a
 * NullPointerException naming its id. An instance keeps no state beyond these final references,
 * and getRoot returns the scroll view that was inflated.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.calretra.R;

public final class FragmentNewsDetailsBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to NestedScrollView, so a root of
   * another type fails with ClassCastException, and it does so only after all child lookups have
   * passed.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FloatingActionButton fabCommentNews;

  @NonNull
  public final FloatingActionButton fabShareNews;

  @NonNull
  public final FrameLayout frameLayoutTrailerImageNews;

  @NonNull
  public final FrameLayout frameLayoutTrailerImageNews2;

  @NonNull
  public final SimpleDraweeView imageNews;

  @NonNull
  public final SimpleDraweeView imageNews2;

  @NonNull
  public final SimpleDraweeView imageNews3;

  @NonNull
  public final SimpleDraweeView imageNewsCenterCrop2;

  @NonNull
  public final SimpleDraweeView imageNewsCenterCrop3;

  @NonNull
  public final ExpandableTextView textNews;

  @NonNull
  public final ExpandableTextView textNews2;

  @NonNull
  public final TextView timeNews;

  @NonNull
  public final TextView titleNews;

  @NonNull
  public final SimpleDraweeView trailerImageNews;

  @NonNull
  public final SimpleDraweeView trailerImageNews2;

  /**
   * Argument order must match the call in bind, because several parameters share a type:
   * imageNews2 and imageNews3 are both SimpleDraweeView, so swapping them would compile and wire
   * each field to the other view.
   */
  private FragmentNewsDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull FloatingActionButton fabCommentNews, @NonNull FloatingActionButton fabShareNews,
      @NonNull FrameLayout frameLayoutTrailerImageNews,
      @NonNull FrameLayout frameLayoutTrailerImageNews2, @NonNull SimpleDraweeView imageNews,
      @NonNull SimpleDraweeView imageNews2, @NonNull SimpleDraweeView imageNews3,
      @NonNull SimpleDraweeView imageNewsCenterCrop2,
      @NonNull SimpleDraweeView imageNewsCenterCrop3, @NonNull ExpandableTextView textNews,
      @NonNull ExpandableTextView textNews2, @NonNull TextView timeNews,
      @NonNull TextView titleNews, @NonNull SimpleDraweeView trailerImageNews,
      @NonNull SimpleDraweeView trailerImageNews2) {
    this.rootView = rootView;
    this.fabCommentNews = fabCommentNews;
    this.fabShareNews = fabShareNews;
    this.frameLayoutTrailerImageNews = frameLayoutTrailerImageNews;
    this.frameLayoutTrailerImageNews2 = frameLayoutTrailerImageNews2;
    this.imageNews = imageNews;
    this.imageNews2 = imageNews2;
    this.imageNews3 = imageNews3;
    this.imageNewsCenterCrop2 = imageNewsCenterCrop2;
    this.imageNewsCenterCrop3 = imageNewsCenterCrop3;
    this.textNews = textNews;
    this.textNews2 = textNews2;
    this.timeNews = timeNews;
    this.titleNews = titleNews;
    this.trailerImageNews = trailerImageNews;
    this.trailerImageNews2 = trailerImageNews2;
  }

  /**
   * Declares the narrower NestedScrollView return type that the ViewBinding interface allows, so
   * callers get scroll-view methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the returned root is detached and its layout
    // params are not taken from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view by hand keeps root as the inflated
    // layout itself. With true, LayoutInflater would return the parent instead, and bind would
    // search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_news_details, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so when a null check breaks out of this block, id
    // holds exactly the id that was not found. Lookups run in declaration order and stop at the
    // first miss: if imageNews2 is absent, the five lookups before it succeed, the break fires
    // with id set to R.id.imageNews2, and the views after it are never searched.
    missingId: {
      id = R.id.fabCommentNews;
      // findChildViewById searches the descendants of rootView and returns the first match or
      // null. The result is cast to the declared type, so a view with this id but another class
      // throws ClassCastException instead of reaching the null check.
      FloatingActionButton fabCommentNews = ViewBindings.findChildViewById(rootView, id);
      if (fabCommentNews == null) {
        break missingId;
      }

      id = R.id.fabShareNews;
      FloatingActionButton fabShareNews = ViewBindings.findChildViewById(rootView, id);
      if (fabShareNews == null) {
        break missingId;
      }

      id = R.id.frameLayoutTrailerImageNews;
      FrameLayout frameLayoutTrailerImageNews = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutTrailerImageNews == null) {
        break missingId;
      }

      id = R.id.frameLayoutTrailerImageNews2;
      FrameLayout frameLayoutTrailerImageNews2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutTrailerImageNews2 == null) {
        break missingId;
      }

      id = R.id.imageNews;
      SimpleDraweeView imageNews = ViewBindings.findChildViewById(rootView, id);
      if (imageNews == null) {
        break missingId;
      }

      id = R.id.imageNews2;
      SimpleDraweeView imageNews2 = ViewBindings.findChildViewById(rootView, id);
      if (imageNews2 == null) {
        break missingId;
      }

      id = R.id.imageNews3;
      SimpleDraweeView imageNews3 = ViewBindings.findChildViewById(rootView, id);
      if (imageNews3 == null) {
        break missingId;
      }

      id = R.id.imageNewsCenterCrop2;
      SimpleDraweeView imageNewsCenterCrop2 = ViewBindings.findChildViewById(rootView, id);
      if (imageNewsCenterCrop2 == null) {
        break missingId;
      }

      id = R.id.imageNewsCenterCrop3;
      SimpleDraweeView imageNewsCenterCrop3 = ViewBindings.findChildViewById(rootView, id);
      if (imageNewsCenterCrop3 == null) {
        break missingId;
      }

      id = R.id.textNews;
      ExpandableTextView textNews = ViewBindings.findChildViewById(rootView, id);
      if (textNews == null) {
        break missingId;
      }

      id = R.id.textNews2;
      ExpandableTextView textNews2 = ViewBindings.findChildViewById(rootView, id);
      if (textNews2 == null) {
        break missingId;
      }

      id = R.id.timeNews;
      TextView timeNews = ViewBindings.findChildViewById(rootView, id);
      if (timeNews == null) {
        break missingId;
      }

      id = R.id.titleNews;
      TextView titleNews = ViewBindings.findChildViewById(rootView, id);
      if (titleNews == null) {
        break missingId;
      }

      id = R.id.trailerImageNews;
      SimpleDraweeView trailerImageNews = ViewBindings.findChildViewById(rootView, id);
      if (trailerImageNews == null) {
        break missingId;
      }

      id = R.id.trailerImageNews2;
      SimpleDraweeView trailerImageNews2 = ViewBindings.findChildViewById(rootView, id);
      if (trailerImageNews2 == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null, which is what lets every field
      // carry @NonNull.
      return new FragmentNewsDetailsBinding((NestedScrollView) rootView, fabCommentNews,
          fabShareNews, frameLayoutTrailerImageNews, frameLayoutTrailerImageNews2, imageNews,
          imageNews2, imageNews3, imageNewsCenterCrop2, imageNewsCenterCrop3, textNews, textNews2,
          timeNews, titleNews, trailerImageNews, trailerImageNews2);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding is returned on this path, so a caller never receives a partly filled object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
