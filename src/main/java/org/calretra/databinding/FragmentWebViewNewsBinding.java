/*
 * Binds the views of the fragment_web_view_news layout to typed fields. The inflate methods build
 * the view tree and hand it to bind, which looks up each required child by id and fails on the
 * first one that is absent. The resulting object holds the FrameLayout root, two floating action
 * buttons, a progress bar and a WebView, all set once in the constructor and never changed.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.calretra.R;

@SuppressWarnings("all")
public final class FragmentWebViewNewsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton fabCommentsNews;

  @NonNull
  public final FloatingActionButton fabShareNews;

  @NonNull
  public final ProgressBar progressBarWebViewNews;

  @NonNull
  public final WebView webviewNews;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private FragmentWebViewNewsBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton fabCommentsNews, @NonNull FloatingActionButton fabShareNews,
      @NonNull ProgressBar progressBarWebViewNews, @NonNull WebView webviewNews) {
    this.rootView = rootView;
    this.fabCommentsNews = fabCommentsNews;
    this.fabShareNews = fabShareNews;
    this.progressBarWebViewNews = progressBarWebViewNews;
    this.webviewNews = webviewNews;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes in the XML have nothing to resolve against, and
   * the view is left detached.
   */
  @NonNull
  public static FragmentWebViewNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the parent only supplies layout params.
    // Attaching happens on the next lines, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_web_view_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewNewsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.fab_comments_news;
      FloatingActionButton fabCommentsNews = ViewBindings.findChildViewById(rootView, id);
      if (fabCommentsNews == null) {
        break missingId;
      }

      id = R.id.fab_share_news;
      FloatingActionButton fabShareNews = ViewBindings.findChildViewById(rootView, id);
      if (fabShareNews == null) {
        break missingId;
      }

      id = R.id.progressBarWebViewNews;
      ProgressBar progressBarWebViewNews = ViewBindings.findChildViewById(rootView, id);
      if (progressBarWebViewNews == null) {
        break missingId;
      }

      id = R.id.webviewNews;
      WebView webviewNews = ViewBindings.findChildViewById(rootView, id);
      if (webviewNews == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentWebViewNewsBinding((FrameLayout) rootView, fabCommentsNews, fabShareNews,
          progressBarWebViewNews, webviewNews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing fab_comments_news gives "Missing required view with ID:
    // org.calretra:id/fab_comments_news".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
