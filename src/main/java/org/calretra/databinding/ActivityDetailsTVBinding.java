/*
 * Binds the activity_details_t_v layout to typed final references, so callers reach each view as a
 * field instead of looking it up by id. Either inflate overload creates the layout's root view and
 * hands it to bind. bind looks up every listed id beneath that root in a fixed order, stops at the
 * first id it cannot find, and throws a NullPointerException naming it. Only when all lookups
 * succeed does bind cast the root to CoordinatorLayout and pass the views to the private
 * constructor, which stores them; getRoot then returns that root. The static methods keep no state
 * between calls, and each call builds a new binding.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import org.calretra.R;

/**
 * Each instance is an immutable holder: every field is final and assigned once in the constructor.
 * A binding therefore keeps pointing at the view objects found at bind time, even if views are
 * later removed from or added to the tree.
 */
public final class ActivityDetailsTVBinding implements ViewBinding {
  /**
   * Private so it is reached only through getRoot; typed CoordinatorLayout because bind casts the
   * root to that type before construction, so a root of any other type never gets this far.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Bound from R.id.barChartRating, the first id bind looks up, so a missing chart is reported
   * before any other missing view.
   */
  @NonNull
  public final BarChart barChartRating;

  /**
   * The button fields below are MaterialButton references bound from the matching camel-case ids;
   * bind only finds them and attaches no click listeners.
   */
  @NonNull
  public final MaterialButton btnEpisodes;

  @NonNull
  public final MaterialButton btnMoreCharacterMainTv;

  @NonNull
  public final MaterialButton btnMoreCharacterSupportingTv;

  @NonNull
  public final MaterialButton btnMoreStaffTv;

  @NonNull
  public final MaterialButton btnMoreTv;

  @NonNull
  public final MaterialButton btnReloadTvDetails;

  /**
   * Bound from R.id.cardNoteToUser; the three CardView fields that follow are bound from ids
   * written differently from their field names, so search the layout by id, not by field name.
   */
  @NonNull
  public final CardView cardNoteToUser;

  /**
   * Bound from R.id.card_quality_details, the snake-case id that view binding turns into this
   * camel-case field name.
   */
  @NonNull
  public final CardView cardQualityDetails;

  /**
   * Bound from R.id.card_type_details.
   */
  @NonNull
  public final CardView cardTypeDetails;

  /**
   * Bound from R.id.chip_group; bind adds no chips, so the group holds only what the layout itself
   * declares.
   */
  @NonNull
  public final ChipGroup chipGroup;

  /**
   * Bound from R.id.fab_add_to_my_list.
   */
  @NonNull
  public final FloatingActionButton fabAddToMyList;

  /**
   * Bound from R.id.fab_add_tv.
   */
  @NonNull
  public final FloatingActionButton fabAddTv;

  /**
   * Bound from R.id.fabCommentTv; unlike its neighbours, this id is already camel case.
   */
  @NonNull
  public final FloatingActionButton fabCommentTv;

  /**
   * Bound from R.id.fab_share_tv.
   */
  @NonNull
  public final FloatingActionButton fabShareTv;

  @NonNull
  public final FrameLayout frameLayoutCharacterMainTV;

  @NonNull
  public final FrameLayout frameLayoutCharacterSupportingTV;

  /**
   * Bound from R.id.frameLayout_progress_new_tv; the mixed-case id still maps to a camel-case
   * field, because each underscore segment is capitalised and joined.
   */
  @NonNull
  public final FrameLayout frameLayoutProgressNewTv;

  @NonNull
  public final FrameLayout frameLayoutStaffTV;

  /**
   * Bound from R.id.image as a SimpleDraweeView; bind sets no image URI, so the view shows
   * whatever the layout gives it until a caller sets one.
   */
  @NonNull
  public final SimpleDraweeView image;

  /**
   * Plain ImageView, unlike the SimpleDraweeView fields around it; assigning it a
   * SimpleDraweeView-only call would not compile.
   */
  @NonNull
  public final ImageView imageAddRating;

  /**
   * Bound from R.id.image_background, also a SimpleDraweeView.
   */
  @NonNull
  public final SimpleDraweeView imageBackground;

  @NonNull
  public final LinearLayout layoutReloadTvDetails;

  @NonNull
  public final LinearLayout linearAddRating;

  @NonNull
  public final LinearLayout linearLayoutCharactersTV;

  @NonNull
  public final LinearLayout linearLayoutSimilarTV;

  /**
   * Bound from R.id.linear_layout_t_new_tv; the single letter segment becomes the capital T in the
   * field name.
   */
  @NonNull
  public final LinearLayout linearLayoutTNewTv;

  /**
   * Bound from R.id.nestedScrollView_new_tv.
   */
  @NonNull
  public final NestedScrollView nestedScrollViewNewTv;

  /**
   * The five TextView fields starting here are bound from same-named ids and get no text from
   * bind.
   */
  @NonNull
  public final TextView noCharacterMainTv;

  @NonNull
  public final TextView noCharacterSupportingTv;

  @NonNull
  public final TextView noCharactersTv;

  @NonNull
  public final TextView noSimilarTv;

  @NonNull
  public final TextView noStaffTv;

  /**
   * Bound from R.id.pieChartTV; like barChartRating, it receives no data here.
   */
  @NonNull
  public final PieChart pieChartTV;

  /**
   * The four progress bar fields from here are bound from same-named ids; bind does not change
   * their visibility.
   */
  @NonNull
  public final ProgressBar progressBarCharacterMainTv;

  @NonNull
  public final ProgressBar progressBarCharacterSupportingTv;

  @NonNull
  public final ProgressBar progressBarSimilarTv;

  @NonNull
  public final ProgressBar progressBarStaffTv;

  /**
   * Bound from R.id.progress_details_new_tv.
   */
  @NonNull
  public final ProgressBar progressDetailsNewTv;

  /**
   * The four RecyclerView fields from here come out of bind with no adapter or layout manager set
   * by this class.
   */
  @NonNull
  public final RecyclerView recyclerViewCharacterMainTv;

  @NonNull
  public final RecyclerView recyclerViewCharacterSupportingTv;

  @NonNull
  public final RecyclerView recyclerViewSimilarTv;

  @NonNull
  public final RecyclerView recyclerViewStaffTv;

  /**
   * Bound from the id R.id.relativeLayout.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TabLayout tabLayoutTV;

  /**
   * Bound from R.id.text_ageGroup_new_tv; the other text_ fields down to textYearNewTv follow the
   * same snake-case-to-camel-case mapping.
   */
  @NonNull
  public final TextView textAgeGroupNewTv;

  @NonNull
  public final TextView textAnimeTypeNewTv;

  @NonNull
  public final TextView textCountEpNewTv;

  @NonNull
  public final TextView textGenresTv;

  @NonNull
  public final TextView textLengthNewTv;

  @NonNull
  public final TextView textNameNewTv;

  @NonNull
  public final TextView textRateNewTv;

  @NonNull
  public final TextView textSeasonNewTv;

  @NonNull
  public final TextView textSource;

  @NonNull
  public final TextView textStatusNewTv;

  /**
   * Bound from R.id.text_story_new_tv and typed ExpandableTextView, not TextView; a view of
   * another class under that id fails the typed assignment in bind.
   */
  @NonNull
  public final ExpandableTextView textStoryNewTv;

  @NonNull
  public final TextView textStudiosNewTv;

  @NonNull
  public final TextView textTitleTv;

  @NonNull
  public final TextView textYearNewTv;

  @NonNull
  public final TextView titleCharacterMainTv;

  @NonNull
  public final TextView titleCharacterSupportingTv;

  @NonNull
  public final TextView titleStaffTv;

  /**
   * Bound from R.id.toolbar_tv_new_tv and typed as the androidx.appcompat Toolbar, not
   * android.widget.Toolbar.
   */
  @NonNull
  public final Toolbar toolbarTvNewTv;

  @NonNull
  public final CardView trailerCardView;

  /**
   * Bound from R.id.trailerImage, the third SimpleDraweeView field.
   */
  @NonNull
  public final SimpleDraweeView trailerImage;

  @NonNull
  public final TextView tvAfRating;

  @NonNull
  public final TextView tvAfScoredBy;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvMalScoredBy;

  /**
   * Bound from R.id.tvNoteToUser and, like textStoryNewTv, typed ExpandableTextView.
   */
  @NonNull
  public final ExpandableTextView tvNoteToUser;

  /**
   * Bound from R.id.tv_quality_details.
   */
  @NonNull
  public final TextView tvQualityDetails;

  @NonNull
  public final TextView tvTitleEnglish;

  @NonNull
  public final TextView tvTo;

  @NonNull
  public final TextView tvYourFinalRating;

  /**
   * Bound from R.id.tvYourRating, the last id bind checks; reaching it means every earlier view
   * was found.
   */
  @NonNull
  public final TextView tvYourRating;

  /**
   * Private, so bind is the only way to create a binding. All arguments are positional and many
   * share a type, so bind's argument list must follow this parameter order exactly. Swapping two
   * TextView arguments would compile and silently bind each field to the other view.
   */
  private ActivityDetailsTVBinding(@NonNull CoordinatorLayout rootView, @NonNull BarChart barChartRating,
      @NonNull MaterialButton btnEpisodes, @NonNull MaterialButton btnMoreCharacterMainTv,
      @NonNull MaterialButton btnMoreCharacterSupportingTv, @NonNull MaterialButton btnMoreStaffTv,
      @NonNull MaterialButton btnMoreTv, @NonNull MaterialButton btnReloadTvDetails,
      @NonNull CardView cardNoteToUser, @NonNull CardView cardQualityDetails,
      @NonNull CardView cardTypeDetails, @NonNull ChipGroup chipGroup,
      @NonNull FloatingActionButton fabAddToMyList, @NonNull FloatingActionButton fabAddTv,
      @NonNull FloatingActionButton fabCommentTv, @NonNull FloatingActionButton fabShareTv,
      @NonNull FrameLayout frameLayoutCharacterMainTV,
      @NonNull FrameLayout frameLayoutCharacterSupportingTV,
      @NonNull FrameLayout frameLayoutProgressNewTv, @NonNull FrameLayout frameLayoutStaffTV,
      @NonNull SimpleDraweeView image, @NonNull ImageView imageAddRating,
      @NonNull SimpleDraweeView imageBackground, @NonNull LinearLayout layoutReloadTvDetails,
      @NonNull LinearLayout linearAddRating, @NonNull LinearLayout linearLayoutCharactersTV,
      @NonNull LinearLayout linearLayoutSimilarTV, @NonNull LinearLayout linearLayoutTNewTv,
      @NonNull NestedScrollView nestedScrollViewNewTv, @NonNull TextView noCharacterMainTv,
      @NonNull TextView noCharacterSupportingTv, @NonNull TextView noCharactersTv,
      @NonNull TextView noSimilarTv, @NonNull TextView noStaffTv, @NonNull PieChart pieChartTV,
      @NonNull ProgressBar progressBarCharacterMainTv,
      @NonNull ProgressBar progressBarCharacterSupportingTv,
      @NonNull ProgressBar progressBarSimilarTv, @NonNull ProgressBar progressBarStaffTv,
      @NonNull ProgressBar progressDetailsNewTv,
      @NonNull RecyclerView recyclerViewCharacterMainTv,
      @NonNull RecyclerView recyclerViewCharacterSupportingTv,
      @NonNull RecyclerView recyclerViewSimilarTv, @NonNull RecyclerView recyclerViewStaffTv,
      @NonNull RelativeLayout relativeLayout, @NonNull TabLayout tabLayoutTV,
      @NonNull TextView textAgeGroupNewTv, @NonNull TextView textAnimeTypeNewTv,
      @NonNull TextView textCountEpNewTv, @NonNull TextView textGenresTv,
      @NonNull TextView textLengthNewTv, @NonNull TextView textNameNewTv,
      @NonNull TextView textRateNewTv, @NonNull TextView textSeasonNewTv,
      @NonNull TextView textSource, @NonNull TextView textStatusNewTv,
      @NonNull ExpandableTextView textStoryNewTv, @NonNull TextView textStudiosNewTv,
      @NonNull TextView textTitleTv, @NonNull TextView textYearNewTv,
      @NonNull TextView titleCharacterMainTv, @NonNull TextView titleCharacterSupportingTv,
      @NonNull TextView titleStaffTv, @NonNull Toolbar toolbarTvNewTv,
      @NonNull CardView trailerCardView, @NonNull SimpleDraweeView trailerImage,
      @NonNull TextView tvAfRating, @NonNull TextView tvAfScoredBy, @NonNull TextView tvFrom,
      @NonNull TextView tvMalScoredBy, @NonNull ExpandableTextView tvNoteToUser,
      @NonNull TextView tvQualityDetails, @NonNull TextView tvTitleEnglish, @NonNull TextView tvTo,
      @NonNull TextView tvYourFinalRating, @NonNull TextView tvYourRating) {
    // Assignments store the references exactly as passed; no view is copied, wrapped or checked
    // again here, since bind already rejected nulls.
    this.rootView = rootView;
    this.barChartRating = barChartRating;
    this.btnEpisodes = btnEpisodes;
    this.btnMoreCharacterMainTv = btnMoreCharacterMainTv;
    this.btnMoreCharacterSupportingTv = btnMoreCharacterSupportingTv;
    this.btnMoreStaffTv = btnMoreStaffTv;
    this.btnMoreTv = btnMoreTv;
    this.btnReloadTvDetails = btnReloadTvDetails;
    this.cardNoteToUser = cardNoteToUser;
    this.cardQualityDetails = cardQualityDetails;
    this.cardTypeDetails = cardTypeDetails;
    this.chipGroup = chipGroup;
    this.fabAddToMyList = fabAddToMyList;
    this.fabAddTv = fabAddTv;
    this.fabCommentTv = fabCommentTv;
    this.fabShareTv = fabShareTv;
    this.frameLayoutCharacterMainTV = frameLayoutCharacterMainTV;
    this.frameLayoutCharacterSupportingTV = frameLayoutCharacterSupportingTV;
    this.frameLayoutProgressNewTv = frameLayoutProgressNewTv;
    this.frameLayoutStaffTV = frameLayoutStaffTV;
    this.image = image;
    this.imageAddRating = imageAddRating;
    this.imageBackground = imageBackground;
    this.layoutReloadTvDetails = layoutReloadTvDetails;
    this.linearAddRating = linearAddRating;
    this.linearLayoutCharactersTV = linearLayoutCharactersTV;
    this.linearLayoutSimilarTV = linearLayoutSimilarTV;
    this.linearLayoutTNewTv = linearLayoutTNewTv;
    this.nestedScrollViewNewTv = nestedScrollViewNewTv;
    this.noCharacterMainTv = noCharacterMainTv;
    this.noCharacterSupportingTv = noCharacterSupportingTv;
    this.noCharactersTv = noCharactersTv;
    this.noSimilarTv = noSimilarTv;
    this.noStaffTv = noStaffTv;
    this.pieChartTV = pieChartTV;
    this.progressBarCharacterMainTv = progressBarCharacterMainTv;
    this.progressBarCharacterSupportingTv = progressBarCharacterSupportingTv;
    this.progressBarSimilarTv = progressBarSimilarTv;
    this.progressBarStaffTv = progressBarStaffTv;
    this.progressDetailsNewTv = progressDetailsNewTv;
    this.recyclerViewCharacterMainTv = recyclerViewCharacterMainTv;
    this.recyclerViewCharacterSupportingTv = recyclerViewCharacterSupportingTv;
    this.recyclerViewSimilarTv = recyclerViewSimilarTv;
    this.recyclerViewStaffTv = recyclerViewStaffTv;
    this.relativeLayout = relativeLayout;
    this.tabLayoutTV = tabLayoutTV;
    this.textAgeGroupNewTv = textAgeGroupNewTv;
    this.textAnimeTypeNewTv = textAnimeTypeNewTv;
    this.textCountEpNewTv = textCountEpNewTv;
    this.textGenresTv = textGenresTv;
    this.textLengthNewTv = textLengthNewTv;
    this.textNameNewTv = textNameNewTv;
    this.textRateNewTv = textRateNewTv;
    this.textSeasonNewTv = textSeasonNewTv;
    this.textSource = textSource;
    this.textStatusNewTv = textStatusNewTv;
    this.textStoryNewTv = textStoryNewTv;
    this.textStudiosNewTv = textStudiosNewTv;
    this.textTitleTv = textTitleTv;
    this.textYearNewTv = textYearNewTv;
    this.titleCharacterMainTv = titleCharacterMainTv;
    this.titleCharacterSupportingTv = titleCharacterSupportingTv;
    this.titleStaffTv = titleStaffTv;
    this.toolbarTvNewTv = toolbarTvNewTv;
    this.trailerCardView = trailerCardView;
    this.trailerImage = trailerImage;
    this.tvAfRating = tvAfRating;
    this.tvAfScoredBy = tvAfScoredBy;
    this.tvFrom = tvFrom;
    this.tvMalScoredBy = tvMalScoredBy;
    this.tvNoteToUser = tvNoteToUser;
    this.tvQualityDetails = tvQualityDetails;
    this.tvTitleEnglish = tvTitleEnglish;
    this.tvTo = tvTo;
    this.tvYourFinalRating = tvYourFinalRating;
    // Last field assigned; after the constructor returns, no field of this binding can change.
    this.tvYourRating = tvYourRating;
  }

  /**
   * Satisfies ViewBinding by returning the root given to bind, not a freshly found view, so
   * repeated calls return the same object.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching. With no parent, LayoutInflater does not turn
   * the root element's layout_ attributes into LayoutParams; they take effect only once some
   * container adds the returned root.
   */
  @NonNull
  public static ActivityDetailsTVBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly; when false, parent only supplies LayoutParams for the root.
   */
  @NonNull
  public static ActivityDetailsTVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. LayoutInflater returns the parent instead of the
    // new view when it attaches, and bind must receive the layout's own root.
    View root = inflater.inflate(R.layout.activity_details_t_v, parent, false);
    // Attaching here, after inflation, gives the same end result as letting the inflater attach,
    // but keeps the new root in hand for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view surfaces as a NullPointerException from bind. When attachToParent was true,
    // the root is already in the parent by then.
    return bind(root);
  }

  /**
   * Accepts any view whose descendants include all the ids below, but construction only succeeds
   * if rootView itself is a CoordinatorLayout. The cast happens after all lookups, so a missing id
   * is reported before a wrong root type.
   */
  @NonNull
  public static ActivityDetailsTVBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found ends the lookup with its id.
    int id;
    // Labelled block, not a loop: each break jumps past the return to the code after the block,
    // with id still holding the id that failed.
    missingId: {
      // Each step writes id before searching, so when a break happens the variable always names
      // the lookup that just failed, not an earlier one.
      id = R.id.barChartRating;
      // findChildViewById is generic, so the type comes from the assignment target. A view found
      // under this id but of another class throws ClassCastException here rather than being
      // treated as missing.
      BarChart barChartRating = ViewBindings.findChildViewById(rootView, id);
      if (barChartRating == null) {
        break missingId;
      }

      id = R.id.btnEpisodes;
      MaterialButton btnEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (btnEpisodes == null) {
        break missingId;
      }

      id = R.id.btnMoreCharacterMainTv;
      MaterialButton btnMoreCharacterMainTv = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreCharacterMainTv == null) {
        break missingId;
      }

      id = R.id.btnMoreCharacterSupportingTv;
      MaterialButton btnMoreCharacterSupportingTv = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreCharacterSupportingTv == null) {
        break missingId;
      }

      id = R.id.btnMoreStaffTv;
      MaterialButton btnMoreStaffTv = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreStaffTv == null) {
        break missingId;
      }

      id = R.id.btnMoreTv;
      MaterialButton btnMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreTv == null) {
        break missingId;
      }

      id = R.id.btnReloadTvDetails;
      MaterialButton btnReloadTvDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadTvDetails == null) {
        break missingId;
      }

      id = R.id.cardNoteToUser;
      CardView cardNoteToUser = ViewBindings.findChildViewById(rootView, id);
      if (cardNoteToUser == null) {
        break missingId;
      }

      // The id constant keeps the layout's snake-case spelling while the local variable uses camel
      // case; the two must refer to the same view for the field to be right.
      id = R.id.card_quality_details;
      CardView cardQualityDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardQualityDetails == null) {
        break missingId;
      }

      id = R.id.card_type_details;
      CardView cardTypeDetails = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeDetails == null) {
        break missingId;
      }

      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.fab_add_to_my_list;
      FloatingActionButton fabAddToMyList = ViewBindings.findChildViewById(rootView, id);
      if (fabAddToMyList == null) {
        break missingId;
      }

      id = R.id.fab_add_tv;
      FloatingActionButton fabAddTv = ViewBindings.findChildViewById(rootView, id);
      if (fabAddTv == null) {
        break missingId;
      }

      id = R.id.fabCommentTv;
      FloatingActionButton fabCommentTv = ViewBindings.findChildViewById(rootView, id);
      if (fabCommentTv == null) {
        break missingId;
      }

      id = R.id.fab_share_tv;
      FloatingActionButton fabShareTv = ViewBindings.findChildViewById(rootView, id);
      if (fabShareTv == null) {
        break missingId;
      }

      id = R.id.frameLayoutCharacterMainTV;
      FrameLayout frameLayoutCharacterMainTV = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutCharacterMainTV == null) {
        break missingId;
      }

      id = R.id.frameLayoutCharacterSupportingTV;
      FrameLayout frameLayoutCharacterSupportingTV = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutCharacterSupportingTV == null) {
        break missingId;
      }

      id = R.id.frameLayout_progress_new_tv;
      FrameLayout frameLayoutProgressNewTv = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutProgressNewTv == null) {
        break missingId;
      }

      id = R.id.frameLayoutStaffTV;
      FrameLayout frameLayoutStaffTV = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutStaffTV == null) {
        break missingId;
      }

      // If an id such as R.id.image appears on more than one view under the root, only the first
      // match found by the search is bound; the others are never reachable through this binding.
      id = R.id.image;
      SimpleDraweeView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageAddRating;
      ImageView imageAddRating = ViewBindings.findChildViewById(rootView, id);
      if (imageAddRating == null) {
        break missingId;
      }

      id = R.id.image_background;
      SimpleDraweeView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.layoutReloadTvDetails;
      LinearLayout layoutReloadTvDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadTvDetails == null) {
        break missingId;
      }

      id = R.id.linearAddRating;
      LinearLayout linearAddRating = ViewBindings.findChildViewById(rootView, id);
      if (linearAddRating == null) {
        break missingId;
      }

      id = R.id.linearLayoutCharactersTV;
      LinearLayout linearLayoutCharactersTV = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCharactersTV == null) {
        break missingId;
      }

      id = R.id.linearLayoutSimilarTV;
      LinearLayout linearLayoutSimilarTV = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSimilarTV == null) {
        break missingId;
      }

      id = R.id.linear_layout_t_new_tv;
      LinearLayout linearLayoutTNewTv = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTNewTv == null) {
        break missingId;
      }

      id = R.id.nestedScrollView_new_tv;
      NestedScrollView nestedScrollViewNewTv = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewNewTv == null) {
        break missingId;
      }

      // These lookups run in the same alphabetical-by-field order as the rest, so when several
      // views are missing, only the one earliest in this order is reported.
      id = R.id.noCharacterMainTv;
      TextView noCharacterMainTv = ViewBindings.findChildViewById(rootView, id);
      if (noCharacterMainTv == null) {
        break missingId;
      }

      id = R.id.noCharacterSupportingTv;
      TextView noCharacterSupportingTv = ViewBindings.findChildViewById(rootView, id);
      if (noCharacterSupportingTv == null) {
        break missingId;
      }

      id = R.id.noCharactersTv;
      TextView noCharactersTv = ViewBindings.findChildViewById(rootView, id);
      if (noCharactersTv == null) {
        break missingId;
      }

      id = R.id.noSimilarTv;
      TextView noSimilarTv = ViewBindings.findChildViewById(rootView, id);
      if (noSimilarTv == null) {
        break missingId;
      }

      id = R.id.noStaffTv;
      TextView noStaffTv = ViewBindings.findChildViewById(rootView, id);
      if (noStaffTv == null) {
        break missingId;
      }

      id = R.id.pieChartTV;
      PieChart pieChartTV = ViewBindings.findChildViewById(rootView, id);
      if (pieChartTV == null) {
        break missingId;
      }

      id = R.id.progressBarCharacterMainTv;
      ProgressBar progressBarCharacterMainTv = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCharacterMainTv == null) {
        break missingId;
      }

      id = R.id.progressBarCharacterSupportingTv;
      ProgressBar progressBarCharacterSupportingTv = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCharacterSupportingTv == null) {
        break missingId;
      }

      id = R.id.progressBarSimilarTv;
      ProgressBar progressBarSimilarTv = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSimilarTv == null) {
        break missingId;
      }

      id = R.id.progressBarStaffTv;
      ProgressBar progressBarStaffTv = ViewBindings.findChildViewById(rootView, id);
      if (progressBarStaffTv == null) {
        break missingId;
      }

      id = R.id.progress_details_new_tv;
      ProgressBar progressDetailsNewTv = ViewBindings.findChildViewById(rootView, id);
      if (progressDetailsNewTv == null) {
        break missingId;
      }

      // Lookups only find views; nothing here sets adapters, listeners or text, so callers
      // configure each view after binding succeeds.
      id = R.id.recyclerViewCharacterMainTv;
      RecyclerView recyclerViewCharacterMainTv = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCharacterMainTv == null) {
        break missingId;
      }

      id = R.id.recyclerViewCharacterSupportingTv;
      RecyclerView recyclerViewCharacterSupportingTv = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCharacterSupportingTv == null) {
        break missingId;
      }

      id = R.id.recyclerViewSimilarTv;
      RecyclerView recyclerViewSimilarTv = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSimilarTv == null) {
        break missingId;
      }

      id = R.id.recyclerViewStaffTv;
      RecyclerView recyclerViewStaffTv = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewStaffTv == null) {
        break missingId;
      }

      // The id relativeLayout is looked up like any other and must exist even if the caller never
      // touches the field.
      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tabLayoutTV;
      TabLayout tabLayoutTV = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutTV == null) {
        break missingId;
      }

      id = R.id.text_ageGroup_new_tv;
      TextView textAgeGroupNewTv = ViewBindings.findChildViewById(rootView, id);
      if (textAgeGroupNewTv == null) {
        break missingId;
      }

      id = R.id.text_anime_type_new_tv;
      TextView textAnimeTypeNewTv = ViewBindings.findChildViewById(rootView, id);
      if (textAnimeTypeNewTv == null) {
        break missingId;
      }

      id = R.id.text_count_ep_new_tv;
      TextView textCountEpNewTv = ViewBindings.findChildViewById(rootView, id);
      if (textCountEpNewTv == null) {
        break missingId;
      }

      id = R.id.text_genres_tv;
      TextView textGenresTv = ViewBindings.findChildViewById(rootView, id);
      if (textGenresTv == null) {
        break missingId;
      }

      id = R.id.text_length_new_tv;
      TextView textLengthNewTv = ViewBindings.findChildViewById(rootView, id);
      if (textLengthNewTv == null) {
        break missingId;
      }

      id = R.id.text_name_new_tv;
      TextView textNameNewTv = ViewBindings.findChildViewById(rootView, id);
      if (textNameNewTv == null) {
        break missingId;
      }

      id = R.id.text_rate_new_tv;
      TextView textRateNewTv = ViewBindings.findChildViewById(rootView, id);
      if (textRateNewTv == null) {
        break missingId;
      }

      id = R.id.text_season_new_tv;
      TextView textSeasonNewTv = ViewBindings.findChildViewById(rootView, id);
      if (textSeasonNewTv == null) {
        break missingId;
      }

      id = R.id.text_source;
      TextView textSource = ViewBindings.findChildViewById(rootView, id);
      if (textSource == null) {
        break missingId;
      }

      id = R.id.text_status_new_tv;
      TextView textStatusNewTv = ViewBindings.findChildViewById(rootView, id);
      if (textStatusNewTv == null) {
        break missingId;
      }

      // Typed ExpandableTextView to match the field; a plain TextView under this id would throw
      // ClassCastException at this assignment.
      id = R.id.text_story_new_tv;
      ExpandableTextView textStoryNewTv = ViewBindings.findChildViewById(rootView, id);
      if (textStoryNewTv == null) {
        break missingId;
      }

      id = R.id.text_studios_new_tv;
      TextView textStudiosNewTv = ViewBindings.findChildViewById(rootView, id);
      if (textStudiosNewTv == null) {
        break missingId;
      }

      id = R.id.text_title_tv;
      TextView textTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (textTitleTv == null) {
        break missingId;
      }

      id = R.id.text_year_new_tv;
      TextView textYearNewTv = ViewBindings.findChildViewById(rootView, id);
      if (textYearNewTv == null) {
        break missingId;
      }

      id = R.id.titleCharacterMainTv;
      TextView titleCharacterMainTv = ViewBindings.findChildViewById(rootView, id);
      if (titleCharacterMainTv == null) {
        break missingId;
      }

      id = R.id.titleCharacterSupportingTv;
      TextView titleCharacterSupportingTv = ViewBindings.findChildViewById(rootView, id);
      if (titleCharacterSupportingTv == null) {
        break missingId;
      }

      id = R.id.titleStaffTv;
      TextView titleStaffTv = ViewBindings.findChildViewById(rootView, id);
      if (titleStaffTv == null) {
        break missingId;
      }

      id = R.id.toolbar_tv_new_tv;
      Toolbar toolbarTvNewTv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTvNewTv == null) {
        break missingId;
      }

      id = R.id.trailerCardView;
      CardView trailerCardView = ViewBindings.findChildViewById(rootView, id);
      if (trailerCardView == null) {
        break missingId;
      }

      id = R.id.trailerImage;
      SimpleDraweeView trailerImage = ViewBindings.findChildViewById(rootView, id);
      if (trailerImage == null) {
        break missingId;
      }

      id = R.id.tvAfRating;
      TextView tvAfRating = ViewBindings.findChildViewById(rootView, id);
      if (tvAfRating == null) {
        break missingId;
      }

      id = R.id.tvAfScoredBy;
      TextView tvAfScoredBy = ViewBindings.findChildViewById(rootView, id);
      if (tvAfScoredBy == null) {
        break missingId;
      }

      id = R.id.tvFrom;
      TextView tvFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvFrom == null) {
        break missingId;
      }

      id = R.id.tvMalScoredBy;
      TextView tvMalScoredBy = ViewBindings.findChildViewById(rootView, id);
      if (tvMalScoredBy == null) {
        break missingId;
      }

      // Second ExpandableTextView lookup, with the same type rule as text_story_new_tv.
      id = R.id.tvNoteToUser;
      ExpandableTextView tvNoteToUser = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteToUser == null) {
        break missingId;
      }

      id = R.id.tv_quality_details;
      TextView tvQualityDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvQualityDetails == null) {
        break missingId;
      }

      id = R.id.tvTitleEnglish;
      TextView tvTitleEnglish = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleEnglish == null) {
        break missingId;
      }

      id = R.id.tvTo;
      TextView tvTo = ViewBindings.findChildViewById(rootView, id);
      if (tvTo == null) {
        break missingId;
      }

      id = R.id.tvYourFinalRating;
      TextView tvYourFinalRating = ViewBindings.findChildViewById(rootView, id);
      if (tvYourFinalRating == null) {
        break missingId;
      }

      // Final lookup. Its null check is the last possible break, so falling past it guarantees
      // every local above is non-null.
      id = R.id.tvYourRating;
      TextView tvYourRating = ViewBindings.findChildViewById(rootView, id);
      if (tvYourRating == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast to CoordinatorLayout is the one
      // remaining way bind can fail, and it fails with ClassCastException, not the
      // NullPointerException below.
      return new ActivityDetailsTVBinding((CoordinatorLayout) rootView, barChartRating, btnEpisodes,
          btnMoreCharacterMainTv, btnMoreCharacterSupportingTv, btnMoreStaffTv, btnMoreTv,
          btnReloadTvDetails, cardNoteToUser, cardQualityDetails, cardTypeDetails, chipGroup,
          fabAddToMyList, fabAddTv, fabCommentTv, fabShareTv, frameLayoutCharacterMainTV,
          frameLayoutCharacterSupportingTV, frameLayoutProgressNewTv, frameLayoutStaffTV, image,
          imageAddRating, imageBackground, layoutReloadTvDetails, linearAddRating,
          linearLayoutCharactersTV, linearLayoutSimilarTV, linearLayoutTNewTv,
          nestedScrollViewNewTv, noCharacterMainTv, noCharacterSupportingTv, noCharactersTv,
          noSimilarTv, noStaffTv, pieChartTV, progressBarCharacterMainTv,
          progressBarCharacterSupportingTv, progressBarSimilarTv, progressBarStaffTv,
          progressDetailsNewTv, recyclerViewCharacterMainTv, recyclerViewCharacterSupportingTv,
          recyclerViewSimilarTv, recyclerViewStaffTv, relativeLayout, tabLayoutTV,
          textAgeGroupNewTv, textAnimeTypeNewTv, textCountEpNewTv, textGenresTv, textLengthNewTv,
          textNameNewTv, textRateNewTv, textSeasonNewTv, textSource, textStatusNewTv,
          textStoryNewTv, textStudiosNewTv, textTitleTv, textYearNewTv, titleCharacterMainTv,
          titleCharacterSupportingTv, titleStaffTv, toolbarTvNewTv, trailerCardView, trailerImage,
          tvAfRating, tvAfScoredBy, tvFrom, tvMalScoredBy, tvNoteToUser, tvQualityDetails,
          tvTitleEnglish, tvTo, tvYourFinalRating, tvYourRating);
    }
    // Reached only through a break. getResourceName gives the full name in package:type/entry
    // form, for example "org.calretra:id/tvYourRating" if tvYourRating was the one missing.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: views found before the missing one are discarded with
    // the locals, and the caller gets only this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
