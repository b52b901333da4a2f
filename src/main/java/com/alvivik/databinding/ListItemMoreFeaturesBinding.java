/*
 * Wraps the list_item_more_features layout, a RelativeLayout root with a plain anchor view and two
 * text views, in a holder with a field per child. Views come from the inflate overloads or from an
 * existing view tree passed to bind. bind looks up the three children in a fixed order, builds the
 * holder only when all are present, and otherwise throws naming the first ID that was not found.
 */
package com.alvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;

public final class ListItemMoreFeaturesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any view class carrying the centerAnchor ID satisfies the lookup.
   */
  @NonNull
  public final View centerAnchor;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ListItemMoreFeaturesBinding(@NonNull RelativeLayout rootView,
      @NonNull View centerAnchor, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.centerAnchor = centerAnchor;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMoreFeaturesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMoreFeaturesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so the root gets parent-based layout params first; a true
    // attachToParent then requires a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.list_item_more_features, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMoreFeaturesBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set just before each search, a break leaves it on the missing view. For
    // example, a layout lacking subtitle reports subtitle, and title is never searched for.
    missingId: {
      id = R.id.centerAnchor;
      View centerAnchor = ViewBindings.findChildViewById(rootView, id);
      if (centerAnchor == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting the root demands that the layout's top view is a RelativeLayout; otherwise
      // ClassCastException is thrown.
      return new ListItemMoreFeaturesBinding((RelativeLayout) rootView, centerAnchor, subtitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
