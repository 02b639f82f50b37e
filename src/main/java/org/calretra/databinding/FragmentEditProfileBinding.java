/*
 * Binds the views of the fragment_edit_profile layout to seventeen typed public fields plus the
 * FrameLayout root. inflate creates the tree and passes its root to bind. bind looks up each child
 * id in a fixed sequence and stops at the first one that is absent. Only when all seventeen are
 * found does it call the private constructor, so no field of a built instance is null. The name,
 * username and biography inputs are each bound twice, as a TextInputLayout and as a
 * TextInputEditText, and each of the two views has its own id.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import org.calretra.R;

public final class FragmentEditProfileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnEditProfile;

  @NonNull
  public final MaterialButton btnReloadEditProfile;

  @NonNull
  public final TextInputEditText edBiography;

  /**
   * One of three TextInputLayout fields, each paired with a TextInputEditText field. Ids such as
   * ed_name_InputText map to the camel-case names here, so renaming an id in the layout changes
   * which R.id constant bind needs.
   */
  @NonNull
  public final TextInputLayout edBiographyInputText;

  @NonNull
  public final TextInputEditText edName;

  @NonNull
  public final TextInputLayout edNameInputText;

  @NonNull
  public final TextInputEditText edUsername;

  @NonNull
  public final TextInputLayout edUsernameInputText;

  /**
   * A FrameLayout distinct from the root. bind finds it through findChildViewById, which searches
   * only below the root, so this id must sit on a descendant and not on the top element.
   */
  @NonNull
  public final FrameLayout frameLayoutEditProfile;

  @NonNull
  public final LinearLayout layoutReloadEditProfile;

  @NonNull
  public final LinearLayout linearLayoutEditProfile;

  @NonNull
  public final ImageView profileEditBackground;

  /**
   * Typed as CircleImageView. bind assigns the lookup result to that type, so the element under
   * profile_edit_image must be that class or a subclass, or the assignment throws
   * ClassCastException.
   */
  @NonNull
  public final CircleImageView profileEditImage;

  @NonNull
  public final ProgressBar progressEditProfile;

  @NonNull
  public final TextView titleBiography;

  @NonNull
  public final TextView titleChangeName;

  @NonNull
  public final TextView titleChangeUsername;

  /**
   * Private so that bind is the only way to build one; it stores the eighteen references without
   * checks because bind has already rejected nulls.
   */
  private FragmentEditProfileBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnEditProfile, @NonNull MaterialButton btnReloadEditProfile,
      @NonNull TextInputEditText edBiography, @NonNull TextInputLayout edBiographyInputText,
      @NonNull TextInputEditText edName, @NonNull TextInputLayout edNameInputText,
      @NonNull TextInputEditText edUsername, @NonNull TextInputLayout edUsernameInputText,
      @NonNull FrameLayout frameLayoutEditProfile, @NonNull LinearLayout layoutReloadEditProfile,
      @NonNull LinearLayout linearLayoutEditProfile, @NonNull ImageView profileEditBackground,
      @NonNull CircleImageView profileEditImage, @NonNull ProgressBar progressEditProfile,
      @NonNull TextView titleBiography, @NonNull TextView titleChangeName,
      @NonNull TextView titleChangeUsername) {
    this.rootView = rootView;
    this.btnEditProfile = btnEditProfile;
    this.btnReloadEditProfile = btnReloadEditProfile;
    this.edBiography = edBiography;
    this.edBiographyInputText = edBiographyInputText;
    this.edName = edName;
    this.edNameInputText = edNameInputText;
    this.edUsername = edUsername;
    this.edUsernameInputText = edUsernameInputText;
    this.frameLayoutEditProfile = frameLayoutEditProfile;
    this.layoutReloadEditProfile = layoutReloadEditProfile;
    this.linearLayoutEditProfile = linearLayoutEditProfile;
    this.profileEditBackground = profileEditBackground;
    this.profileEditImage = profileEditImage;
    this.progressEditProfile = progressEditProfile;
    this.titleBiography = titleBiography;
    this.titleChangeName = titleChangeName;
    this.titleChangeUsername = titleChangeUsername;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience form for callers that have no parent: the returned root is detached and takes
    // no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout root. When
    // attachToParent is true that root is then added as the parent's last child, and a null parent
    // at that point throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out to the error path below and skips every later
    // id. A layout missing both titleBiography and titleChangeUsername therefore reports only
    // titleBiography, since it is checked first.
    missingId: {
      id = R.id.btnEditProfile;
      MaterialButton btnEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnEditProfile == null) {
        break missingId;
      }

      id = R.id.btnReloadEditProfile;
      MaterialButton btnReloadEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadEditProfile == null) {
        break missingId;
      }

      id = R.id.edBiography;
      TextInputEditText edBiography = ViewBindings.findChildViewById(rootView, id);
      if (edBiography == null) {
        break missingId;
      }

      id = R.id.edBiographyInputText;
      TextInputLayout edBiographyInputText = ViewBindings.findChildViewById(rootView, id);
      if (edBiographyInputText == null) {
        break missingId;
      }

      id = R.id.ed_name;
      TextInputEditText edName = ViewBindings.findChildViewById(rootView, id);
      if (edName == null) {
        break missingId;
      }

      id = R.id.ed_name_InputText;
      TextInputLayout edNameInputText = ViewBindings.findChildViewById(rootView, id);
      if (edNameInputText == null) {
        break missingId;
      }

      id = R.id.ed_username;
      TextInputEditText edUsername = ViewBindings.findChildViewById(rootView, id);
      if (edUsername == null) {
        break missingId;
      }

      id = R.id.ed_username_InputText;
      TextInputLayout edUsernameInputText = ViewBindings.findChildViewById(rootView, id);
      if (edUsernameInputText == null) {
        break missingId;
      }

      id = R.id.frameLayoutEditProfile;
      FrameLayout frameLayoutEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutEditProfile == null) {
        break missingId;
      }

      id = R.id.layoutReloadEditProfile;
      LinearLayout layoutReloadEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutReloadEditProfile == null) {
        break missingId;
      }

      id = R.id.linearLayoutEditProfile;
      LinearLayout linearLayoutEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutEditProfile == null) {
        break missingId;
      }

      id = R.id.profile_edit_background;
      ImageView profileEditBackground = ViewBindings.findChildViewById(rootView, id);
      if (profileEditBackground == null) {
        break missingId;
      }

      id = R.id.profile_edit_image;
      CircleImageView profileEditImage = ViewBindings.findChildViewById(rootView, id);
      if (profileEditImage == null) {
        break missingId;
      }

      id = R.id.progressEditProfile;
      ProgressBar progressEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (progressEditProfile == null) {
        break missingId;
      }

      id = R.id.titleBiography;
      TextView titleBiography = ViewBindings.findChildViewById(rootView, id);
      if (titleBiography == null) {
        break missingId;
      }

      id = R.id.titleChangeName;
      TextView titleChangeName = ViewBindings.findChildViewById(rootView, id);
      if (titleChangeName == null) {
        break missingId;
      }

      id = R.id.titleChangeUsername;
      TextView titleChangeUsername = ViewBindings.findChildViewById(rootView, id);
      if (titleChangeUsername == null) {
        break missingId;
      }

      // All seventeen lookups passed. The root cast comes last, so a top element that is not a
      // FrameLayout surfaces here as ClassCastException.
      return new FragmentEditProfileBinding((FrameLayout) rootView, btnEditProfile,
          btnReloadEditProfile, edBiography, edBiographyInputText, edName, edNameInputText,
          edUsername, edUsernameInputText, frameLayoutEditProfile, layoutReloadEditProfile,
          linearLayoutEditProfile, profileEditBackground, profileEditImage, progressEditProfile,
          titleBiography, titleChangeName, titleChangeUsername);
    }
    // getResourceName turns the int in id into package:type/entry form for the message; id is the
    // constant of the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
