/*
 * Binds the layout_type_anime layout: a RelativeLayout root holding a FloatingActionButton and
 * seven TextViews. The inflate overloads create the root and call bind, which finds all eight
 * children by id in a fixed order. It hands them to the private constructor, so every public field
 * is non-null in any instance. The first missing child stops the lookups and raises a
 * NullPointerException that names its id.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.calretra.R;

public final class LayoutTypeAnimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabCloseTypeAnime;

  /**
   * The seven TextView fields share one type, so each is matched to the layout only through its id
   * in bind.
   */
  @NonNull
  public final TextView tvAllType;

  @NonNull
  public final TextView tvFinished;

  @NonNull
  public final TextView tvLive;

  @NonNull
  public final TextView tvOna;

  @NonNull
  public final TextView tvOva;

  @NonNull
  public final TextView tvSpecial;

  @NonNull
  public final TextView tvTvShow;

  private LayoutTypeAnimeBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabCloseTypeAnime, @NonNull TextView tvAllType,
      @NonNull TextView tvFinished, @NonNull TextView tvLive, @NonNull TextView tvOna,
      @NonNull TextView tvOva, @NonNull TextView tvSpecial, @NonNull TextView tvTvShow) {
    this.rootView = rootView;
    this.fabCloseTypeAnime = fabCloseTypeAnime;
    this.tvAllType = tvAllType;
    this.tvFinished = tvFinished;
    this.tvLive = tvLive;
    this.tvOna = tvOna;
    this.tvOva = tvOva;
    this.tvSpecial = tvSpecial;
    this.tvTvShow = tvTvShow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTypeAnimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTypeAnimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the root for bind. Attaching, when requested, is
    // done by addView and needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_type_anime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTypeAnimeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The eight lookups run in order: fab_close_type_anime, tv_all_type, tv_finished, tv_live,
    // tv_ona, tv_ova, tv_special, tv_tvShow. For example, if tv_ova is missing, five finds succeed
    // and the sixth returns null. id then remains R.id.tv_ova, and tv_special and tv_tvShow are
    // never looked up.
    missingId: {
      id = R.id.fab_close_type_anime;
      FloatingActionButton fabCloseTypeAnime = ViewBindings.findChildViewById(rootView, id);
      if (fabCloseTypeAnime == null) {
        break missingId;
      }

      id = R.id.tv_all_type;
      TextView tvAllType = ViewBindings.findChildViewById(rootView, id);
      if (tvAllType == null) {
        break missingId;
      }

      id = R.id.tv_finished;
      TextView tvFinished = ViewBindings.findChildViewById(rootView, id);
      if (tvFinished == null) {
        break missingId;
      }

      id = R.id.tv_live;
      TextView tvLive = ViewBindings.findChildViewById(rootView, id);
      if (tvLive == null) {
        break missingId;
      }

      id = R.id.tv_ona;
      TextView tvOna = ViewBindings.findChildViewById(rootView, id);
      if (tvOna == null) {
        break missingId;
      }

      id = R.id.tv_ova;
      TextView tvOva = ViewBindings.findChildViewById(rootView, id);
      if (tvOva == null) {
        break missingId;
      }

      id = R.id.tv_special;
      TextView tvSpecial = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecial == null) {
        break missingId;
      }

      id = R.id.tv_tvShow;
      TextView tvTvShow = ViewBindings.findChildViewById(rootView, id);
      if (tvTvShow == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException.
      return new LayoutTypeAnimeBinding((RelativeLayout) rootView, fabCloseTypeAnime, tvAllType,
          tvFinished, tvLive, tvOna, tvOva, tvSpecial, tvTvShow);
    }
    // getResourceName converts the int id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
