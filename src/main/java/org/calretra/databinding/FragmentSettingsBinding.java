/*
 * Binds the settings layout, a FrameLayout root with twenty-six required children: four buttons,
 * three cards, four MaterialSpinner views, six SwitchCompat toggles and nine text views. Both
 * inflate overloads inflate R.layout.fragment_settings and pass the result to bind. bind resolves
 * every child in a fixed sequence that follows the field names alphabetically, and throws on the
 * first id it cannot find. Only a fully resolved set reaches the private constructor. Callers
 * therefore get a binding whose fields are all non-null, and the root comes back through getRoot.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.calretra.R;

/**
 * Immutable holder: every field is final and is assigned exactly once in the constructor.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the incoming root to FrameLayout before storing it
   * here.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The four MaterialButton fields are resolved first in bind, so a missing button is reported
   * before any card, spinner, switch or text view is checked.
   */
  @NonNull
  public final MaterialButton btnContactUs;

  @NonNull
  public final MaterialButton btnDisclaimer;

  @NonNull
  public final MaterialButton btnPrivacyPolicy;

  @NonNull
  public final MaterialButton btnShareApp;

  /**
   * Three cards but four spinners: spinnerMyListDisplay has no card field of its own in this
   * binding.
   */
  @NonNull
  public final CardView cardSpinnerDownload;

  @NonNull
  public final CardView cardSpinnerForwardIncrementMs;

  @NonNull
  public final CardView cardSpinnerPlayer;

  /**
   * MaterialSpinner views are looked up with the same generic findChildViewById call as the
   * platform widgets; the declared type of the local variable decides the type returned.
   */
  @NonNull
  public final MaterialSpinner spinnerDownload;

  @NonNull
  public final MaterialSpinner spinnerForwardIncrementMs;

  @NonNull
  public final MaterialSpinner spinnerMyListDisplay;

  @NonNull
  public final MaterialSpinner spinnerPlayer;

  /**
   * The six SwitchCompat fields keep the same camel-case spelling as their ids, unlike most of the
   * button and text ids.
   */
  @NonNull
  public final SwitchCompat switchEnableViews;

  @NonNull
  public final SwitchCompat switchNotification;

  @NonNull
  public final SwitchCompat switchNotificationComment;

  @NonNull
  public final SwitchCompat switchNotificationFollow;

  @NonNull
  public final SwitchCompat switchNotificationLastAnime;

  @NonNull
  public final SwitchCompat switchNotificationLastNews;

  /**
   * The nine text view fields come last in the lookup order, so all buttons, cards, spinners and
   * switches must already be present before any of these is checked.
   */
  @NonNull
  public final TextView textVersion;

  @NonNull
  public final TextView tvDownloadChoose;

  @NonNull
  public final TextView tvForwardIncrementMs;

  @NonNull
  public final TextView tvMyListChoose;

  @NonNull
  public final TextView tvMyListSettings;

  @NonNull
  public final TextView tvNotificationSettings;

  @NonNull
  public final TextView tvOtherSettings;

  @NonNull
  public final TextView tvPlayerChoose;

  @NonNull
  public final TextView tvWatchedDownloadSettings;

  /**
   * Private and reached only from bind; parameter order must match the argument order in bind's
   * constructor call, because several parameters share a type and a swap would still compile.
   */
  private FragmentSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnContactUs, @NonNull MaterialButton btnDisclaimer,
      @NonNull MaterialButton btnPrivacyPolicy, @NonNull MaterialButton btnShareApp,
      @NonNull CardView cardSpinnerDownload, @NonNull CardView cardSpinnerForwardIncrementMs,
      @NonNull CardView cardSpinnerPlayer, @NonNull MaterialSpinner spinnerDownload,
      @NonNull MaterialSpinner spinnerForwardIncrementMs,
      @NonNull MaterialSpinner spinnerMyListDisplay, @NonNull MaterialSpinner spinnerPlayer,
      @NonNull SwitchCompat switchEnableViews, @NonNull SwitchCompat switchNotification,
      @NonNull SwitchCompat switchNotificationComment,
      @NonNull SwitchCompat switchNotificationFollow,
      @NonNull SwitchCompat switchNotificationLastAnime,
      @NonNull SwitchCompat switchNotificationLastNews, @NonNull TextView textVersion,
      @NonNull TextView tvDownloadChoose, @NonNull TextView tvForwardIncrementMs,
      @NonNull TextView tvMyListChoose, @NonNull TextView tvMyListSettings,
      @NonNull TextView tvNotificationSettings, @NonNull TextView tvOtherSettings,
      @NonNull TextView tvPlayerChoose, @NonNull TextView tvWatchedDownloadSettings) {
    this.rootView = rootView;
    this.btnContactUs = btnContactUs;
    this.btnDisclaimer = btnDisclaimer;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnShareApp = btnShareApp;
    this.cardSpinnerDownload = cardSpinnerDownload;
    this.cardSpinnerForwardIncrementMs = cardSpinnerForwardIncrementMs;
    this.cardSpinnerPlayer = cardSpinnerPlayer;
    this.spinnerDownload = spinnerDownload;
    this.spinnerForwardIncrementMs = spinnerForwardIncrementMs;
    this.spinnerMyListDisplay = spinnerMyListDisplay;
    this.spinnerPlayer = spinnerPlayer;
    this.switchEnableViews = switchEnableViews;
    this.switchNotification = switchNotification;
    this.switchNotificationComment = switchNotificationComment;
    this.switchNotificationFollow = switchNotificationFollow;
    this.switchNotificationLastAnime = switchNotificationLastAnime;
    this.switchNotificationLastNews = switchNotificationLastNews;
    this.textVersion = textVersion;
    this.tvDownloadChoose = tvDownloadChoose;
    this.tvForwardIncrementMs = tvForwardIncrementMs;
    this.tvMyListChoose = tvMyListChoose;
    this.tvMyListSettings = tvMyListSettings;
    this.tvNotificationSettings = tvNotificationSettings;
    this.tvOtherSettings = tvOtherSettings;
    this.tvPlayerChoose = tvPlayerChoose;
    this.tvWatchedDownloadSettings = tvWatchedDownloadSettings;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching yet still passing parent gives the root the parent's layout
    // params and returns the root itself, which bind then searches.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break exits this block, skips the constructor call and lands on the error path. For
    // example, if the four buttons resolve but card_spinner_download does not, id is left at
    // R.id.card_spinner_download and the other twenty-one lookups never run.
    missingId: {
      // First lookup; a root that lacks every child reports this id alone.
      id = R.id.btn_contact_us;
      MaterialButton btnContactUs = ViewBindings.findChildViewById(rootView, id);
      if (btnContactUs == null) {
        break missingId;
      }

      id = R.id.btn_disclaimer;
      MaterialButton btnDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (btnDisclaimer == null) {
        break missingId;
      }

      id = R.id.btn_privacy_policy;
      MaterialButton btnPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btn_share_app;
      MaterialButton btnShareApp = ViewBindings.findChildViewById(rootView, id);
      if (btnShareApp == null) {
        break missingId;
      }

      id = R.id.card_spinner_download;
      CardView cardSpinnerDownload = ViewBindings.findChildViewById(rootView, id);
      if (cardSpinnerDownload == null) {
        break missingId;
      }

      // Ids here mix snake case and camel case, for example card_spinner_download next to
      // cardSpinnerForwardIncrementMs, so each constant must match the layout's exact spelling.
      id = R.id.cardSpinnerForwardIncrementMs;
      CardView cardSpinnerForwardIncrementMs = ViewBindings.findChildViewById(rootView, id);
      if (cardSpinnerForwardIncrementMs == null) {
        break missingId;
      }

      id = R.id.card_spinner_player;
      CardView cardSpinnerPlayer = ViewBindings.findChildViewById(rootView, id);
      if (cardSpinnerPlayer == null) {
        break missingId;
      }

      id = R.id.spinner_download;
      MaterialSpinner spinnerDownload = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDownload == null) {
        break missingId;
      }

      id = R.id.spinnerForwardIncrementMs;
      MaterialSpinner spinnerForwardIncrementMs = ViewBindings.findChildViewById(rootView, id);
      if (spinnerForwardIncrementMs == null) {
        break missingId;
      }

      // Field spinnerMyListDisplay maps to id spinner_myList_display; the id keeps its inner
      // capital, while the field name is fully camel-cased.
      id = R.id.spinner_myList_display;
      MaterialSpinner spinnerMyListDisplay = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMyListDisplay == null) {
        break missingId;
      }

      id = R.id.spinner_player;
      MaterialSpinner spinnerPlayer = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPlayer == null) {
        break missingId;
      }

      // Switch lookups start only after all eleven button, card and spinner lookups have
      // succeeded.
      id = R.id.switchEnableViews;
      SwitchCompat switchEnableViews = ViewBindings.findChildViewById(rootView, id);
      if (switchEnableViews == null) {
        break missingId;
      }

      id = R.id.switchNotification;
      SwitchCompat switchNotification = ViewBindings.findChildViewById(rootView, id);
      if (switchNotification == null) {
        break missingId;
      }

      id = R.id.switchNotificationComment;
      SwitchCompat switchNotificationComment = ViewBindings.findChildViewById(rootView, id);
      if (switchNotificationComment == null) {
        break missingId;
      }

      id = R.id.switchNotificationFollow;
      SwitchCompat switchNotificationFollow = ViewBindings.findChildViewById(rootView, id);
      if (switchNotificationFollow == null) {
        break missingId;
      }

      id = R.id.switchNotificationLastAnime;
      SwitchCompat switchNotificationLastAnime = ViewBindings.findChildViewById(rootView, id);
      if (switchNotificationLastAnime == null) {
        break missingId;
      }

      id = R.id.switchNotificationLastNews;
      SwitchCompat switchNotificationLastNews = ViewBindings.findChildViewById(rootView, id);
      if (switchNotificationLastNews == null) {
        break missingId;
      }

      // This id, text_version, is the only text id here spelled with text_ rather than tv, yet it
      // still sorts first among the text fields.
      id = R.id.text_version;
      TextView textVersion = ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      id = R.id.tv_download_choose;
      TextView tvDownloadChoose = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadChoose == null) {
        break missingId;
      }

      id = R.id.tvForwardIncrementMs;
      TextView tvForwardIncrementMs = ViewBindings.findChildViewById(rootView, id);
      if (tvForwardIncrementMs == null) {
        break missingId;
      }

      id = R.id.tv_myList_choose;
      TextView tvMyListChoose = ViewBindings.findChildViewById(rootView, id);
      if (tvMyListChoose == null) {
        break missingId;
      }

      id = R.id.tv_myList_settings;
      TextView tvMyListSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvMyListSettings == null) {
        break missingId;
      }

      id = R.id.tv_notification_settings;
      TextView tvNotificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationSettings == null) {
        break missingId;
      }

      id = R.id.tv_other_settings;
      TextView tvOtherSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherSettings == null) {
        break missingId;
      }

      id = R.id.tv_player_choose;
      TextView tvPlayerChoose = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayerChoose == null) {
        break missingId;
      }

      // Last lookup; reaching it means the twenty-five earlier views were all found.
      id = R.id.tv_watched_download_settings;
      TextView tvWatchedDownloadSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchedDownloadSettings == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout; a different root type throws
      // ClassCastException here even after every lookup passes.
      return new FragmentSettingsBinding((FrameLayout) rootView, btnContactUs, btnDisclaimer,
          btnPrivacyPolicy, btnShareApp, cardSpinnerDownload, cardSpinnerForwardIncrementMs,
          cardSpinnerPlayer, spinnerDownload, spinnerForwardIncrementMs, spinnerMyListDisplay,
          spinnerPlayer, switchEnableViews, switchNotification, switchNotificationComment,
          switchNotificationFollow, switchNotificationLastAnime, switchNotificationLastNews,
          textVersion, tvDownloadChoose, tvForwardIncrementMs, tvMyListChoose, tvMyListSettings,
          tvNotificationSettings, tvOtherSettings, tvPlayerChoose, tvWatchedDownloadSettings);
    }
    // Converts the failed id into its full resource name for the message; an id unknown to these
    // resources would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled as NullPointerException rather than a checked exception, so
    // callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
