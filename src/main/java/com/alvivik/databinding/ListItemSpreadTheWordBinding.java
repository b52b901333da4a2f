/*
 * Binds a spread-the-word row, a RelativeLayout root with four TextViews for an info button, an
 * icon, a title and a subtitle. inflate builds the row and calls bind, which looks up the four
 * children by id and fails on the first missing one. The root itself is exposed twice, through
 * getRoot and through the relativeLayout field.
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

public final class ListItemSpreadTheWordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView infoButton;

  @NonNull
  public final TextView moreIcon;

  @NonNull
  public final TextView moreSubTitle;

  @NonNull
  public final TextView moreTitle;

  /**
   * Same object as rootView; bind assigns it from the root cast rather than from an id lookup, so
   * it can never be reported missing.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  private ListItemSpreadTheWordBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView infoButton, @NonNull TextView moreIcon, @NonNull TextView moreSubTitle,
      @NonNull TextView moreTitle, @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.infoButton = infoButton;
    this.moreIcon = moreIcon;
    this.moreSubTitle = moreSubTitle;
    this.moreTitle = moreTitle;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSpreadTheWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSpreadTheWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. With attachToParent true the row is added afterwards,
    // and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.list_item_spread_the_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSpreadTheWordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The order of checks decides the reported id; with infoButton and moreTitle both missing,
      // the message names infoButton.
      id = R.id.infoButton;
      TextView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.moreIcon;
      TextView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.moreSubTitle;
      TextView moreSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (moreSubTitle == null) {
        break missingId;
      }

      id = R.id.moreTitle;
      TextView moreTitle = ViewBindings.findChildViewById(rootView, id);
      if (moreTitle == null) {
        break missingId;
      }

      // No lookup is needed because this view is the root. Both this cast and the one below fail
      // with ClassCastException if the row's top view is not a RelativeLayout.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      return new ListItemSpreadTheWordBinding((RelativeLayout) rootView, infoButton, moreIcon,
          moreSubTitle, moreTitle, relativeLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
