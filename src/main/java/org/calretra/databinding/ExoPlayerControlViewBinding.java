/*
 * Holds typed references to the views of the exo_player_control_view layout, among them a
 * DefaultTimeBar, ImageButtons, MaterialButtons and a RangeSeekBarView. Either inflate overload
 * builds the view tree and passes its root to bind. bind looks up each required child by id,
 * throws at the first one that is absent, and otherwise hands all of them to the private
 * constructor. The binding only stores these references and keeps no other state; the views stay
 * owned by whatever hierarchy the root joins.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.mohammedalaa.seekbar.RangeSeekBarView;

import org.calretra.R;

public final class ExoPlayerControlViewBinding implements ViewBinding {
    /**
     * Top of the bound tree and the value of getRoot; it is the very same object as
     * playbackControl.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView TextNameSeries;

    @NonNull
    public final RelativeLayout baseControlExo;

    @NonNull
    public final LinearLayout bottomPlayerControl;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final MaterialButton btnSkip;

    @NonNull
    public final ImageView btnVideoSize;

    @NonNull
    public final LinearLayout centerPlayerControl;

    @NonNull
    public final TextView exoDuration;

    @NonNull
    public final ImageButton exoFfwd;

    @NonNull
    public final ImageButton exoPause;

    @NonNull
    public final ImageButton exoPlay;

    @NonNull
    public final TextView exoPosition;

    @NonNull
    public final DefaultTimeBar exoProgress;

    @NonNull
    public final ImageButton exoRew;

    @NonNull
    public final MaterialButton fabQuality;

    @NonNull
    public final MaterialButton fabScreenLock;

    @NonNull
    public final ExtendedFloatingActionButton fabScreenUnLock;

    @NonNull
    public final MaterialButton fabSpeed;

    @NonNull
    public final FrameLayout frameLayoutBtnVideoSize;

    /**
     * Not found by a child lookup: bind assigns the root view itself here, so this field and
     * getRoot return one FrameLayout.
     */
    @NonNull
    public final FrameLayout playbackControl;

    @NonNull
    public final FrameLayout screenLockControl;

    @NonNull
    public final RangeSeekBarView seekBarBrightness;

    @NonNull
    public final LinearLayout topPlayerControl;

    /**
     * Only bind calls this, and only after every lookup returned a view, so no argument is null
     * and every public field is usable right after construction.
     */
    private ExoPlayerControlViewBinding(@NonNull FrameLayout rootView, @NonNull TextView TextNameSeries,
            @NonNull RelativeLayout baseControlExo, @NonNull LinearLayout bottomPlayerControl,
            @NonNull ImageView btnBack, @NonNull MaterialButton btnSkip, @NonNull ImageView btnVideoSize,
            @NonNull LinearLayout centerPlayerControl, @NonNull TextView exoDuration,
            @NonNull ImageButton exoFfwd, @NonNull ImageButton exoPause, @NonNull ImageButton exoPlay,
            @NonNull TextView exoPosition, @NonNull DefaultTimeBar exoProgress, @NonNull ImageButton exoRew,
            @NonNull MaterialButton fabQuality, @NonNull MaterialButton fabScreenLock,
            @NonNull ExtendedFloatingActionButton fabScreenUnLock, @NonNull MaterialButton fabSpeed,
            @NonNull FrameLayout frameLayoutBtnVideoSize, @NonNull FrameLayout playbackControl,
            @NonNull FrameLayout screenLockControl, @NonNull RangeSeekBarView seekBarBrightness,
            @NonNull LinearLayout topPlayerControl) {
      this.rootView = rootView;
      this.TextNameSeries = TextNameSeries;
      this.baseControlExo = baseControlExo;
      this.bottomPlayerControl = bottomPlayerControl;
      this.btnBack = btnBack;
      this.btnSkip = btnSkip;
      this.btnVideoSize = btnVideoSize;
      this.centerPlayerControl = centerPlayerControl;
      this.exoDuration = exoDuration;
      this.exoFfwd = exoFfwd;
      this.exoPause = exoPause;
      this.exoPlay = exoPlay;
      this.exoPosition = exoPosition;
      this.exoProgress = exoProgress;
      this.exoRew = exoRew;
      this.fabQuality = fabQuality;
      this.fabScreenLock = fabScreenLock;
      this.fabScreenUnLock = fabScreenUnLock;
      this.fabSpeed = fabSpeed;
      this.frameLayoutBtnVideoSize = frameLayoutBtnVideoSize;
      this.playbackControl = playbackControl;
      this.screenLockControl = screenLockControl;
      this.seekBarBrightness = seekBarBrightness;
      this.topPlayerControl = topPlayerControl;
    }

    /**
     * Returns the FrameLayout given to bind; after the one-argument inflate, this is what the
     * caller must add to a container or set as content.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
      return rootView;
    }

    /**
     * Inflates with no parent, so the root's own layout parameters from the layout are not applied
     * and the root stays detached until the caller adds getRoot somewhere.
     */
    @NonNull
    public static ExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, since a true flag dereferences parent
     * to add the root.
     */
    @NonNull
    public static ExoPlayerControlViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // The inflater always gets false, so it uses parent only to build layout params for the
      // root; attaching is done by hand below so the root is added exactly once.
      View root = inflater.inflate(R.layout.exo_player_control_view, parent, false);
      if (attachToParent) {
        // Appends the root as the last child of parent, already carrying the layout params that
        // the inflate call derived from parent.
        parent.addView(root);
      }
      // Binding runs after attaching, so if a required child is missing the exception is thrown
      // with the root already inside parent.
      return bind(root);
    }

    /**
     * Accepts any view whose tree came from this layout; the root must be a FrameLayout, or the
     * casts below throw ClassCastException instead of the missing-view message.
     */
    @NonNull
    public static ExoPlayerControlViewBinding bind(@NonNull View rootView) {
      // A missing view breaks out of the block; id then names it in the exception.
      int id;
      // Lookups run in a fixed order and stop at the first absent view, so only one id is ever
      // reported: with both btn_back and fabSpeed missing, the message names btn_back.
      missingId: {
        id = R.id._text_name_series;
        TextView _textNameSeries = ViewBindings.findChildViewById(rootView, id);
        if (_textNameSeries == null) {
          break missingId;
        }

        id = R.id.base_control_exo;
        RelativeLayout baseControlExo = ViewBindings.findChildViewById(rootView, id);
        if (baseControlExo == null) {
          break missingId;
        }

        id = R.id.bottomPlayerControl;
        LinearLayout bottomPlayerControl = ViewBindings.findChildViewById(rootView, id);
        if (bottomPlayerControl == null) {
          break missingId;
        }

        id = R.id.btn_back;
        ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
        if (btnBack == null) {
          break missingId;
        }

        id = R.id.btn_skip;
        MaterialButton btnSkip = ViewBindings.findChildViewById(rootView, id);
        if (btnSkip == null) {
          break missingId;
        }

        id = R.id.btnVideoSize;
        ImageView btnVideoSize = ViewBindings.findChildViewById(rootView, id);
        if (btnVideoSize == null) {
          break missingId;
        }

        id = R.id.centerPlayerControl;
        LinearLayout centerPlayerControl = ViewBindings.findChildViewById(rootView, id);
        if (centerPlayerControl == null) {
          break missingId;
        }

        id = R.id.exo_duration;
        TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
        if (exoDuration == null) {
          break missingId;
        }

        id = R.id.exo_ffwd;
        ImageButton exoFfwd = ViewBindings.findChildViewById(rootView, id);
        if (exoFfwd == null) {
          break missingId;
        }

        id = R.id.exo_pause;
        ImageButton exoPause = ViewBindings.findChildViewById(rootView, id);
        if (exoPause == null) {
          break missingId;
        }

        id = R.id.exo_play;
        ImageButton exoPlay = ViewBindings.findChildViewById(rootView, id);
        if (exoPlay == null) {
          break missingId;
        }

        id = R.id.exo_position;
        TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
        if (exoPosition == null) {
          break missingId;
        }

        id = R.id.exo_progress;
        DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
        if (exoProgress == null) {
          break missingId;
        }

        id = R.id.exo_rew;
        ImageButton exoRew = ViewBindings.findChildViewById(rootView, id);
        if (exoRew == null) {
          break missingId;
        }

        id = R.id.fabQuality;
        MaterialButton fabQuality = ViewBindings.findChildViewById(rootView, id);
        if (fabQuality == null) {
          break missingId;
        }

        id = R.id.fabScreenLock;
        MaterialButton fabScreenLock = ViewBindings.findChildViewById(rootView, id);
        if (fabScreenLock == null) {
          break missingId;
        }

        id = R.id.fabScreenUnLock;
        ExtendedFloatingActionButton fabScreenUnLock = ViewBindings.findChildViewById(rootView, id);
        if (fabScreenUnLock == null) {
          break missingId;
        }

        id = R.id.fabSpeed;
        MaterialButton fabSpeed = ViewBindings.findChildViewById(rootView, id);
        if (fabSpeed == null) {
          break missingId;
        }

        id = R.id.frameLayoutBtnVideoSize;
        FrameLayout frameLayoutBtnVideoSize = ViewBindings.findChildViewById(rootView, id);
        if (frameLayoutBtnVideoSize == null) {
          break missingId;
        }

        // The root fills this field by cast, and the cast runs before the screen_lock_control,
        // seekBarBrightness and topPlayerControl checks, so a root that is not a FrameLayout fails
        // here even if those views are also absent.
        FrameLayout playbackControl = (FrameLayout) rootView;

        id = R.id.screen_lock_control;
        FrameLayout screenLockControl = ViewBindings.findChildViewById(rootView, id);
        if (screenLockControl == null) {
          break missingId;
        }

        id = R.id.seekBarBrightness;
        RangeSeekBarView seekBarBrightness = ViewBindings.findChildViewById(rootView, id);
        if (seekBarBrightness == null) {
          break missingId;
        }

        id = R.id.topPlayerControl;
        LinearLayout topPlayerControl = ViewBindings.findChildViewById(rootView, id);
        if (topPlayerControl == null) {
          break missingId;
        }

        // Reached only when all twenty-two lookups succeeded; the root is cast again and passed as
        // rootView alongside playbackControl.
        return new ExoPlayerControlViewBinding((FrameLayout) rootView, _textNameSeries,
            baseControlExo, bottomPlayerControl, btnBack, btnSkip, btnVideoSize, centerPlayerControl,
            exoDuration, exoFfwd, exoPause, exoPlay, exoPosition, exoProgress, exoRew, fabQuality,
            fabScreenLock, fabScreenUnLock, fabSpeed, frameLayoutBtnVideoSize, playbackControl,
            screenLockControl, seekBarBrightness, topPlayerControl);
      }
      // Runs only after a break; getResourceName turns the numeric id into its full resource name
      // so the message shows the layout id rather than an integer.
      String missingId = rootView.getResources().getResourceName(id);
      // The failure is an unchecked NullPointerException, so callers need no try block and a
      // layout that drops a required id crashes at bind time.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
