/*
 * Binds a grid item layout: a RelativeLayout root with an ImageView and a nested RelativeLayout
 * for a play icon, both required. Both inflate overloads end in bind, which looks the two children
 * up by ID and throws a NullPointerException naming the first one missing.
 */
package com.alvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;

public final class LayoutGridItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageviewWidget;

  @NonNull
  public final RelativeLayout playIconLayout;

  private LayoutGridItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageviewWidget, @NonNull RelativeLayout playIconLayout) {
    this.rootView = rootView;
    this.imageviewWidget = imageviewWidget;
    this.playIconLayout = playIconLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. Attaching, when asked, happens through addView
    // below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGridItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // imageview_widget is checked before playIconLayout, so when both are absent the message
      // names imageview_widget.
      id = R.id.imageview_widget;
      ImageView imageviewWidget = ViewBindings.findChildViewById(rootView, id);
      if (imageviewWidget == null) {
        break missingId;
      }

      id = R.id.playIconLayout;
      RelativeLayout playIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (playIconLayout == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups succeed, so a non-RelativeLayout root fails
      // with ClassCastException at this point.
      return new LayoutGridItemBinding((RelativeLayout) rootView, imageviewWidget, playIconLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
