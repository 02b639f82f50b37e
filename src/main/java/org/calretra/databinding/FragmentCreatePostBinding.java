/*
 * Binds the create-post layout to typed view references, so callers can reach each widget without
 * repeated id lookups. The inflate overloads inflate R.layout.fragment_create_post, optionally
 * attach the result to a parent, and hand the root to bind. bind resolves every required child by
 * id and passes them all to the private constructor. Because bind is the only caller of that
 * constructor, a binding either holds every view or is never created: the first missing id stops
 * the lookups and raises an exception naming that id. The object holds only final view references
 * and keeps no other state.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.calretra.R;

/**
 * Instances are immutable holders of references into one inflated hierarchy, so keeping a binding
 * keeps all of those views reachable.
 */
public final class FragmentCreatePostBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, exposed through getRoot; bind casts it to FrameLayout, so the
   * layout's top element has to be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnAddAnotherPoll;

  @NonNull
  public final MaterialButton btnAddPhoto;

  @NonNull
  public final MaterialButton btnCreatePost;

  @NonNull
  public final MaterialButton btnReloadCratePost;

  @NonNull
  public final MaterialCardView cardImageAddPoll;

  @NonNull
  public final CardView cardPostNote;

  @NonNull
  public final CheckBox checkboxCommentEnabled;

  @NonNull
  public final CheckBox checkboxSpoilerPost;

  @NonNull
  public final Chip chipAddPhoto;

  @NonNull
  public final Chip chipAddPoll;

  @NonNull
  public final ChipGroup chipGroupTypePost;

  @NonNull
  public final Chip chipWithoutPollOrPhoto;

  /**
   * edPoll1 through edPoll5 and their edPollNInputText wrappers are separate fields found by
   * separate ids; the binding keeps no array, so code that walks the poll inputs must name all
   * five pairs itself.
   */
  @NonNull
  public final TextInputEditText edPoll1;

  @NonNull
  public final TextInputLayout edPoll1InputText;

  @NonNull
  public final TextInputEditText edPoll2;

  @NonNull
  public final TextInputLayout edPoll2InputText;

  @NonNull
  public final TextInputEditText edPoll3;

  @NonNull
  public final TextInputLayout edPoll3InputText;

  @NonNull
  public final TextInputEditText edPoll4;

  @NonNull
  public final TextInputLayout edPoll4InputText;

  @NonNull
  public final TextInputEditText edPoll5;

  @NonNull
  public final TextInputLayout edPoll5InputText;

  @NonNull
  public final TextInputEditText edPostContent;

  @NonNull
  public final TextInputLayout edPostContentInputText;

  /**
   * The photo views come in four numbered sets of frameLayoutWeightPhoto, imageAddPhoto and
   * fabDeletePhoto, the first without a suffix and the rest suffixed 2 to 4; like the poll fields,
   * they are addressed one by one.
   */
  @NonNull
  public final FloatingActionButton fabDeletePhoto;

  @NonNull
  public final FloatingActionButton fabDeletePhoto2;

  @NonNull
  public final FloatingActionButton fabDeletePhoto3;

  @NonNull
  public final FloatingActionButton fabDeletePhoto4;

  @NonNull
  public final FrameLayout frameLayoutWeightPhoto;

  @NonNull
  public final FrameLayout frameLayoutWeightPhoto2;

  @NonNull
  public final FrameLayout frameLayoutWeightPhoto3;

  @NonNull
  public final FrameLayout frameLayoutWeightPhoto4;

  @NonNull
  public final ImageView imageAddPhoto;

  @NonNull
  public final ImageView imageAddPhoto2;

  @NonNull
  public final ImageView imageAddPhoto3;

  @NonNull
  public final ImageView imageAddPhoto4;

  @NonNull
  public final LinearLayout layoutReloadCratePost;

  @NonNull
  public final LinearLayout linearListPhoto;

  @NonNull
  public final LinearLayout linearPhotoOne;

  @NonNull
  public final LinearLayout linearPhotoTow;

  @NonNull
  public final NestedScrollView nestedScrollViewCreatePost;

  @NonNull
  public final ProgressBar progressBarCratePost;

  @NonNull
  public final TextView tvMinutesLeftToPost;

  @NonNull
  public final TextView tvPostNote;

  private FragmentCreatePostBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnAddAnotherPoll, @NonNull MaterialButton btnAddPhoto,
      @NonNull MaterialButton btnCreatePost, @NonNull MaterialButton btnReloadCratePost,
      @NonNull MaterialCardView cardImageAddPoll, @NonNull CardView cardPostNote,
      @NonNull CheckBox checkboxCommentEnabled, @NonNull CheckBox checkboxSpoilerPost,
      @NonNull Chip chipAddPhoto, @NonNull Chip chipAddPoll, @NonNull ChipGroup chipGroupTypePost,
      @NonNull Chip chipWithoutPollOrPhoto, @NonNull TextInputEditText edPoll1,
      @NonNull TextInputLayout edPoll1InputText, @NonNull TextInputEditText edPoll2,
      @NonNull TextInputLayout edPoll2InputText, @NonNull TextInputEditText edPoll3,
      @NonNull TextInputLayout edPoll3InputText, @NonNull TextInputEditText edPoll4,
      @NonNull TextInputLayout edPoll4InputText, @NonNull TextInputEditText edPoll5,
      @NonNull TextInputLayout edPoll5InputText, @NonNull TextInputEditText edPostContent,
      @NonNull TextInputLayout edPostContentInputText, @NonNull FloatingActionButton fabDeletePhoto,
      @NonNull FloatingActionButton fabDeletePhoto2, @NonNull FloatingActionButton fabDeletePhoto3,
      @NonNull FloatingActionButton fabDeletePhoto4, @NonNull FrameLayout frameLayoutWeightPhoto,
      @NonNull FrameLayout frameLayoutWeightPhoto2, @NonNull FrameLayout frameLayoutWeightPhoto3,
      @NonNull FrameLayout frameLayoutWeightPhoto4, @NonNull ImageView imageAddPhoto,
      @NonNull ImageView imageAddPhoto2, @NonNull ImageView imageAddPhoto3,
      @NonNull ImageView imageAddPhoto4, @NonNull LinearLayout layoutReloadCratePost,
      @NonNull LinearLayout linearListPhoto, @NonNull LinearLayout linearPhotoOne,
      @NonNull LinearLayout linearPhotoTow, @NonNull NestedScrollView nestedScrollViewCreatePost,
      @NonNull ProgressBar progressBarCratePost, @NonNull TextView tvMinutesLeftToPost,
      @NonNull TextView tvPostNote) {
    // Plain assignments in parameter order. Many parameters share a type, such as the four
    // MaterialButtons, so swapping two arguments in bind's call would still compile and silently
    // bind the wrong widget.
    this.rootView = rootView;
    this.btnAddAnotherPoll = btnAddAnotherPoll;
    this.btnAddPhoto = btnAddPhoto;
    this.btnCreatePost = btnCreatePost;
    this.btnReloadCratePost = btnReloadCratePost;
    this.cardImageAddPoll = cardImageAddPoll;
    this.cardPostNote = cardPostNote;
    this.checkboxCommentEnabled = checkboxCommentEnabled;
    this.checkboxSpoilerPost = checkboxSpoilerPost;
    this.chipAddPhoto = chipAddPhoto;
    this.chipAddPoll = chipAddPoll;
    this.chipGroupTypePost = chipGroupTypePost;
    this.chipWithoutPollOrPhoto = chipWithoutPollOrPhoto;
    this.edPoll1 = edPoll1;
    this.edPoll1InputText = edPoll1InputText;
    this.edPoll2 = edPoll2;
    this.edPoll2InputText = edPoll2InputText;
    this.edPoll3 = edPoll3;
    this.edPoll3InputText = edPoll3InputText;
    this.edPoll4 = edPoll4;
    this.edPoll4InputText = edPoll4InputText;
    this.edPoll5 = edPoll5;
    this.edPoll5InputText = edPoll5InputText;
    this.edPostContent = edPostContent;
    this.edPostContentInputText = edPostContentInputText;
    this.fabDeletePhoto = fabDeletePhoto;
    this.fabDeletePhoto2 = fabDeletePhoto2;
    this.fabDeletePhoto3 = fabDeletePhoto3;
    this.fabDeletePhoto4 = fabDeletePhoto4;
    this.frameLayoutWeightPhoto = frameLayoutWeightPhoto;
    this.frameLayoutWeightPhoto2 = frameLayoutWeightPhoto2;
    this.frameLayoutWeightPhoto3 = frameLayoutWeightPhoto3;
    this.frameLayoutWeightPhoto4 = frameLayoutWeightPhoto4;
    this.imageAddPhoto = imageAddPhoto;
    this.imageAddPhoto2 = imageAddPhoto2;
    this.imageAddPhoto3 = imageAddPhoto3;
    this.imageAddPhoto4 = imageAddPhoto4;
    this.layoutReloadCratePost = layoutReloadCratePost;
    this.linearListPhoto = linearListPhoto;
    this.linearPhotoOne = linearPhotoOne;
    this.linearPhotoTow = linearPhotoTow;
    this.nestedScrollViewCreatePost = nestedScrollViewCreatePost;
    this.progressBarCratePost = progressBarCratePost;
    this.tvMinutesLeftToPost = tvMinutesLeftToPost;
    this.tvPostNote = tvPostNote;
  }

  /**
   * Returns the same FrameLayout that was passed to bind, narrowing ViewBinding's return type so
   * callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the inflater cannot build layout
   * parameters for the root, and nothing is attached.
   */
  @NonNull
  public static FragmentCreatePostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null because it is dereferenced to add the root;
   * a null parent is accepted only together with false.
   */
  @NonNull
  public static FragmentCreatePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root instead of the parent, which
    // bind needs; a non-null parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_create_post, parent, false);
    // Attachment happens before bind, so if bind throws, the root has already been added to
    // parent.
    if (attachToParent) {
      // addView keeps the layout parameters the inflater derived from parent, so the root is laid
      // out as if inflated directly into it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child of rootView by id, in the fixed order below, and builds the
   * binding from them. ViewBindings.findChildViewById searches the descendants of rootView, not
   * rootView itself, and returns null when rootView is not a ViewGroup, so such a root fails on
   * the very first id.
   */
  @NonNull
  public static FragmentCreatePostBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any break leaves this block and skips the return, reaching the throw with id still holding
    // the lookup that failed. Only the first missing view is reported even when several are
    // absent, and reordering these blocks changes which one is named.
    missingId: {
      id = R.id.btnAddAnotherPoll;
      // The result is cast to the declared type on assignment, so a view that exists under this id
      // but has another class raises ClassCastException here instead of the missing-view error.
      MaterialButton btnAddAnotherPoll = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAnotherPoll == null) {
        break missingId;
      }

      id = R.id.btnAddPhoto;
      MaterialButton btnAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPhoto == null) {
        break missingId;
      }

      id = R.id.btnCreatePost;
      MaterialButton btnCreatePost = ViewBindings.findChildViewById(rootView, id);
      if (btnCreatePost == null) {
        break missingId;
      }

      id = R.id.btnReloadCratePost;
      MaterialButton btnReloadCratePost = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadCratePost == null) {
        break missingId;
      }

      id = R.id.cardImageAddPoll;
      MaterialCardView cardImageAddPoll = ViewBindings.findChildViewById(rootView, id);
      if (cardImageAddPoll == null) {
        break missingId;
      }

      id = R.id.cardPostNote;
      CardView cardPostNote = ViewBindings.findChildViewById(rootView, id);
      if (cardPostNote == null) {
        break missingId;
      }

      id = R.id.checkboxCommentEnabled;
      CheckBox checkboxCommentEnabled = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCommentEnabled == null) {
        break missingId;
      }

      id = R.id.checkboxSpoilerPost;
      CheckBox checkboxSpoilerPost = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSpoilerPost == null) {
        break missingId;
      }

      // Some ids are snake_case while the fields are camelCase, for example R.id.chip_add_photo
      // for chipAddPhoto, so a field name is not always the id to search for in the layout.
      id = R.id.chip_add_photo;
      Chip chipAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (chipAddPhoto == null) {
        break missingId;
      }

      id = R.id.chip_add_poll;
      Chip chipAddPoll = ViewBindings.findChildViewById(rootView, id);
      if (chipAddPoll == null) {
        break missingId;
      }

      id = R.id.chipGroupTypePost;
      ChipGroup chipGroupTypePost = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupTypePost == null) {
        break missingId;
      }

      id = R.id.chip_without_poll_or_photo;
      Chip chipWithoutPollOrPhoto = ViewBindings.findChildViewById(rootView, id);
      if (chipWithoutPollOrPhoto == null) {
        break missingId;
      }

      id = R.id.edPoll1;
      TextInputEditText edPoll1 = ViewBindings.findChildViewById(rootView, id);
      if (edPoll1 == null) {
        break missingId;
      }

      id = R.id.edPoll1InputText;
      TextInputLayout edPoll1InputText = ViewBindings.findChildViewById(rootView, id);
      if (edPoll1InputText == null) {
        break missingId;
      }

      id = R.id.edPoll2;
      TextInputEditText edPoll2 = ViewBindings.findChildViewById(rootView, id);
      if (edPoll2 == null) {
        break missingId;
      }

      id = R.id.edPoll2InputText;
      TextInputLayout edPoll2InputText = ViewBindings.findChildViewById(rootView, id);
      if (edPoll2InputText == null) {
        break missingId;
      }

      id = R.id.edPoll3;
      TextInputEditText edPoll3 = ViewBindings.findChildViewById(rootView, id);
      if (edPoll3 == null) {
        break missingId;
      }

      id = R.id.edPoll3InputText;
      TextInputLayout edPoll3InputText = ViewBindings.findChildViewById(rootView, id);
      if (edPoll3InputText == null) {
        break missingId;
      }

      id = R.id.edPoll4;
      TextInputEditText edPoll4 = ViewBindings.findChildViewById(rootView, id);
      if (edPoll4 == null) {
        break missingId;
      }

      id = R.id.edPoll4InputText;
      TextInputLayout edPoll4InputText = ViewBindings.findChildViewById(rootView, id);
      if (edPoll4InputText == null) {
        break missingId;
      }

      id = R.id.edPoll5;
      TextInputEditText edPoll5 = ViewBindings.findChildViewById(rootView, id);
      if (edPoll5 == null) {
        break missingId;
      }

      id = R.id.edPoll5InputText;
      TextInputLayout edPoll5InputText = ViewBindings.findChildViewById(rootView, id);
      if (edPoll5InputText == null) {
        break missingId;
      }

      id = R.id.edPostContent;
      TextInputEditText edPostContent = ViewBindings.findChildViewById(rootView, id);
      if (edPostContent == null) {
        break missingId;
      }

      id = R.id.edPostContentInputText;
      TextInputLayout edPostContentInputText = ViewBindings.findChildViewById(rootView, id);
      if (edPostContentInputText == null) {
        break missingId;
      }

      id = R.id.fabDeletePhoto;
      FloatingActionButton fabDeletePhoto = ViewBindings.findChildViewById(rootView, id);
      if (fabDeletePhoto == null) {
        break missingId;
      }

      id = R.id.fabDeletePhoto2;
      FloatingActionButton fabDeletePhoto2 = ViewBindings.findChildViewById(rootView, id);
      if (fabDeletePhoto2 == null) {
        break missingId;
      }

      id = R.id.fabDeletePhoto3;
      FloatingActionButton fabDeletePhoto3 = ViewBindings.findChildViewById(rootView, id);
      if (fabDeletePhoto3 == null) {
        break missingId;
      }

      id = R.id.fabDeletePhoto4;
      FloatingActionButton fabDeletePhoto4 = ViewBindings.findChildViewById(rootView, id);
      if (fabDeletePhoto4 == null) {
        break missingId;
      }

      id = R.id.frameLayoutWeightPhoto;
      FrameLayout frameLayoutWeightPhoto = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutWeightPhoto == null) {
        break missingId;
      }

      id = R.id.frameLayoutWeightPhoto2;
      FrameLayout frameLayoutWeightPhoto2 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutWeightPhoto2 == null) {
        break missingId;
      }

      id = R.id.frameLayoutWeightPhoto3;
      FrameLayout frameLayoutWeightPhoto3 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutWeightPhoto3 == null) {
        break missingId;
      }

      id = R.id.frameLayoutWeightPhoto4;
      FrameLayout frameLayoutWeightPhoto4 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutWeightPhoto4 == null) {
        break missingId;
      }

      id = R.id.imageAddPhoto;
      ImageView imageAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imageAddPhoto == null) {
        break missingId;
      }

      id = R.id.imageAddPhoto2;
      ImageView imageAddPhoto2 = ViewBindings.findChildViewById(rootView, id);
      if (imageAddPhoto2 == null) {
        break missingId;
      }

      id = R.id.imageAddPhoto3;
      ImageView imageAddPhoto3 = ViewBindings.findChildViewById(rootView, id);
      if (imageAddPhoto3 == null) {
        break missingId;
      }

      id = R.id.imageAddPhoto4;
      ImageView imageAddPhoto4 = ViewBindings.findChildViewById(rootView, id);
      if (imageAddPhoto4 == null) {
        break missingId;
      }

      id = R.id.layoutReloadCratePost;
      LinearLayout layoutReloadCratePost = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadCratePost == null) {
        break missingId;
      }

      id = R.id.linearListPhoto;
      LinearLayout linearListPhoto = ViewBindings.findChildViewById(rootView, id);
      if (linearListPhoto == null) {
        break missingId;
      }

      id = R.id.linearPhotoOne;
      LinearLayout linearPhotoOne = ViewBindings.findChildViewById(rootView, id);
      if (linearPhotoOne == null) {
        break missingId;
      }

      id = R.id.linearPhotoTow;
      LinearLayout linearPhotoTow = ViewBindings.findChildViewById(rootView, id);
      if (linearPhotoTow == null) {
        break missingId;
      }

      id = R.id.nestedScrollViewCreatePost;
      NestedScrollView nestedScrollViewCreatePost = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewCreatePost == null) {
        break missingId;
      }

      id = R.id.progressBarCratePost;
      ProgressBar progressBarCratePost = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCratePost == null) {
        break missingId;
      }

      id = R.id.tvMinutesLeftToPost;
      TextView tvMinutesLeftToPost = ViewBindings.findChildViewById(rootView, id);
      if (tvMinutesLeftToPost == null) {
        break missingId;
      }

      // Last lookup; once it succeeds, control falls through to the return with every local set.
      id = R.id.tvPostNote;
      TextView tvPostNote = ViewBindings.findChildViewById(rootView, id);
      if (tvPostNote == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast to FrameLayout comes after them, so a
      // root of another ViewGroup type passes every lookup and then fails here with
      // ClassCastException.
      return new FragmentCreatePostBinding((FrameLayout) rootView, btnAddAnotherPoll, btnAddPhoto,
          btnCreatePost, btnReloadCratePost, cardImageAddPoll, cardPostNote, checkboxCommentEnabled,
          checkboxSpoilerPost, chipAddPhoto, chipAddPoll, chipGroupTypePost, chipWithoutPollOrPhoto,
          edPoll1, edPoll1InputText, edPoll2, edPoll2InputText, edPoll3, edPoll3InputText, edPoll4,
          edPoll4InputText, edPoll5, edPoll5InputText, edPostContent, edPostContentInputText,
          fabDeletePhoto, fabDeletePhoto2, fabDeletePhoto3, fabDeletePhoto4, frameLayoutWeightPhoto,
          frameLayoutWeightPhoto2, frameLayoutWeightPhoto3, frameLayoutWeightPhoto4, imageAddPhoto,
          imageAddPhoto2, imageAddPhoto3, imageAddPhoto4, layoutReloadCratePost, linearListPhoto,
          linearPhotoOne, linearPhotoTow, nestedScrollViewCreatePost, progressBarCratePost,
          tvMinutesLeftToPost, tvPostNote);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, a layout
    // that has btnAddAnotherPoll but lacks btnAddPhoto breaks at the second lookup, and the
    // message ends with the name of R.id.btnAddPhoto.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a binding with gaps.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
