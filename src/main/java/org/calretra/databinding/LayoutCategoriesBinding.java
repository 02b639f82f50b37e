/*
 * Binds the layout_categories view tree to typed fields. inflate builds it unattached and
 * optionally adds it to a parent. bind resolves 34 required child views, one FloatingActionButton
 * and 33 TextViews, before handing them with the RelativeLayout root to a private constructor. The
 * lookups run in a fixed order and stop at the first absent id, whose resource name goes into a
 * NullPointerException, so a binding exists only when every view was found and every field is
 * non-null.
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

public final class LayoutCategoriesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under R.id.all_categories; the field name is the id turned to camel case, as with every
   * field below.
   */
  @NonNull
  public final TextView allCategories;

  /**
   * Found under R.id.fab_close; this is the only field here that is not a TextView, so a view of
   * another class under that id fails the cast in bind.
   */
  @NonNull
  public final FloatingActionButton fabClose;

  /**
   * tvAction through tvVampire are 32 TextViews, each taken from the id tv_ plus the snake-case
   * form of its name, such as tv_martial_arts for tvMartialArts.
   */
  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvAdventures;

  @NonNull
  public final TextView tvComedy;

  @NonNull
  public final TextView tvDemons;

  @NonNull
  public final TextView tvDrama;

  @NonNull
  public final TextView tvEcchi;

  @NonNull
  public final TextView tvFantasy;

  @NonNull
  public final TextView tvGame;

  @NonNull
  public final TextView tvHarem;

  @NonNull
  public final TextView tvHistory;

  @NonNull
  public final TextView tvHorror;

  @NonNull
  public final TextView tvMagic;

  @NonNull
  public final TextView tvMartialArts;

  @NonNull
  public final TextView tvMilitary;

  @NonNull
  public final TextView tvMusic;

  @NonNull
  public final TextView tvMystery;

  @NonNull
  public final TextView tvParody;

  @NonNull
  public final TextView tvPolice;

  @NonNull
  public final TextView tvPsychological;

  @NonNull
  public final TextView tvRomantic;

  @NonNull
  public final TextView tvSamurai;

  @NonNull
  public final TextView tvSchool;

  /**
   * Taken from R.id.tv_sci_fi; the underscore before fi becomes the capital F.
   */
  @NonNull
  public final TextView tvSciFi;

  @NonNull
  public final TextView tvSeinen;

  @NonNull
  public final TextView tvShoujo;

  @NonNull
  public final TextView tvShounen;

  /**
   * Taken from R.id.tv_slice_of_life, with each underscore folded into a capital letter.
   */
  @NonNull
  public final TextView tvSliceOfLife;

  @NonNull
  public final TextView tvSports;

  /**
   * Taken from R.id.tv_super_power, a different id from tv_supernatural, which fills
   * tvSupernatural.
   */
  @NonNull
  public final TextView tvSuperPower;

  @NonNull
  public final TextView tvSupernatural;

  @NonNull
  public final TextView tvThriller;

  @NonNull
  public final TextView tvVampire;

  /**
   * Private, so bind is the only way to create an instance. After fabClose the arguments are
   * positional and all of one type, so reordering a parameter here without changing the call in
   * bind would silently swap which TextView each field holds.
   */
  private LayoutCategoriesBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView allCategories, @NonNull FloatingActionButton fabClose,
      @NonNull TextView tvAction, @NonNull TextView tvAdventures, @NonNull TextView tvComedy,
      @NonNull TextView tvDemons, @NonNull TextView tvDrama, @NonNull TextView tvEcchi,
      @NonNull TextView tvFantasy, @NonNull TextView tvGame, @NonNull TextView tvHarem,
      @NonNull TextView tvHistory, @NonNull TextView tvHorror, @NonNull TextView tvMagic,
      @NonNull TextView tvMartialArts, @NonNull TextView tvMilitary, @NonNull TextView tvMusic,
      @NonNull TextView tvMystery, @NonNull TextView tvParody, @NonNull TextView tvPolice,
      @NonNull TextView tvPsychological, @NonNull TextView tvRomantic, @NonNull TextView tvSamurai,
      @NonNull TextView tvSchool, @NonNull TextView tvSciFi, @NonNull TextView tvSeinen,
      @NonNull TextView tvShoujo, @NonNull TextView tvShounen, @NonNull TextView tvSliceOfLife,
      @NonNull TextView tvSports, @NonNull TextView tvSuperPower, @NonNull TextView tvSupernatural,
      @NonNull TextView tvThriller, @NonNull TextView tvVampire) {
    this.rootView = rootView;
    this.allCategories = allCategories;
    this.fabClose = fabClose;
    this.tvAction = tvAction;
    this.tvAdventures = tvAdventures;
    this.tvComedy = tvComedy;
    this.tvDemons = tvDemons;
    this.tvDrama = tvDrama;
    this.tvEcchi = tvEcchi;
    this.tvFantasy = tvFantasy;
    this.tvGame = tvGame;
    this.tvHarem = tvHarem;
    this.tvHistory = tvHistory;
    this.tvHorror = tvHorror;
    this.tvMagic = tvMagic;
    this.tvMartialArts = tvMartialArts;
    this.tvMilitary = tvMilitary;
    this.tvMusic = tvMusic;
    this.tvMystery = tvMystery;
    this.tvParody = tvParody;
    this.tvPolice = tvPolice;
    this.tvPsychological = tvPsychological;
    this.tvRomantic = tvRomantic;
    this.tvSamurai = tvSamurai;
    this.tvSchool = tvSchool;
    this.tvSciFi = tvSciFi;
    this.tvSeinen = tvSeinen;
    this.tvShoujo = tvShoujo;
    this.tvShounen = tvShounen;
    this.tvSliceOfLife = tvSliceOfLife;
    this.tvSports = tvSports;
    this.tvSuperPower = tvSuperPower;
    this.tvSupernatural = tvSupernatural;
    this.tvThriller = tvThriller;
    this.tvVampire = tvVampire;
  }

  /**
   * Returns the root given to bind; its type is narrowed from View to RelativeLayout by the cast
   * in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent: the root gets no parent-derived layout params and is not attached.
   */
  @NonNull
  public static LayoutCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; attaching happens only below via addView,
    // only when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_categories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCategoriesBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it names the view that was missing.
    int id;
    // A break from this labeled block skips the return and lands on the error path after it.
    missingId: {
      // all_categories is looked up first, so if it and later ids are all missing, only
      // all_categories appears in the message.
      id = R.id.all_categories;
      TextView allCategories = ViewBindings.findChildViewById(rootView, id);
      if (allCategories == null) {
        break missingId;
      }

      id = R.id.fab_close;
      // The result is cast to FloatingActionButton by type inference, so a view of another class
      // under fab_close throws ClassCastException instead of reaching the null check.
      FloatingActionButton fabClose = ViewBindings.findChildViewById(rootView, id);
      if (fabClose == null) {
        break missingId;
      }

      // From here through tv_vampire, each step repeats the same pattern for one TextView, in the
      // same order as the fields.
      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_adventures;
      TextView tvAdventures = ViewBindings.findChildViewById(rootView, id);
      if (tvAdventures == null) {
        break missingId;
      }

      id = R.id.tv_comedy;
      TextView tvComedy = ViewBindings.findChildViewById(rootView, id);
      if (tvComedy == null) {
        break missingId;
      }

      id = R.id.tv_demons;
      TextView tvDemons = ViewBindings.findChildViewById(rootView, id);
      if (tvDemons == null) {
        break missingId;
      }

      // If both tv_drama and tv_ecchi are absent, the search stops here and the exception names
      // tv_drama; tv_ecchi is never looked up.
      id = R.id.tv_drama;
      TextView tvDrama = ViewBindings.findChildViewById(rootView, id);
      if (tvDrama == null) {
        break missingId;
      }

      id = R.id.tv_ecchi;
      TextView tvEcchi = ViewBindings.findChildViewById(rootView, id);
      if (tvEcchi == null) {
        break missingId;
      }

      id = R.id.tv_fantasy;
      TextView tvFantasy = ViewBindings.findChildViewById(rootView, id);
      if (tvFantasy == null) {
        break missingId;
      }

      id = R.id.tv_game;
      TextView tvGame = ViewBindings.findChildViewById(rootView, id);
      if (tvGame == null) {
        break missingId;
      }

      id = R.id.tv_harem;
      TextView tvHarem = ViewBindings.findChildViewById(rootView, id);
      if (tvHarem == null) {
        break missingId;
      }

      id = R.id.tv_history;
      TextView tvHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvHistory == null) {
        break missingId;
      }

      id = R.id.tv_horror;
      TextView tvHorror = ViewBindings.findChildViewById(rootView, id);
      if (tvHorror == null) {
        break missingId;
      }

      id = R.id.tv_magic;
      TextView tvMagic = ViewBindings.findChildViewById(rootView, id);
      if (tvMagic == null) {
        break missingId;
      }

      id = R.id.tv_martial_arts;
      TextView tvMartialArts = ViewBindings.findChildViewById(rootView, id);
      if (tvMartialArts == null) {
        break missingId;
      }

      id = R.id.tv_military;
      TextView tvMilitary = ViewBindings.findChildViewById(rootView, id);
      if (tvMilitary == null) {
        break missingId;
      }

      id = R.id.tv_music;
      TextView tvMusic = ViewBindings.findChildViewById(rootView, id);
      if (tvMusic == null) {
        break missingId;
      }

      id = R.id.tv_mystery;
      TextView tvMystery = ViewBindings.findChildViewById(rootView, id);
      if (tvMystery == null) {
        break missingId;
      }

      id = R.id.tv_parody;
      TextView tvParody = ViewBindings.findChildViewById(rootView, id);
      if (tvParody == null) {
        break missingId;
      }

      id = R.id.tv_police;
      TextView tvPolice = ViewBindings.findChildViewById(rootView, id);
      if (tvPolice == null) {
        break missingId;
      }

      id = R.id.tv_psychological;
      TextView tvPsychological = ViewBindings.findChildViewById(rootView, id);
      if (tvPsychological == null) {
        break missingId;
      }

      id = R.id.tv_romantic;
      TextView tvRomantic = ViewBindings.findChildViewById(rootView, id);
      if (tvRomantic == null) {
        break missingId;
      }

      id = R.id.tv_samurai;
      TextView tvSamurai = ViewBindings.findChildViewById(rootView, id);
      if (tvSamurai == null) {
        break missingId;
      }

      id = R.id.tv_school;
      TextView tvSchool = ViewBindings.findChildViewById(rootView, id);
      if (tvSchool == null) {
        break missingId;
      }

      // The id tv_sci_fi maps to the field tvSciFi; renaming the id in the layout without changing
      // this constant makes this line stop compiling.
      id = R.id.tv_sci_fi;
      TextView tvSciFi = ViewBindings.findChildViewById(rootView, id);
      if (tvSciFi == null) {
        break missingId;
      }

      id = R.id.tv_seinen;
      TextView tvSeinen = ViewBindings.findChildViewById(rootView, id);
      if (tvSeinen == null) {
        break missingId;
      }

      id = R.id.tv_shoujo;
      TextView tvShoujo = ViewBindings.findChildViewById(rootView, id);
      if (tvShoujo == null) {
        break missingId;
      }

      id = R.id.tv_shounen;
      TextView tvShounen = ViewBindings.findChildViewById(rootView, id);
      if (tvShounen == null) {
        break missingId;
      }

      id = R.id.tv_slice_of_life;
      TextView tvSliceOfLife = ViewBindings.findChildViewById(rootView, id);
      if (tvSliceOfLife == null) {
        break missingId;
      }

      id = R.id.tv_sports;
      TextView tvSports = ViewBindings.findChildViewById(rootView, id);
      if (tvSports == null) {
        break missingId;
      }

      id = R.id.tv_super_power;
      TextView tvSuperPower = ViewBindings.findChildViewById(rootView, id);
      if (tvSuperPower == null) {
        break missingId;
      }

      id = R.id.tv_supernatural;
      TextView tvSupernatural = ViewBindings.findChildViewById(rootView, id);
      if (tvSupernatural == null) {
        break missingId;
      }

      id = R.id.tv_thriller;
      TextView tvThriller = ViewBindings.findChildViewById(rootView, id);
      if (tvThriller == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all 34 views were found.
      id = R.id.tv_vampire;
      TextView tvVampire = ViewBindings.findChildViewById(rootView, id);
      if (tvVampire == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root, or a view passed to bind
      // directly, is not a RelativeLayout.
      return new LayoutCategoriesBinding((RelativeLayout) rootView, allCategories, fabClose,
          tvAction, tvAdventures, tvComedy, tvDemons, tvDrama, tvEcchi, tvFantasy, tvGame, tvHarem,
          tvHistory, tvHorror, tvMagic, tvMartialArts, tvMilitary, tvMusic, tvMystery, tvParody,
          tvPolice, tvPsychological, tvRomantic, tvSamurai, tvSchool, tvSciFi, tvSeinen, tvShoujo,
          tvShounen, tvSliceOfLife, tvSports, tvSuperPower, tvSupernatural, tvThriller,
          tvVampire);
    }
    // Reached only through a break. getResourceName turns the failed id into package:type/entry
    // form, so a missing tv_vampire gives 'Missing required view with ID: ' followed by a name
    // ending in id/tv_vampire.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
