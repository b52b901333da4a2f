/*
 * Binds the remaining-post-count action layout, a LinearLayout root containing one Button. Callers
 * get the layout through inflate, which delegates to bind, or bind an existing view directly.
 * Either way the Button is resolved once and then read from the remainingPostCountButton field.
 */
package com.alvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;

public final class MenuActionLayoutRemainingPostCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button remainingPostCountButton;

  private MenuActionLayoutRemainingPostCountBinding(@NonNull LinearLayout rootView,
      @NonNull Button remainingPostCountButton) {
    this.rootView = rootView;
    this.remainingPostCountButton = remainingPostCountButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuActionLayoutRemainingPostCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuActionLayoutRemainingPostCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root, and adding it to parent is a separate
    // step. inflate(inflater) passes a null parent with false, so it never reaches addView.
    View root = inflater.inflate(R.layout.menu_action_layout_remaining_post_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuActionLayoutRemainingPostCountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.remainingPostCountButton;
      Button remainingPostCountButton = ViewBindings.findChildViewById(rootView, id);
      if (remainingPostCountButton == null) {
        break missingId;
      }

      // The LinearLayout cast happens after the button is found. A wrong root type therefore
      // surfaces as ClassCastException, and a missing button as NullPointerException naming its
      // resource.
      return new MenuActionLayoutRemainingPostCountBinding((LinearLayout) rootView,
          remainingPostCountButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
