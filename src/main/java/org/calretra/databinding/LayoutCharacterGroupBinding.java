/*
 * Gives typed access to the views of the character group layout: a LinearLayout root holding a
 * title TextView, a RelativeLayout and a RecyclerView. Callers either inflate the layout through
 * one of the inflate overloads, which both end in bind, or pass an already inflated root to bind
 * directly. bind looks up each required child by id in a fixed order. It then either builds the
 * binding with every field non-null or throws, naming the first id it could not find.
 */
package org.calretra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.calretra.R;

public final class LayoutCharacterGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemTitleCharacter;

  @NonNull
  public final RecyclerView recyclerViewCharacterHome;

  @NonNull
  public final RelativeLayout relativeItemTitleCharacter;

  private LayoutCharacterGroupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemTitleCharacter, @NonNull RecyclerView recyclerViewCharacterHome,
      @NonNull RelativeLayout relativeItemTitleCharacter) {
    this.rootView = rootView;
    this.itemTitleCharacter = itemTitleCharacter;
    this.recyclerViewCharacterHome = recyclerViewCharacterHome;
    this.relativeItemTitleCharacter = relativeItemTitleCharacter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCharacterGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCharacterGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added by hand below, so parent
    // only supplies layout parameters here; attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_character_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCharacterGroupBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup just attempted, so breaking out of this labeled block
    // lets the code after it name exactly the missing view; a missing RecyclerView reports the
    // name of recycler_view_character_home.
    missingId: {
      id = R.id.itemTitle_character;
      TextView itemTitleCharacter = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleCharacter == null) {
        break missingId;
      }

      id = R.id.recycler_view_character_home;
      RecyclerView recyclerViewCharacterHome = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCharacterHome == null) {
        break missingId;
      }

      id = R.id.relative_itemTitle_character;
      RelativeLayout relativeItemTitleCharacter = ViewBindings.findChildViewById(rootView, id);
      if (relativeItemTitleCharacter == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with ClassCastException, after all lookups have succeeded.
      return new LayoutCharacterGroupBinding((LinearLayout) rootView, itemTitleCharacter,
          recyclerViewCharacterHome, relativeItemTitleCharacter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
