/*
 * Gives typed access to the views of the filter_bottom_sheet layout, whose root is a
 * NestedScrollView containing seven ChipGroups, two MaterialButtons, an ImageView, a LinearLayout,
 * a ProgressBar and a TextView. inflate builds the tree and passes the root to bind. bind finds
 * each required child, throws at the first one absent, and otherwise constructs a binding that
 * only stores these references.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

import org.calretra.R;

public final class FilterBottomSheetBinding implements ViewBinding {
    /**
     * Same object as filterBottomSheetMain; both come from the single root view passed to bind.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final MaterialButton btnApplyFilter;

    @NonNull
    public final ImageView btnCloseFilter;

    @NonNull
    public final MaterialButton btnRemoveFilter;

    @NonNull
    public final ChipGroup chipGroupAge;

    @NonNull
    public final ChipGroup chipGroupGenres;

    @NonNull
    public final ChipGroup chipGroupSort;

    @NonNull
    public final ChipGroup chipGroupStatus;

    @NonNull
    public final ChipGroup chipGroupStudios;

    @NonNull
    public final ChipGroup chipGroupType;

    @NonNull
    public final ChipGroup chipGroupYear;

    /**
     * Filled by casting the root rather than by a child lookup, so it and getRoot are the same
     * scroll view.
     */
    @NonNull
    public final NestedScrollView filterBottomSheetMain;

    @NonNull
    public final LinearLayout mainBottomSheetFilter;

    @NonNull
    public final ProgressBar progressFilter;

    @NonNull
    public final TextView titleTypeAnimeFilter;

    /**
     * Called only from bind once every lookup has succeeded, so none of the stored views is null.
     */
    private FilterBottomSheetBinding(@NonNull NestedScrollView rootView,
            @NonNull MaterialButton btnApplyFilter, @NonNull ImageView btnCloseFilter,
            @NonNull MaterialButton btnRemoveFilter, @NonNull ChipGroup chipGroupAge,
            @NonNull ChipGroup chipGroupGenres, @NonNull ChipGroup chipGroupSort,
            @NonNull ChipGroup chipGroupStatus, @NonNull ChipGroup chipGroupStudios,
            @NonNull ChipGroup chipGroupType, @NonNull ChipGroup chipGroupYear,
            @NonNull NestedScrollView filterBottomSheetMain,
            @NonNull LinearLayout mainBottomSheetFilter, @NonNull ProgressBar progressFilter,
            @NonNull TextView titleTypeAnimeFilter) {
      this.rootView = rootView;
      this.btnApplyFilter = btnApplyFilter;
      this.btnCloseFilter = btnCloseFilter;
      this.btnRemoveFilter = btnRemoveFilter;
      this.chipGroupAge = chipGroupAge;
      this.chipGroupGenres = chipGroupGenres;
      this.chipGroupSort = chipGroupSort;
      this.chipGroupStatus = chipGroupStatus;
      this.chipGroupStudios = chipGroupStudios;
      this.chipGroupType = chipGroupType;
      this.chipGroupYear = chipGroupYear;
      this.filterBottomSheetMain = filterBottomSheetMain;
      this.mainBottomSheetFilter = mainBottomSheetFilter;
      this.progressFilter = progressFilter;
      this.titleTypeAnimeFilter = titleTypeAnimeFilter;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
      return rootView;
    }

    /**
     * Leaves the root detached and without parent-derived layout params; the caller adds getRoot
     * where it is needed.
     */
    @NonNull
    public static FilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Passing false makes the inflater use parent only for the root's layout params; the addView
      // below then attaches it, which requires a non-null parent whenever attachToParent is true.
      View root = inflater.inflate(R.layout.filter_bottom_sheet, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * The root must be a NestedScrollView or the casts throw ClassCastException. Lookups follow a
     * fixed order, so if chip_group_sort and progressFilter are both absent, the exception names
     * chip_group_sort only.
     */
    @NonNull
    public static FilterBottomSheetBinding bind(@NonNull View rootView) {
      // A missing view breaks out of the block; id then names it in the exception.
      int id;
      missingId: {
        id = R.id.btnApplyFilter;
        MaterialButton btnApplyFilter = ViewBindings.findChildViewById(rootView, id);
        if (btnApplyFilter == null) {
          break missingId;
        }

        id = R.id.btnCloseFilter;
        ImageView btnCloseFilter = ViewBindings.findChildViewById(rootView, id);
        if (btnCloseFilter == null) {
          break missingId;
        }

        id = R.id.btnRemoveFilter;
        MaterialButton btnRemoveFilter = ViewBindings.findChildViewById(rootView, id);
        if (btnRemoveFilter == null) {
          break missingId;
        }

        id = R.id.chip_group_age;
        ChipGroup chipGroupAge = ViewBindings.findChildViewById(rootView, id);
        if (chipGroupAge == null) {
          break missingId;
        }

        id = R.id.chip_group_genres;
        ChipGroup chipGroupGenres = ViewBindings.findChildViewById(rootView, id);
        if (chipGroupGenres == null) {
          break missingId;
        }

        id = R.id.chip_group_sort;
        ChipGroup chipGroupSort = ViewBindings.findChildViewById(rootView, id);
        if (chipGroupSort == null) {
          break missingId;
        }

        id = R.id.chip_group_status;
        ChipGroup chipGroupStatus = ViewBindings.findChildViewById(rootView, id);
        if (chipGroupStatus == null) {
          break missingId;
        }

        id = R.id.chip_group_studios;
        ChipGroup chipGroupStudios = ViewBindings.findChildViewById(rootView, id);
        if (chipGroupStudios == null) {
          break missingId;
        }

        id = R.id.chip_group_type;
        ChipGroup chipGroupType = ViewBindings.findChildViewById(rootView, id);
        if (chipGroupType == null) {
          break missingId;
        }

        id = R.id.chip_group_year;
        ChipGroup chipGroupYear = ViewBindings.findChildViewById(rootView, id);
        if (chipGroupYear == null) {
          break missingId;
        }

        // This cast sits after the seven chip group checks and before mainBottomSheetFilter, so a
        // root of another type with all chip groups present fails here, before the remaining ids
        // are checked.
        NestedScrollView filterBottomSheetMain = (NestedScrollView) rootView;

        id = R.id.mainBottomSheetFilter;
        LinearLayout mainBottomSheetFilter = ViewBindings.findChildViewById(rootView, id);
        if (mainBottomSheetFilter == null) {
          break missingId;
        }

        id = R.id.progressFilter;
        ProgressBar progressFilter = ViewBindings.findChildViewById(rootView, id);
        if (progressFilter == null) {
          break missingId;
        }

        id = R.id.titleTypeAnimeFilter;
        TextView titleTypeAnimeFilter = ViewBindings.findChildViewById(rootView, id);
        if (titleTypeAnimeFilter == null) {
          break missingId;
        }

        // Every lookup succeeded by this point; the root is passed twice, as rootView and as
        // filterBottomSheetMain.
        return new FilterBottomSheetBinding((NestedScrollView) rootView, btnApplyFilter,
            btnCloseFilter, btnRemoveFilter, chipGroupAge, chipGroupGenres, chipGroupSort,
            chipGroupStatus, chipGroupStudios, chipGroupType, chipGroupYear, filterBottomSheetMain,
            mainBottomSheetFilter, progressFilter, titleTypeAnimeFilter);
      }
      // getResourceName converts the numeric id into its resource name so the message shows which
      // layout id is absent.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
