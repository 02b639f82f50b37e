/*
 * Holds typed references to the views of the activity_fetch_url layout, so callers reach each one
 * without their own lookups. A caller gets an instance from inflate, which builds the layout and
 * hands its root to bind, or from bind on a view tree that already exists. bind looks up each
 * required child by id in a fixed order and calls the private constructor only after all lookups
 * succeed, so every field of a returned instance is non-null. The first id that cannot be found
 * stops the lookups and is reported in a NullPointerException carrying its resource name.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.google.android.material.button.MaterialButton;

import org.calretra.R;

public final class ActivityFetchUrlBinding implements ViewBinding {
  /**
   * The same object as mainLayoutFetchUrl, because bind passes rootView for both; getRoot returns
   * it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnAddRatingEpisode;

  @NonNull
  public final MaterialButton btnReloadTvServers;

  @NonNull
  public final CardView cardRatingEpisode;

  @NonNull
  public final CardView cardTvNoteServer;

  @NonNull
  public final LinearLayout layoutReloadTvServers;

  /**
   * Not found by a child lookup: bind casts the root view itself into this field.
   */
  @NonNull
  public final RelativeLayout mainLayoutFetchUrl;

  @NonNull
  public final TextView messageFailedConnect;

  @NonNull
  public final ProgressBar progressServers;

  @NonNull
  public final RecyclerView recyclerViewServers;

  @NonNull
  public final TextView titleFailedConnect;

  @NonNull
  public final TextView titleToolbarFetchUrl;

  @NonNull
  public final Toolbar toolbarFetchUrl;

  @NonNull
  public final ExpandableTextView tvNoteServer;

  @NonNull
  public final TextView tvRatingEpisodeAndUsers;

  /**
   * Private, so bind is the only way to build an instance, and the non-null fields rest on bind's
   * checks.
   */
  private ActivityFetchUrlBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnAddRatingEpisode, @NonNull MaterialButton btnReloadTvServers,
      @NonNull CardView cardRatingEpisode, @NonNull CardView cardTvNoteServer,
      @NonNull LinearLayout layoutReloadTvServers, @NonNull RelativeLayout mainLayoutFetchUrl,
      @NonNull TextView messageFailedConnect, @NonNull ProgressBar progressServers,
      @NonNull RecyclerView recyclerViewServers, @NonNull TextView titleFailedConnect,
      @NonNull TextView titleToolbarFetchUrl, @NonNull Toolbar toolbarFetchUrl,
      @NonNull ExpandableTextView tvNoteServer, @NonNull TextView tvRatingEpisodeAndUsers) {
    this.rootView = rootView;
    this.btnAddRatingEpisode = btnAddRatingEpisode;
    this.btnReloadTvServers = btnReloadTvServers;
    this.cardRatingEpisode = cardRatingEpisode;
    this.cardTvNoteServer = cardTvNoteServer;
    this.layoutReloadTvServers = layoutReloadTvServers;
    this.mainLayoutFetchUrl = mainLayoutFetchUrl;
    this.messageFailedConnect = messageFailedConnect;
    this.progressServers = progressServers;
    this.recyclerViewServers = recyclerViewServers;
    this.titleFailedConnect = titleFailedConnect;
    this.titleToolbarFetchUrl = titleToolbarFetchUrl;
    this.toolbarFetchUrl = toolbarFetchUrl;
    this.tvNoteServer = tvNoteServer;
    this.tvRatingEpisodeAndUsers = tvRatingEpisodeAndUsers;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFetchUrlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no parent layout params to apply, and the caller must add
    // getRoot() to a view hierarchy itself for it to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFetchUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so the parent only supplies layout
    // params. Attaching is left to addView below, and bind then gets the inflated root rather than
    // the parent, which inflate would return if it attached.
    View root = inflater.inflate(R.layout.activity_fetch_url, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView, so a parent must be
    // given whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFetchUrlBinding bind(@NonNull View rootView) {
    // Each step sets this before its lookup so that, after a break, it names exactly the view that
    // was missing.
    int id;
    // A labeled block works as a jump. A failed lookup breaks out to the error code after the
    // block, while full success returns from inside it, so that code runs only on a failure.
    missingId: {
      id = R.id.btnAddRatingEpisode;
      // findChildViewById searches the views below rootView. Its generic result is cast to the
      // declared type at this assignment, so an id on a different widget type throws
      // ClassCastException here instead of the missing-view error.
      MaterialButton btnAddRatingEpisode = ViewBindings.findChildViewById(rootView, R.id.btnAddRatingEpisode);
      if (btnAddRatingEpisode == null) {
        break missingId;
      }

      id = R.id.btnReloadTvServers;
      MaterialButton btnReloadTvServers = ViewBindings.findChildViewById(rootView, R.id.btnReloadTvServers);
      if (btnReloadTvServers == null) {
        break missingId;
      }

      id = R.id.cardRatingEpisode;
      CardView cardRatingEpisode = ViewBindings.findChildViewById(rootView, R.id.cardRatingEpisode);
      if (cardRatingEpisode == null) {
        break missingId;
      }

      id = R.id.card_tv_note_server;
      CardView cardTvNoteServer = ViewBindings.findChildViewById(rootView, R.id.card_tv_note_server);
      if (cardTvNoteServer == null) {
        break missingId;
      }

      id = R.id.layoutReloadTvServers;
      LinearLayout layoutReloadTvServers = ViewBindings.findChildViewById(rootView, R.id.layoutReloadTvServers);
      if (layoutReloadTvServers == null) {
        break missingId;
      }

      // No id is set for this cast, so a root that is not a RelativeLayout fails with
      // ClassCastException, not the error below.
      RelativeLayout mainLayoutFetchUrl = (RelativeLayout) rootView;

      id = R.id.messageFailedConnect;
      TextView messageFailedConnect = ViewBindings.findChildViewById(rootView, R.id.messageFailedConnect);
      if (messageFailedConnect == null) {
        break missingId;
      }

      id = R.id.progress_servers;
      ProgressBar progressServers = ViewBindings.findChildViewById(rootView, R.id.progress_servers);
      if (progressServers == null) {
        break missingId;
      }

      id = R.id.recycler_view_servers;
      RecyclerView recyclerViewServers = ViewBindings.findChildViewById(rootView, R.id.recycler_view_servers);
      if (recyclerViewServers == null) {
        break missingId;
      }

      id = R.id.titleFailedConnect;
      TextView titleFailedConnect = ViewBindings.findChildViewById(rootView, R.id.titleFailedConnect);
      if (titleFailedConnect == null) {
        break missingId;
      }

      id = R.id.titleToolbarFetchUrl;
      TextView titleToolbarFetchUrl = ViewBindings.findChildViewById(rootView, R.id.titleToolbarFetchUrl);
      if (titleToolbarFetchUrl == null) {
        break missingId;
      }

      id = R.id.toolbarFetchUrl;
      Toolbar toolbarFetchUrl = ViewBindings.findChildViewById(rootView, R.id.toolbarFetchUrl);
      if (toolbarFetchUrl == null) {
        break missingId;
      }

      id = R.id.tv_note_server;
      ExpandableTextView tvNoteServer = ViewBindings.findChildViewById(rootView, R.id.tv_note_server);
      if (tvNoteServer == null) {
        break missingId;
      }

      id = R.id.tvRatingEpisodeAndUsers;
      TextView tvRatingEpisodeAndUsers = ViewBindings.findChildViewById(rootView, R.id.tvRatingEpisodeAndUsers);
      if (tvRatingEpisodeAndUsers == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view.
      return new ActivityFetchUrlBinding((RelativeLayout) rootView, btnAddRatingEpisode,
          btnReloadTvServers, cardRatingEpisode, cardTvNoteServer, layoutReloadTvServers,
          mainLayoutFetchUrl, messageFailedConnect, progressServers, recyclerViewServers,
          titleFailedConnect, titleToolbarFetchUrl, toolbarFetchUrl, tvNoteServer,
          tvRatingEpisodeAndUsers);
    }
    // getResourceName turns the saved id into its full package:type/entry name. For example, if
    // btnReloadTvServers is absent, id was set to R.id.btnReloadTvServers just before the break,
    // so that name is reported. Any later missing views go unreported because the lookups stop at
    // the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
