/*
 * Wraps the activity_details_movie layout in an object that holds a typed, final reference to each
 * of 72 views with required ids, plus the CoordinatorLayout root. The inflate overloads inflate
 * the layout and pass its root to bind. bind looks up every id in a fixed order and, if all are
 * found, hands the views to the private constructor; otherwise it throws a NullPointerException
 * naming the first id it failed to find. Because the constructor is private, an instance can only
 * be obtained through inflate or bind, so every public field of an existing instance refers to a
 * real view. The object keeps no other state.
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

public final class ActivityDetailsMovieBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout, returned by getRoot. It is typed as
   * CoordinatorLayout because bind casts the supplied root to that class before constructing, so
   * any other root class fails there and never reaches this field.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * First of the public view fields, all final and set once by the constructor. Each holds the
   * descendant found by bind under the matching R.id, so none is null on a constructed instance
   * and all stay tied to the same root.
   */
  @NonNull
  public final BarChart barChartRatingMovie;

  @NonNull
  public final MaterialButton btnMore;

  @NonNull
  public final MaterialButton btnMoreCharacterMain;

  @NonNull
  public final MaterialButton btnMoreCharacterSupporting;

  @NonNull
  public final MaterialButton btnMoreStaff;

  @NonNull
  public final MaterialButton btnReloadTvMovie;

  @NonNull
  public final MaterialButton btnWatchMovie;

  @NonNull
  public final CardView cardNoteToUserMovie;

  @NonNull
  public final CardView cardQualityDetailsMovie;

  @NonNull
  public final CardView cardTypeDetailsMovie;

  @NonNull
  public final ChipGroup chipGroupM;

  @NonNull
  public final FloatingActionButton fabAddMovie;

  @NonNull
  public final FloatingActionButton fabAddToMyListMovie;

  @NonNull
  public final FloatingActionButton fabCommentMovie;

  @NonNull
  public final FloatingActionButton fabShareMovie;

  @NonNull
  public final FrameLayout frameLayoutCharacterMain;

  @NonNull
  public final FrameLayout frameLayoutCharacterSupporting;

  @NonNull
  public final FrameLayout frameLayoutProgressMovie;

  @NonNull
  public final FrameLayout frameLayoutStaff;

  @NonNull
  public final ImageView imageAddRatingMovie;

  /**
   * Both this field and imageMovie are typed as the Fresco SimpleDraweeView rather than a plain
   * ImageView. Code that loads images into them therefore goes through that view's API, not
   * ImageView's.
   */
  @NonNull
  public final SimpleDraweeView imageBackgroundMovie;

  @NonNull
  public final SimpleDraweeView imageMovie;

  @NonNull
  public final LinearLayout layoutReloadTvMovie;

  @NonNull
  public final LinearLayout linearAddRatingMovie;

  @NonNull
  public final LinearLayout linearLayoutCharactersMovie;

  @NonNull
  public final LinearLayout linearLayoutSimilarMovie;

  @NonNull
  public final LinearLayout linearLayoutTNewMovie;

  @NonNull
  public final NestedScrollView nestedScrollViewMovie;

  @NonNull
  public final TextView noCharacterMain;

  @NonNull
  public final TextView noCharacterSupporting;

  @NonNull
  public final TextView noCharactersMovie;

  @NonNull
  public final TextView noSimilar;

  @NonNull
  public final TextView noStaff;

  /**
   * Typed as the MPAndroidChart PieChart, while barChartRatingMovie is a BarChart from the same
   * library. Chart setup must use the matching chart class.
   */
  @NonNull
  public final PieChart pieChartMovie;

  @NonNull
  public final ProgressBar progressBarCharacterMain;

  @NonNull
  public final ProgressBar progressBarCharacterSupporting;

  @NonNull
  public final ProgressBar progressBarSimilar;

  @NonNull
  public final ProgressBar progressBarStaff;

  @NonNull
  public final ProgressBar progressDetailsMovie;

  @NonNull
  public final RecyclerView recyclerViewCharacterMain;

  @NonNull
  public final RecyclerView recyclerViewCharacterSupporting;

  @NonNull
  public final RecyclerView recyclerViewSimilar;

  @NonNull
  public final RecyclerView recyclerViewStaff;

  @NonNull
  public final RelativeLayout relativeLayoutMovie;

  @NonNull
  public final TabLayout tabLayoutMovie;

  @NonNull
  public final TextView textAgeGroupM;

  @NonNull
  public final TextView textCardTypeM;

  @NonNull
  public final TextView textGenresM;

  @NonNull
  public final TextView textLengthM;

  @NonNull
  public final TextView textNameM;

  @NonNull
  public final TextView textQualityM;

  @NonNull
  public final TextView textRateM;

  @NonNull
  public final TextView textSourceMovie;

  /**
   * One of only two fields typed as ExpandableTextView (the other is tvNoteToUserMovie); all the
   * remaining text fields are plain TextView. A layout that changes this view's class would make
   * the typed assignment in bind fail.
   */
  @NonNull
  public final ExpandableTextView textStoryM;

  @NonNull
  public final TextView textStudioMovie;

  @NonNull
  public final TextView textTitleM;

  @NonNull
  public final TextView textYearM;

  @NonNull
  public final TextView titleCharacterMain;

  @NonNull
  public final TextView titleCharacterSupporting;

  @NonNull
  public final TextView titleStaff;

  @NonNull
  public final Toolbar toolbarMovie;

  @NonNull
  public final CardView trailerCardViewMovie;

  @NonNull
  public final SimpleDraweeView trailerImageMovie;

  @NonNull
  public final TextView tvAfRatingMovie;

  @NonNull
  public final TextView tvAfScoredByMovie;

  @NonNull
  public final TextView tvFromMovie;

  @NonNull
  public final TextView tvMalScoredByMovie;

  @NonNull
  public final ExpandableTextView tvNoteToUserMovie;

  @NonNull
  public final TextView tvTitleEnglishMovie;

  @NonNull
  public final TextView tvToMovie;

  @NonNull
  public final TextView tvYourFinalRatingMovie;

  @NonNull
  public final TextView tvYourRatingMovie;

  /**
   * Stores each argument into the field of the same name and nothing else. It performs no null or
   * type checks of its own, so the non-null guarantee of the fields rests entirely on bind having
   * checked every view before calling it.
   */
  private ActivityDetailsMovieBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BarChart barChartRatingMovie, @NonNull MaterialButton btnMore,
      @NonNull MaterialButton btnMoreCharacterMain,
      @NonNull MaterialButton btnMoreCharacterSupporting, @NonNull MaterialButton btnMoreStaff,
      @NonNull MaterialButton btnReloadTvMovie, @NonNull MaterialButton btnWatchMovie,
      @NonNull CardView cardNoteToUserMovie, @NonNull CardView cardQualityDetailsMovie,
      @NonNull CardView cardTypeDetailsMovie, @NonNull ChipGroup chipGroupM,
      @NonNull FloatingActionButton fabAddMovie, @NonNull FloatingActionButton fabAddToMyListMovie,
      @NonNull FloatingActionButton fabCommentMovie, @NonNull FloatingActionButton fabShareMovie,
      @NonNull FrameLayout frameLayoutCharacterMain,
      @NonNull FrameLayout frameLayoutCharacterSupporting,
      @NonNull FrameLayout frameLayoutProgressMovie, @NonNull FrameLayout frameLayoutStaff,
      @NonNull ImageView imageAddRatingMovie, @NonNull SimpleDraweeView imageBackgroundMovie,
      @NonNull SimpleDraweeView imageMovie, @NonNull LinearLayout layoutReloadTvMovie,
      @NonNull LinearLayout linearAddRatingMovie, @NonNull LinearLayout linearLayoutCharactersMovie,
      @NonNull LinearLayout linearLayoutSimilarMovie, @NonNull LinearLayout linearLayoutTNewMovie,
      @NonNull NestedScrollView nestedScrollViewMovie, @NonNull TextView noCharacterMain,
      @NonNull TextView noCharacterSupporting, @NonNull TextView noCharactersMovie,
      @NonNull TextView noSimilar, @NonNull TextView noStaff, @NonNull PieChart pieChartMovie,
      @NonNull ProgressBar progressBarCharacterMain,
      @NonNull ProgressBar progressBarCharacterSupporting, @NonNull ProgressBar progressBarSimilar,
      @NonNull ProgressBar progressBarStaff, @NonNull ProgressBar progressDetailsMovie,
      @NonNull RecyclerView recyclerViewCharacterMain,
      @NonNull RecyclerView recyclerViewCharacterSupporting,
      @NonNull RecyclerView recyclerViewSimilar, @NonNull RecyclerView recyclerViewStaff,
      @NonNull RelativeLayout relativeLayoutMovie, @NonNull TabLayout tabLayoutMovie,
      @NonNull TextView textAgeGroupM, @NonNull TextView textCardTypeM,
      @NonNull TextView textGenresM, @NonNull TextView textLengthM, @NonNull TextView textNameM,
      @NonNull TextView textQualityM, @NonNull TextView textRateM, @NonNull TextView textSourceMovie,
      @NonNull ExpandableTextView textStoryM, @NonNull TextView textStudioMovie,
      @NonNull TextView textTitleM, @NonNull TextView textYearM,
      @NonNull TextView titleCharacterMain, @NonNull TextView titleCharacterSupporting,
      @NonNull TextView titleStaff, @NonNull Toolbar toolbarMovie,
      @NonNull CardView trailerCardViewMovie, @NonNull SimpleDraweeView trailerImageMovie,
      @NonNull TextView tvAfRatingMovie, @NonNull TextView tvAfScoredByMovie,
      @NonNull TextView tvFromMovie, @NonNull TextView tvMalScoredByMovie,
      @NonNull ExpandableTextView tvNoteToUserMovie, @NonNull TextView tvTitleEnglishMovie,
      @NonNull TextView tvToMovie, @NonNull TextView tvYourFinalRatingMovie,
      @NonNull TextView tvYourRatingMovie) {
    // The root is stored separately from the 72 children, so getRoot can return it without a
    // lookup.
    this.rootView = rootView;
    this.barChartRatingMovie = barChartRatingMovie;
    this.btnMore = btnMore;
    this.btnMoreCharacterMain = btnMoreCharacterMain;
    this.btnMoreCharacterSupporting = btnMoreCharacterSupporting;
    this.btnMoreStaff = btnMoreStaff;
    this.btnReloadTvMovie = btnReloadTvMovie;
    this.btnWatchMovie = btnWatchMovie;
    this.cardNoteToUserMovie = cardNoteToUserMovie;
    this.cardQualityDetailsMovie = cardQualityDetailsMovie;
    this.cardTypeDetailsMovie = cardTypeDetailsMovie;
    this.chipGroupM = chipGroupM;
    this.fabAddMovie = fabAddMovie;
    this.fabAddToMyListMovie = fabAddToMyListMovie;
    this.fabCommentMovie = fabCommentMovie;
    this.fabShareMovie = fabShareMovie;
    this.frameLayoutCharacterMain = frameLayoutCharacterMain;
    this.frameLayoutCharacterSupporting = frameLayoutCharacterSupporting;
    this.frameLayoutProgressMovie = frameLayoutProgressMovie;
    this.frameLayoutStaff = frameLayoutStaff;
    this.imageAddRatingMovie = imageAddRatingMovie;
    this.imageBackgroundMovie = imageBackgroundMovie;
    this.imageMovie = imageMovie;
    this.layoutReloadTvMovie = layoutReloadTvMovie;
    this.linearAddRatingMovie = linearAddRatingMovie;
    this.linearLayoutCharactersMovie = linearLayoutCharactersMovie;
    this.linearLayoutSimilarMovie = linearLayoutSimilarMovie;
    this.linearLayoutTNewMovie = linearLayoutTNewMovie;
    this.nestedScrollViewMovie = nestedScrollViewMovie;
    this.noCharacterMain = noCharacterMain;
    this.noCharacterSupporting = noCharacterSupporting;
    this.noCharactersMovie = noCharactersMovie;
    this.noSimilar = noSimilar;
    this.noStaff = noStaff;
    this.pieChartMovie = pieChartMovie;
    this.progressBarCharacterMain = progressBarCharacterMain;
    this.progressBarCharacterSupporting = progressBarCharacterSupporting;
    this.progressBarSimilar = progressBarSimilar;
    this.progressBarStaff = progressBarStaff;
    this.progressDetailsMovie = progressDetailsMovie;
    this.recyclerViewCharacterMain = recyclerViewCharacterMain;
    this.recyclerViewCharacterSupporting = recyclerViewCharacterSupporting;
    this.recyclerViewSimilar = recyclerViewSimilar;
    this.recyclerViewStaff = recyclerViewStaff;
    this.relativeLayoutMovie = relativeLayoutMovie;
    this.tabLayoutMovie = tabLayoutMovie;
    this.textAgeGroupM = textAgeGroupM;
    this.textCardTypeM = textCardTypeM;
    this.textGenresM = textGenresM;
    this.textLengthM = textLengthM;
    this.textNameM = textNameM;
    this.textQualityM = textQualityM;
    this.textRateM = textRateM;
    this.textSourceMovie = textSourceMovie;
    this.textStoryM = textStoryM;
    this.textStudioMovie = textStudioMovie;
    this.textTitleM = textTitleM;
    this.textYearM = textYearM;
    this.titleCharacterMain = titleCharacterMain;
    this.titleCharacterSupporting = titleCharacterSupporting;
    this.titleStaff = titleStaff;
    this.toolbarMovie = toolbarMovie;
    this.trailerCardViewMovie = trailerCardViewMovie;
    this.trailerImageMovie = trailerImageMovie;
    this.tvAfRatingMovie = tvAfRatingMovie;
    this.tvAfScoredByMovie = tvAfScoredByMovie;
    this.tvFromMovie = tvFromMovie;
    this.tvMalScoredByMovie = tvMalScoredByMovie;
    this.tvNoteToUserMovie = tvNoteToUserMovie;
    this.tvTitleEnglishMovie = tvTitleEnglishMovie;
    this.tvToMovie = tvToMovie;
    this.tvYourFinalRatingMovie = tvYourFinalRatingMovie;
    this.tvYourRatingMovie = tvYourRatingMovie;
  }

  /**
   * Returns the same root view on every call. This is the view that must be placed on screen, or
   * passed to setContentView, for the bound children to be visible.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload that inflates with no parent and no attachment. The root is then returned
   * detached, and layout params that depend on a parent are not resolved from one.
   */
  @NonNull
  public static ActivityDetailsMovieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly. When it is false, parent may be null or may be supplied only so that the inflater
   * can use it while inflating.
   */
  @NonNull
  public static ActivityDetailsMovieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent fixed to false, so the root returned here is the layout's own
    // top view and not the parent. bind can then cast it and search under it; adding it to the
    // parent is done separately below.
    View root = inflater.inflate(R.layout.activity_details_movie, parent, false);
    // Attaches only after inflation has produced the detached root. The view added to parent is
    // the same instance that is bound and returned.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens whether or not the root was attached, so the returned object refers to the
    // same views in both cases.
    return bind(root);
  }

  /**
   * Searches rootView's descendants for all 72 required ids, one at a time, in a fixed order. It
   * builds an instance only if every lookup succeeds. Any existing view hierarchy with these ids
   * under a CoordinatorLayout root can be bound this way, not just one freshly inflated by
   * inflate.
   */
  @NonNull
  public static ActivityDetailsMovieBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that it still holds the id of the lookup that failed
    // after break leaves the block, and the error path below can report it.
    int id;
    // Each lookup that returns null jumps out of this block and skips the constructor call.
    // Control then falls through to the code after the block, which builds the error. Reaching the
    // end of the block normally means every view was found.
    missingId: {
      // ViewBindings.findChildViewById searches the root's descendants for the id and returns null
      // when none matches. The result is assigned to a variable of the field's exact type, so a
      // view with the right id but an unrelated class fails with a ClassCastException here rather
      // than a NullPointerException.
      id = R.id.barChartRatingMovie;
      BarChart barChartRatingMovie = ViewBindings.findChildViewById(rootView, id);
      // The first null ends the search at once, so only the first missing id in this order is
      // reported. For example, if both btnMore and noStaff were absent, the message would name
      // btnMore, because its lookup comes earlier.
      if (barChartRatingMovie == null) {
        break missingId;
      }

      id = R.id.btnMore;
      MaterialButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btnMoreCharacterMain;
      MaterialButton btnMoreCharacterMain = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreCharacterMain == null) {
        break missingId;
      }

      id = R.id.btnMoreCharacterSupporting;
      MaterialButton btnMoreCharacterSupporting = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreCharacterSupporting == null) {
        break missingId;
      }

      id = R.id.btnMoreStaff;
      MaterialButton btnMoreStaff = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreStaff == null) {
        break missingId;
      }

      id = R.id.btnReloadTvMovie;
      MaterialButton btnReloadTvMovie = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadTvMovie == null) {
        break missingId;
      }

      id = R.id.btnWatchMovie;
      MaterialButton btnWatchMovie = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchMovie == null) {
        break missingId;
      }

      id = R.id.cardNoteToUserMovie;
      CardView cardNoteToUserMovie = ViewBindings.findChildViewById(rootView, id);
      if (cardNoteToUserMovie == null) {
        break missingId;
      }

      // Resource ids in snake_case are mapped to camelCase field names. For example,
      // card_quality_details_movie becomes cardQualityDetailsMovie, so searching the layout for a
      // field's name can miss its actual id.
      id = R.id.card_quality_details_movie;
      CardView cardQualityDetailsMovie = ViewBindings.findChildViewById(rootView, id);
      if (cardQualityDetailsMovie == null) {
        break missingId;
      }

      id = R.id.card_type_details_movie;
      CardView cardTypeDetailsMovie = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeDetailsMovie == null) {
        break missingId;
      }

      id = R.id.chip_group_m;
      ChipGroup chipGroupM = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupM == null) {
        break missingId;
      }

      id = R.id.fab_add_movie;
      FloatingActionButton fabAddMovie = ViewBindings.findChildViewById(rootView, id);
      if (fabAddMovie == null) {
        break missingId;
      }

      id = R.id.fab_add_to_my_list_movie;
      FloatingActionButton fabAddToMyListMovie = ViewBindings.findChildViewById(rootView, id);
      if (fabAddToMyListMovie == null) {
        break missingId;
      }

      id = R.id.fabCommentMovie;
      FloatingActionButton fabCommentMovie = ViewBindings.findChildViewById(rootView, id);
      if (fabCommentMovie == null) {
        break missingId;
      }

      id = R.id.fab_share_movie;
      FloatingActionButton fabShareMovie = ViewBindings.findChildViewById(rootView, id);
      if (fabShareMovie == null) {
        break missingId;
      }

      id = R.id.frameLayoutCharacterMain;
      FrameLayout frameLayoutCharacterMain = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutCharacterMain == null) {
        break missingId;
      }

      id = R.id.frameLayoutCharacterSupporting;
      FrameLayout frameLayoutCharacterSupporting = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutCharacterSupporting == null) {
        break missingId;
      }

      id = R.id.frameLayout_progress_movie;
      FrameLayout frameLayoutProgressMovie = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutProgressMovie == null) {
        break missingId;
      }

      id = R.id.frameLayoutStaff;
      FrameLayout frameLayoutStaff = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutStaff == null) {
        break missingId;
      }

      id = R.id.imageAddRatingMovie;
      ImageView imageAddRatingMovie = ViewBindings.findChildViewById(rootView, id);
      if (imageAddRatingMovie == null) {
        break missingId;
      }

      // The id spelling image_background_Movie, with its capital M, is what the layout must
      // define. Renaming the id in the layout changes the R.id constant this line refers to.
      id = R.id.image_background_Movie;
      SimpleDraweeView imageBackgroundMovie = ViewBindings.findChildViewById(rootView, id);
      if (imageBackgroundMovie == null) {
        break missingId;
      }

      id = R.id.image_movie;
      SimpleDraweeView imageMovie = ViewBindings.findChildViewById(rootView, id);
      if (imageMovie == null) {
        break missingId;
      }

      id = R.id.layoutReloadTvMovie;
      LinearLayout layoutReloadTvMovie = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadTvMovie == null) {
        break missingId;
      }

      id = R.id.linearAddRatingMovie;
      LinearLayout linearAddRatingMovie = ViewBindings.findChildViewById(rootView, id);
      if (linearAddRatingMovie == null) {
        break missingId;
      }

      id = R.id.linearLayoutCharactersMovie;
      LinearLayout linearLayoutCharactersMovie = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCharactersMovie == null) {
        break missingId;
      }

      id = R.id.linearLayoutSimilarMovie;
      LinearLayout linearLayoutSimilarMovie = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSimilarMovie == null) {
        break missingId;
      }

      id = R.id.linearLayoutTNewMovie;
      LinearLayout linearLayoutTNewMovie = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTNewMovie == null) {
        break missingId;
      }

      // The id nestedScrollView_movie mixes camelCase and an underscore suffix, and the field name
      // drops the underscore to become nestedScrollViewMovie.
      id = R.id.nestedScrollView_movie;
      NestedScrollView nestedScrollViewMovie = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewMovie == null) {
        break missingId;
      }

      id = R.id.noCharacterMain;
      TextView noCharacterMain = ViewBindings.findChildViewById(rootView, id);
      if (noCharacterMain == null) {
        break missingId;
      }

      id = R.id.noCharacterSupporting;
      TextView noCharacterSupporting = ViewBindings.findChildViewById(rootView, id);
      if (noCharacterSupporting == null) {
        break missingId;
      }

      id = R.id.noCharactersMovie;
      TextView noCharactersMovie = ViewBindings.findChildViewById(rootView, id);
      if (noCharactersMovie == null) {
        break missingId;
      }

      id = R.id.noSimilar;
      TextView noSimilar = ViewBindings.findChildViewById(rootView, id);
      if (noSimilar == null) {
        break missingId;
      }

      id = R.id.noStaff;
      TextView noStaff = ViewBindings.findChildViewById(rootView, id);
      if (noStaff == null) {
        break missingId;
      }

      id = R.id.pieChartMovie;
      PieChart pieChartMovie = ViewBindings.findChildViewById(rootView, id);
      if (pieChartMovie == null) {
        break missingId;
      }

      id = R.id.progressBarCharacterMain;
      ProgressBar progressBarCharacterMain = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCharacterMain == null) {
        break missingId;
      }

      id = R.id.progressBarCharacterSupporting;
      ProgressBar progressBarCharacterSupporting = ViewBindings.findChildViewById(rootView, id);
      if (progressBarCharacterSupporting == null) {
        break missingId;
      }

      // progressBar_similar is bound to progressBarSimilar, and recycler_view_similar a few
      // lookups later is bound to recyclerViewSimilar. Both ids keep the layout's spelling
      // exactly.
      id = R.id.progressBar_similar;
      ProgressBar progressBarSimilar = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSimilar == null) {
        break missingId;
      }

      id = R.id.progressBarStaff;
      ProgressBar progressBarStaff = ViewBindings.findChildViewById(rootView, id);
      if (progressBarStaff == null) {
        break missingId;
      }

      id = R.id.progress_details_movie;
      ProgressBar progressDetailsMovie = ViewBindings.findChildViewById(rootView, id);
      if (progressDetailsMovie == null) {
        break missingId;
      }

      id = R.id.recyclerViewCharacterMain;
      RecyclerView recyclerViewCharacterMain = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCharacterMain == null) {
        break missingId;
      }

      id = R.id.recyclerViewCharacterSupporting;
      RecyclerView recyclerViewCharacterSupporting = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCharacterSupporting == null) {
        break missingId;
      }

      id = R.id.recycler_view_similar;
      RecyclerView recyclerViewSimilar = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewSimilar == null) {
        break missingId;
      }

      id = R.id.recyclerViewStaff;
      RecyclerView recyclerViewStaff = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewStaff == null) {
        break missingId;
      }

      id = R.id.relativeLayoutMovie;
      RelativeLayout relativeLayoutMovie = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutMovie == null) {
        break missingId;
      }

      id = R.id.tabLayoutMovie;
      TabLayout tabLayoutMovie = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutMovie == null) {
        break missingId;
      }

      id = R.id.text_ageGroup_m;
      TextView textAgeGroupM = ViewBindings.findChildViewById(rootView, id);
      if (textAgeGroupM == null) {
        break missingId;
      }

      id = R.id.text_card_type_m;
      TextView textCardTypeM = ViewBindings.findChildViewById(rootView, id);
      if (textCardTypeM == null) {
        break missingId;
      }

      id = R.id.text_genres_m;
      TextView textGenresM = ViewBindings.findChildViewById(rootView, id);
      if (textGenresM == null) {
        break missingId;
      }

      id = R.id.text_length_m;
      TextView textLengthM = ViewBindings.findChildViewById(rootView, id);
      if (textLengthM == null) {
        break missingId;
      }

      id = R.id.text_name_m;
      TextView textNameM = ViewBindings.findChildViewById(rootView, id);
      if (textNameM == null) {
        break missingId;
      }

      id = R.id.text_quality_m;
      TextView textQualityM = ViewBindings.findChildViewById(rootView, id);
      if (textQualityM == null) {
        break missingId;
      }

      id = R.id.text_rate_m;
      TextView textRateM = ViewBindings.findChildViewById(rootView, id);
      if (textRateM == null) {
        break missingId;
      }

      id = R.id.text_source_movie;
      TextView textSourceMovie = ViewBindings.findChildViewById(rootView, id);
      if (textSourceMovie == null) {
        break missingId;
      }

      id = R.id.text_story_m;
      // The assignment target here is ExpandableTextView, so the layout view with text_story_m
      // must be of that class or a subclass. A plain TextView with this id would throw a
      // ClassCastException rather than being reported as missing.
      ExpandableTextView textStoryM = ViewBindings.findChildViewById(rootView, id);
      if (textStoryM == null) {
        break missingId;
      }

      id = R.id.text_studio_movie;
      TextView textStudioMovie = ViewBindings.findChildViewById(rootView, id);
      if (textStudioMovie == null) {
        break missingId;
      }

      id = R.id.text_title_m;
      TextView textTitleM = ViewBindings.findChildViewById(rootView, id);
      if (textTitleM == null) {
        break missingId;
      }

      id = R.id.text_year_m;
      TextView textYearM = ViewBindings.findChildViewById(rootView, id);
      if (textYearM == null) {
        break missingId;
      }

      id = R.id.titleCharacterMain;
      TextView titleCharacterMain = ViewBindings.findChildViewById(rootView, id);
      if (titleCharacterMain == null) {
        break missingId;
      }

      id = R.id.titleCharacterSupporting;
      TextView titleCharacterSupporting = ViewBindings.findChildViewById(rootView, id);
      if (titleCharacterSupporting == null) {
        break missingId;
      }

      id = R.id.titleStaff;
      TextView titleStaff = ViewBindings.findChildViewById(rootView, id);
      if (titleStaff == null) {
        break missingId;
      }

      id = R.id.toolbar_movie;
      Toolbar toolbarMovie = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMovie == null) {
        break missingId;
      }

      id = R.id.trailerCardViewMovie;
      CardView trailerCardViewMovie = ViewBindings.findChildViewById(rootView, id);
      if (trailerCardViewMovie == null) {
        break missingId;
      }

      id = R.id.trailerImageMovie;
      SimpleDraweeView trailerImageMovie = ViewBindings.findChildViewById(rootView, id);
      if (trailerImageMovie == null) {
        break missingId;
      }

      id = R.id.tvAfRatingMovie;
      TextView tvAfRatingMovie = ViewBindings.findChildViewById(rootView, id);
      if (tvAfRatingMovie == null) {
        break missingId;
      }

      id = R.id.tvAfScoredByMovie;
      TextView tvAfScoredByMovie = ViewBindings.findChildViewById(rootView, id);
      if (tvAfScoredByMovie == null) {
        break missingId;
      }

      id = R.id.tvFromMovie;
      TextView tvFromMovie = ViewBindings.findChildViewById(rootView, id);
      if (tvFromMovie == null) {
        break missingId;
      }

      id = R.id.tvMalScoredByMovie;
      TextView tvMalScoredByMovie = ViewBindings.findChildViewById(rootView, id);
      if (tvMalScoredByMovie == null) {
        break missingId;
      }

      id = R.id.tvNoteToUserMovie;
      // Same rule as text_story_m: tvNoteToUserMovie must be an ExpandableTextView in the layout,
      // or the assignment fails before the null check runs.
      ExpandableTextView tvNoteToUserMovie = ViewBindings.findChildViewById(rootView, id);
      if (tvNoteToUserMovie == null) {
        break missingId;
      }

      id = R.id.tvTitleEnglishMovie;
      TextView tvTitleEnglishMovie = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleEnglishMovie == null) {
        break missingId;
      }

      id = R.id.tvToMovie;
      TextView tvToMovie = ViewBindings.findChildViewById(rootView, id);
      if (tvToMovie == null) {
        break missingId;
      }

      id = R.id.tvYourFinalRatingMovie;
      TextView tvYourFinalRatingMovie = ViewBindings.findChildViewById(rootView, id);
      if (tvYourFinalRatingMovie == null) {
        break missingId;
      }

      // The final lookup. Passing this check means every one of the 72 views was found with a
      // compatible type.
      id = R.id.tvYourRatingMovie;
      TextView tvYourRatingMovie = ViewBindings.findChildViewById(rootView, id);
      if (tvYourRatingMovie == null) {
        break missingId;
      }

      // The root is cast only at this point, after every child lookup has passed, so a missing
      // child is reported before any problem with the root's class. A root that is not a
      // CoordinatorLayout throws a ClassCastException here. The arguments follow the same order as
      // the constructor's parameters.
      return new ActivityDetailsMovieBinding((CoordinatorLayout) rootView, barChartRatingMovie,
          btnMore, btnMoreCharacterMain, btnMoreCharacterSupporting, btnMoreStaff,
          btnReloadTvMovie, btnWatchMovie, cardNoteToUserMovie, cardQualityDetailsMovie,
          cardTypeDetailsMovie, chipGroupM, fabAddMovie, fabAddToMyListMovie, fabCommentMovie,
          fabShareMovie, frameLayoutCharacterMain, frameLayoutCharacterSupporting,
          frameLayoutProgressMovie, frameLayoutStaff, imageAddRatingMovie, imageBackgroundMovie,
          imageMovie, layoutReloadTvMovie, linearAddRatingMovie, linearLayoutCharactersMovie,
          linearLayoutSimilarMovie, linearLayoutTNewMovie, nestedScrollViewMovie, noCharacterMain,
          noCharacterSupporting, noCharactersMovie, noSimilar, noStaff, pieChartMovie,
          progressBarCharacterMain, progressBarCharacterSupporting, progressBarSimilar,
          progressBarStaff, progressDetailsMovie, recyclerViewCharacterMain,
          recyclerViewCharacterSupporting, recyclerViewSimilar, recyclerViewStaff,
          relativeLayoutMovie, tabLayoutMovie, textAgeGroupM, textCardTypeM, textGenresM,
          textLengthM, textNameM, textQualityM, textRateM, textSourceMovie, textStoryM,
          textStudioMovie, textTitleM, textYearM, titleCharacterMain, titleCharacterSupporting,
          titleStaff, toolbarMovie, trailerCardViewMovie, trailerImageMovie, tvAfRatingMovie,
          tvAfScoredByMovie, tvFromMovie, tvMalScoredByMovie, tvNoteToUserMovie, tvTitleEnglishMovie,
          tvToMovie, tvYourFinalRatingMovie, tvYourRatingMovie);
    }
    // Reached only by a break, so id holds the constant of the view that was not found.
    // getResourceName turns that integer into its qualified resource name, which makes the message
    // readable. The call itself can throw if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException with the resource name appended, rather
    // than returning null. Callers of bind and inflate therefore never receive a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
