/*
 * Binds the go-premium action layout, a LinearLayout root holding one Button, so menu code can
 * reach the button as a field. inflate creates the layout and delegates to bind, which finds the
 * button by id and throws if it is absent.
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

public final class MenuActionLayoutGoPremiumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button goPremiumButton;

  private MenuActionLayoutGoPremiumBinding(@NonNull LinearLayout rootView,
      @NonNull Button goPremiumButton) {
    this.rootView = rootView;
    this.goPremiumButton = goPremiumButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuActionLayoutGoPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuActionLayoutGoPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached so that it, not the parent, is returned and cast. With
    // attachToParent true, the addView call requires a non-null parent.
    View root = inflater.inflate(R.layout.menu_action_layout_go_premium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuActionLayoutGoPremiumBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // With a single lookup, the failure message can only name goPremiumButton.
      id = R.id.goPremiumButton;
      Button goPremiumButton = ViewBindings.findChildViewById(rootView, id);
      if (goPremiumButton == null) {
        break missingId;
      }

      return new MenuActionLayoutGoPremiumBinding((LinearLayout) rootView, goPremiumButton);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
