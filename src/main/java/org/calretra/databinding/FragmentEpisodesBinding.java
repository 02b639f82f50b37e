/*
 * Binds the views of the fragment_episodes layout, ten required children under a FrameLayout root,
 * to public final fields. inflate produces the tree and passes its root to bind. bind checks the
 * ids one after another and either returns a fully populated instance through the private
 * constructor or throws for the first id it cannot find. The fields mix platform widgets with
 * CardView, Material components and an ExpandableTextView, and each lookup result is cast to its
 * field's type.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.calretra.R;

public final class FragmentEpisodesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnReloadTvEpisodes;

  @NonNull
  public final CardView cardNoteToUserInEpisodes;

  @NonNull
  public final TextInputEditText edEpisodeSearch;

  @NonNull
  public final TextInputLayout edEpisodeSearchInputText;

  @NonNull
  public final LinearLayout layoutReloadTvEpisodes;

  @NonNull
  public final LinearLayout lineTop;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewEpisodes;

  /**
   * If the layout puts a class other than ExpandableTextView under text_note_tv, the assignment in
   * bind throws ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final ExpandableTextView textNoteTv;

  @NonNull
  public final TextView tvFellerHide;

  /**
   * Ten child references plus the root, assigned in declaration order; there are no null checks
   * because bind calls this only after every lookup has returned a view.
   */
  private FragmentEpisodesBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnReloadTvEpisodes, @NonNull CardView cardNoteToUserInEpisodes,
      @NonNull TextInputEditText edEpisodeSearch,
      @NonNull TextInputLayout edEpisodeSearchInputText,
      @NonNull LinearLayout layoutReloadTvEpisodes, @NonNull LinearLayout lineTop,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewEpisodes,
      @NonNull ExpandableTextView textNoteTv, @NonNull TextView tvFellerHide) {
    this.rootView = rootView;
    this.btnReloadTvEpisodes = btnReloadTvEpisodes;
    this.cardNoteToUserInEpisodes = cardNoteToUserInEpisodes;
    this.edEpisodeSearch = edEpisodeSearch;
    this.edEpisodeSearchInputText = edEpisodeSearchInputText;
    this.layoutReloadTvEpisodes = layoutReloadTvEpisodes;
    this.lineTop = lineTop;
    this.progressBar = progressBar;
    this.recyclerViewEpisodes = recyclerViewEpisodes;
    this.textNoteTv = textNoteTv;
    this.tvFellerHide = tvFellerHide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the returned root has no parent and receives
    // no layout parameters from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it only supplies layout parameters at this step. Adding happens in
    // the branch below, so bind always receives the layout root and never the parent.
    View root = inflater.inflate(R.layout.fragment_episodes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEpisodesBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before the lookup, so a break leaves id pointing at the failed one.
    // For example, with line_top absent the first five lookups pass and the sixth breaks. The
    // message then names line_top, and progress_bar onward are never checked.
    missingId: {
      id = R.id.btnReloadTvEpisodes;
      MaterialButton btnReloadTvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadTvEpisodes == null) {
        break missingId;
      }

      id = R.id.cardNoteToUserInEpisodes;
      CardView cardNoteToUserInEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (cardNoteToUserInEpisodes == null) {
        break missingId;
      }

      id = R.id.ed_episode_search;
      TextInputEditText edEpisodeSearch = ViewBindings.findChildViewById(rootView, id);
      if (edEpisodeSearch == null) {
        break missingId;
      }

      id = R.id.ed_episode_search_InputText;
      TextInputLayout edEpisodeSearchInputText = ViewBindings.findChildViewById(rootView, id);
      if (edEpisodeSearchInputText == null) {
        break missingId;
      }

      id = R.id.layoutReloadTvEpisodes;
      LinearLayout layoutReloadTvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadTvEpisodes == null) {
        break missingId;
      }

      id = R.id.line_top;
      LinearLayout lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view_episodes;
      RecyclerView recyclerViewEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewEpisodes == null) {
        break missingId;
      }

      id = R.id.text_note_tv;
      ExpandableTextView textNoteTv = ViewBindings.findChildViewById(rootView, id);
      if (textNoteTv == null) {
        break missingId;
      }

      id = R.id.tv_feller_hide;
      TextView tvFellerHide = ViewBindings.findChildViewById(rootView, id);
      if (tvFellerHide == null) {
        break missingId;
      }

      // Reached only after ten successful lookups; the root cast runs last of all.
      return new FragmentEpisodesBinding((FrameLayout) rootView, btnReloadTvEpisodes,
          cardNoteToUserInEpisodes, edEpisodeSearch, edEpisodeSearchInputText,
          layoutReloadTvEpisodes, lineTop, progressBar, recyclerViewEpisodes, textNoteTv,
          tvFellerHide);
    }
    // Converts the failing int id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
