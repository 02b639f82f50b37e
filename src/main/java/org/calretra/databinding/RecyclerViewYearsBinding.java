/*
 * Connects the recycler_view_years layout to typed fields for its close button and year list. Both
 * inflate overloads build the view tree and pass it to bind. Bind looks up each child by ID and
 * wraps them together with the root, which getRoot returns.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.calretra.R;

public final class RecyclerViewYearsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fabCloseYears;

  @NonNull
  public final RecyclerView recyclerViewYears;

  private RecyclerViewYearsBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton fabCloseYears, @NonNull RecyclerView recyclerViewYears) {
    this.rootView = rootView;
    this.fabCloseYears = fabCloseYears;
    this.recyclerViewYears = recyclerViewYears;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewYearsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewYearsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout params without adding the
    // view. The view is added below only on request, so a true flag with a null parent ends in a
    // NullPointerException.
    View root = inflater.inflate(R.layout.recycler_view_years, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return RecyclerViewYearsBinding.bind(root);
  }

  @NonNull
  public static RecyclerViewYearsBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, break leaves this block while id still holds the ID just searched, so
    // the error names the first missing view.
    missingId: {
      id = R.id.fab_close_years;
      FloatingActionButton fabCloseYears = ViewBindings.findChildViewById(rootView, id);
      if (fabCloseYears == null) {
        break missingId;
      }

      id = R.id.recycler_view_years;
      RecyclerView recyclerViewYears = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewYears == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new RecyclerViewYearsBinding((RelativeLayout) rootView, fabCloseYears,
          recyclerViewYears);
    }
    // getResourceName turns the numeric ID into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
