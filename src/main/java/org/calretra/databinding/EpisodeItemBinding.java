/*
 * Binds the episode_item layout, a CardView root with twelve required children, to public fields.
 * inflate passes the inflated root to bind. bind first casts the root to CardView, then resolves
 * the twelve child ids in a fixed sequence, and the shared id variable tracks the current lookup.
 * Only when all twelve exist does it build the binding; otherwise it throws with the name of the
 * first id that failed. The root appears twice in the result: privately for getRoot and publicly
 * as cardEpisode.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import org.calretra.R;

public final class EpisodeItemBinding implements ViewBinding {
    /**
     * This is the same object as cardEpisode, since both receive the root passed to bind.
     */
    private final CardView rootView;

    /**
     * It is not looked up by id: bind takes it from the root itself, so it is not part of the
     * lookup chain and is never reported as missing.
     */
    public final CardView cardEpisode;

    public final FrameLayout frameLayoutIconComments;

    public final FrameLayout frameLayoutIconWatch;

    public final FrameLayout frameLayoutRatingEpisode;

    public final ImageView iconComments;

    public final ImageView iconEye;

    public final ImageView iconEyeOrang;

    public final SimpleDraweeView imageEP;

    public final LinearLayout layoutImageNameEP;

    public final TextView textFeller;

    public final TextView textNameEp;

    public final TextView textRatingEpisode;

    public final ExpandableTextView textSynopsisEp;

    private EpisodeItemBinding(CardView rootView, CardView cardEpisode,
                               FrameLayout frameLayoutIconComments, FrameLayout frameLayoutIconWatch,
                               FrameLayout frameLayoutRatingEpisode, ImageView iconComments,
                               ImageView iconEye, ImageView iconEyeOrang,
                               SimpleDraweeView imageEP, LinearLayout layoutImageNameEP,
                               TextView textFeller, TextView textNameEp,
                               TextView textRatingEpisode, ExpandableTextView textSynopsisEp) {
        this.rootView = rootView;
        this.cardEpisode = cardEpisode;
        this.frameLayoutIconComments = frameLayoutIconComments;
        this.frameLayoutIconWatch = frameLayoutIconWatch;
        this.frameLayoutRatingEpisode = frameLayoutRatingEpisode;
        this.iconComments = iconComments;
        this.iconEye = iconEye;
        this.iconEyeOrang = iconEyeOrang;
        this.imageEP = imageEP;
        this.layoutImageNameEP = layoutImageNameEP;
        this.textFeller = textFeller;
        this.textNameEp = textNameEp;
        this.textRatingEpisode = textRatingEpisode;
        this.textSynopsisEp = textSynopsisEp;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static EpisodeItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EpisodeItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                             boolean attachToParent) {
        // The root takes layout params from parent but is not attached, so it can go straight to
        // bind; attaching happens next only when requested, and then parent must be non-null.
        View root = inflater.inflate(R.layout.episode_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EpisodeItemBinding bind(View rootView) {
        // This cast runs before any id check, so a root that is not a CardView throws
        // ClassCastException and the missing-view message is never produced.
        CardView cardEpisode = (CardView) rootView;

        int id;
        // The twelve lookups share one id variable that is set before each search, so a break
        // leaves it pointing at the view that was not found.
        missingId: {
            id = R.id.frameLayout_icon_comments;
            FrameLayout frameLayoutIconComments = ViewBindings.findChildViewById(rootView, id);
            if (frameLayoutIconComments == null) {
                break missingId;
            }

            id = R.id.frameLayout_icon_watch;
            FrameLayout frameLayoutIconWatch = ViewBindings.findChildViewById(rootView, id);
            if (frameLayoutIconWatch == null) {
                break missingId;
            }

            id = R.id.frameLayout_rating_episode;
            FrameLayout frameLayoutRatingEpisode = ViewBindings.findChildViewById(rootView, id);
            if (frameLayoutRatingEpisode == null) {
                break missingId;
            }

            id = R.id.icon_comments;
            ImageView iconComments = ViewBindings.findChildViewById(rootView, id);
            if (iconComments == null) {
                break missingId;
            }

            id = R.id.iconEye;
            ImageView iconEye = ViewBindings.findChildViewById(rootView, id);
            if (iconEye == null) {
                break missingId;
            }

            id = R.id.iconEyeOrang;
            ImageView iconEyeOrang = ViewBindings.findChildViewById(rootView, id);
            if (iconEyeOrang == null) {
                break missingId;
            }

            // The result type comes from the variable, so a view with this id but of another class
            // throws ClassCastException here instead of returning null.
            id = R.id.image_EP;
            SimpleDraweeView imageEP = ViewBindings.findChildViewById(rootView, id);
            if (imageEP == null) {
                break missingId;
            }

            id = R.id.layout_image_name_EP;
            LinearLayout layoutImageNameEP = ViewBindings.findChildViewById(rootView, id);
            if (layoutImageNameEP == null) {
                break missingId;
            }

            id = R.id.text_feller;
            TextView textFeller = ViewBindings.findChildViewById(rootView, id);
            if (textFeller == null) {
                break missingId;
            }

            id = R.id.text_name_ep;
            TextView textNameEp = ViewBindings.findChildViewById(rootView, id);
            if (textNameEp == null) {
                break missingId;
            }

            id = R.id.textRatingEpisode;
            TextView textRatingEpisode = ViewBindings.findChildViewById(rootView, id);
            if (textRatingEpisode == null) {
                break missingId;
            }

            id = R.id.text_synopsis_ep;
            ExpandableTextView textSynopsisEp = ViewBindings.findChildViewById(rootView, id);
            if (textSynopsisEp == null) {
                break missingId;
            }

            // The first two arguments are the same root; this cast repeats the one made before the
            // lookups.
            return new EpisodeItemBinding((CardView) rootView, cardEpisode, frameLayoutIconComments,
                    frameLayoutIconWatch, frameLayoutRatingEpisode, iconComments, iconEye,
                    iconEyeOrang, imageEP, layoutImageNameEP, textFeller, textNameEp,
                    textRatingEpisode, textSynopsisEp);
        }
        // For example, if text_feller is absent, the eight lookups before it pass, id stays
        // R.id.text_feller, and the exception message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
