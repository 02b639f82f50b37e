/*
 * Binds R.layout.fragment_character_details, exposing its FrameLayout root and fifteen child
 * views. These include three floating action buttons, two RecyclerViews with two ProgressBars, a
 * SimpleDraweeView and an ExpandableTextView. inflate builds the tree and calls bind, which
 * resolves the fifteen IDs in declaration order. The constructor runs only when every lookup
 * returned a view, so no field is ever null. A missing view stops the lookups at once and raises a
 * NullPointerException carrying that ID's resource name.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.calretra.R;

public final class FragmentCharacterDetailsBinding implements ViewBinding {
  /**
   * This is the layout root returned by getRoot, distinct from frameLayoutProgressBar.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Like every view field here, final and assigned exactly once in the constructor.
   */
  @NonNull
  public final CardView cardInfoCharacter;

  @NonNull
  public final FloatingActionButton fabCommentCharacter;

  @NonNull
  public final FloatingActionButton fabFavoriteCharacter;

  @NonNull
  public final FloatingActionButton fabShareCharacter;

  /**
   * A FrameLayout found among the root's descendants, not the root itself, since findChildViewById
   * searches the root's children.
   */
  @NonNull
  public final FrameLayout frameLayoutProgressBar;

  /**
   * Image view class from the Fresco library. The layout must declare this class, or a subclass,
   * at this ID for bind to succeed.
   */
  @NonNull
  public final SimpleDraweeView imageCharacterDetails;

  @NonNull
  public final ProgressBar progressBarAnimeSimilar;

  @NonNull
  public final ProgressBar progressBarVoiceActors;

  @NonNull
  public final RecyclerView recyclerViewAnimeSimilar;

  @NonNull
  public final RecyclerView recyclerViewVoiceActors;

  @NonNull
  public final TextView tvCharacterNameDetails;

  @NonNull
  public final TextView tvCountLikedCharacter;

  /**
   * Declared as the library's ExpandableTextView, so the lookup succeeds only if the layout uses
   * that class at this ID.
   */
  @NonNull
  public final ExpandableTextView tvInfoCharacter;

  @NonNull
  public final TextView tvNoVoice;

  @NonNull
  public final TextView tvTitleInfoCharacter;

  /**
   * Private; bind passes each looked-up view in the same order the fields are declared.
   */
  private FragmentCharacterDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardInfoCharacter, @NonNull FloatingActionButton fabCommentCharacter,
      @NonNull FloatingActionButton fabFavoriteCharacter,
      @NonNull FloatingActionButton fabShareCharacter,
      @NonNull FrameLayout frameLayoutProgressBar,
      @NonNull SimpleDraweeView imageCharacterDetails,
      @NonNull ProgressBar progressBarAnimeSimilar, @NonNull ProgressBar progressBarVoiceActors,
      @NonNull RecyclerView recyclerViewAnimeSimilar,
      @NonNull RecyclerView recyclerViewVoiceActors,
      @NonNull TextView tvCharacterNameDetails, @NonNull TextView tvCountLikedCharacter,
      @NonNull ExpandableTextView tvInfoCharacter, @NonNull TextView tvNoVoice,
      @NonNull TextView tvTitleInfoCharacter) {
    // Stores references only; no listeners or state are set on the views here.
    this.rootView = rootView;
    this.cardInfoCharacter = cardInfoCharacter;
    this.fabCommentCharacter = fabCommentCharacter;
    this.fabFavoriteCharacter = fabFavoriteCharacter;
    this.fabShareCharacter = fabShareCharacter;
    this.frameLayoutProgressBar = frameLayoutProgressBar;
    this.imageCharacterDetails = imageCharacterDetails;
    this.progressBarAnimeSimilar = progressBarAnimeSimilar;
    this.progressBarVoiceActors = progressBarVoiceActors;
    this.recyclerViewAnimeSimilar = recyclerViewAnimeSimilar;
    this.recyclerViewVoiceActors = recyclerViewVoiceActors;
    this.tvCharacterNameDetails = tvCharacterNameDetails;
    this.tvCountLikedCharacter = tvCountLikedCharacter;
    this.tvInfoCharacter = tvInfoCharacter;
    this.tvNoVoice = tvNoVoice;
    this.tvTitleInfoCharacter = tvTitleInfoCharacter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCharacterDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root receives no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCharacterDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the call returns the layout's root instead of parent.
    View root = inflater.inflate(R.layout.fragment_character_details, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCharacterDetailsBinding bind(@NonNull View rootView) {
    // Updated before each lookup; on a break it holds the ID that came back null.
    int id;
    // Breaking from this labelled block bypasses the constructor call and lands on the throw.
    missingId: {
      id = R.id.cardInfoCharacter;
      CardView cardInfoCharacter = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoCharacter == null) {
        break missingId;
      }

      id = R.id.fabCommentCharacter;
      // The assignment casts the found view. A view of another class under this ID throws
      // ClassCastException instead of breaking out.
      FloatingActionButton fabCommentCharacter = ViewBindings.findChildViewById(rootView, id);
      if (fabCommentCharacter == null) {
        break missingId;
      }

      id = R.id.fabFavoriteCharacter;
      FloatingActionButton fabFavoriteCharacter = ViewBindings.findChildViewById(rootView, id);
      if (fabFavoriteCharacter == null) {
        break missingId;
      }

      id = R.id.fabShareCharacter;
      FloatingActionButton fabShareCharacter = ViewBindings.findChildViewById(rootView, id);
      if (fabShareCharacter == null) {
        break missingId;
      }

      id = R.id.frameLayoutProgressBar;
      FrameLayout frameLayoutProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutProgressBar == null) {
        break missingId;
      }

      id = R.id.imageCharacterDetails;
      SimpleDraweeView imageCharacterDetails = ViewBindings.findChildViewById(rootView, id);
      if (imageCharacterDetails == null) {
        break missingId;
      }

      id = R.id.progressBarAnimeSimilar;
      ProgressBar progressBarAnimeSimilar = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAnimeSimilar == null) {
        break missingId;
      }

      id = R.id.progressBarVoiceActors;
      ProgressBar progressBarVoiceActors = ViewBindings.findChildViewById(rootView, id);
      if (progressBarVoiceActors == null) {
        break missingId;
      }

      id = R.id.recyclerViewAnimeSimilar;
      RecyclerView recyclerViewAnimeSimilar = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAnimeSimilar == null) {
        break missingId;
      }

      id = R.id.recyclerViewVoiceActors;
      RecyclerView recyclerViewVoiceActors = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewVoiceActors == null) {
        break missingId;
      }

      id = R.id.tvCharacterNameDetails;
      TextView tvCharacterNameDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvCharacterNameDetails == null) {
        break missingId;
      }

      id = R.id.tvCountLikedCharacter;
      TextView tvCountLikedCharacter = ViewBindings.findChildViewById(rootView, id);
      if (tvCountLikedCharacter == null) {
        break missingId;
      }

      id = R.id.tvInfoCharacter;
      // Checked after tvCountLikedCharacter, so an absent tvInfoCharacter is reported even if
      // later views are also missing.
      ExpandableTextView tvInfoCharacter = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoCharacter == null) {
        break missingId;
      }

      id = R.id.tvNoVoice;
      TextView tvNoVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvNoVoice == null) {
        break missingId;
      }

      id = R.id.tvTitleInfoCharacter;
      TextView tvTitleInfoCharacter = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleInfoCharacter == null) {
        break missingId;
      }

      // All fifteen lookups succeeded; the root must itself be a FrameLayout or the cast throws.
      return new FragmentCharacterDetailsBinding((FrameLayout) rootView, cardInfoCharacter,
          fabCommentCharacter, fabFavoriteCharacter, fabShareCharacter, frameLayoutProgressBar,
          imageCharacterDetails, progressBarAnimeSimilar, progressBarVoiceActors,
          recyclerViewAnimeSimilar, recyclerViewVoiceActors, tvCharacterNameDetails,
          tvCountLikedCharacter, tvInfoCharacter, tvNoVoice, tvTitleInfoCharacter);
    }
    // For example, if tvNoVoice is absent while all earlier views exist, thirteen lookups pass and
    // the fourteenth fails. The message then names R.id.tvNoVoice, and later IDs are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
