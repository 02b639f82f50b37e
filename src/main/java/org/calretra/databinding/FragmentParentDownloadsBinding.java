/*
 * Gives typed access to the TabLayout and ViewPager2 of the fragment_parent_downloads layout,
 * whose root must be a LinearLayout. Callers get an instance through inflate or bind. bind looks
 * up both children and throws a NullPointerException naming the first one absent.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.calretra.R;

public final class FragmentParentDownloadsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayoutDownloads;

  @NonNull
  public final ViewPager2 viewPagerDownloads;

  /**
   * Only stores the references; nothing here connects tabLayoutDownloads to viewPagerDownloads.
   */
  private FragmentParentDownloadsBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabLayoutDownloads, @NonNull ViewPager2 viewPagerDownloads) {
    this.rootView = rootView;
    this.tabLayoutDownloads = tabLayoutDownloads;
    this.viewPagerDownloads = viewPagerDownloads;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParentDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParentDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_parent_downloads, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParentDownloadsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The tab layout is checked first, so when both views are missing the message names
    // tabLayoutDownloads.
    missingId: {
      id = R.id.tabLayoutDownloads;
      TabLayout tabLayoutDownloads = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutDownloads == null) {
        break missingId;
      }

      id = R.id.viewPagerDownloads;
      ViewPager2 viewPagerDownloads = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerDownloads == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. It runs after the lookups, so missing children are
      // reported before a wrong root type.
      return new FragmentParentDownloadsBinding((LinearLayout) rootView, tabLayoutDownloads,
          viewPagerDownloads);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
