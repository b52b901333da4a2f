/*
 * Holds typed references to the views of an account-selection row whose root is a
 * CheckableLinearLayout. The row has text views for the account type, profile name, subtitle and
 * favorite control, image views for checkBox and two thumbnails, and a RelativeLayout container.
 * inflate builds the row layout and hands it to bind, which resolves all eight children. bind
 * either returns a binding holding every one of them or throws, so callers never see a half-filled
 * object. getRoot returns the CheckableLinearLayout type itself, so callers need no cast.
 */
package com.alvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;
import com.alvivik.scheduled_posts.CheckableLinearLayout;

public final class ListItemSelectAccountsBinding implements ViewBinding {
  @NonNull
  private final CheckableLinearLayout rootView;

  @NonNull
  public final TextView accountTypeThumbNail;

  /**
   * Despite the name this is an ImageView, not a CheckBox, so it does not implement a checked
   * state of its own.
   */
  @NonNull
  public final ImageView checkBox;

  @NonNull
  public final TextView favoriteButton;

  @NonNull
  public final ImageView parentProfileThumbNail;

  /**
   * Found by id from the row root, just as parentProfileThumbNail is looked up from the root
   * rather than from inside this container, so neither lookup depends on the other.
   */
  @NonNull
  public final RelativeLayout parentProfileThumbnailContainer;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final ImageView profileThumbNail;

  @NonNull
  public final TextView subTitle;

  private ListItemSelectAccountsBinding(@NonNull CheckableLinearLayout rootView,
      @NonNull TextView accountTypeThumbNail, @NonNull ImageView checkBox,
      @NonNull TextView favoriteButton, @NonNull ImageView parentProfileThumbNail,
      @NonNull RelativeLayout parentProfileThumbnailContainer, @NonNull TextView profileName,
      @NonNull ImageView profileThumbNail, @NonNull TextView subTitle) {
    this.rootView = rootView;
    this.accountTypeThumbNail = accountTypeThumbNail;
    this.checkBox = checkBox;
    this.favoriteButton = favoriteButton;
    this.parentProfileThumbNail = parentProfileThumbNail;
    this.parentProfileThumbnailContainer = parentProfileThumbnailContainer;
    this.profileName = profileName;
    this.profileThumbNail = profileThumbNail;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public CheckableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSelectAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSelectAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the inflater returns the row root itself rather than
    // the parent, which is the view bind must cast to CheckableLinearLayout.
    View root = inflater.inflate(R.layout.list_item_select_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSelectAccountsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup overwrites id before its check, so after a break id holds exactly the first
      // missing view; if checkBox and subTitle are both absent, the message names checkBox.
      id = R.id.accountTypeThumbNail;
      TextView accountTypeThumbNail = ViewBindings.findChildViewById(rootView, id);
      if (accountTypeThumbNail == null) {
        break missingId;
      }

      id = R.id.checkBox;
      ImageView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.favoriteButton;
      TextView favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.parentProfileThumbNail;
      ImageView parentProfileThumbNail = ViewBindings.findChildViewById(rootView, id);
      if (parentProfileThumbNail == null) {
        break missingId;
      }

      id = R.id.parentProfileThumbnailContainer;
      RelativeLayout parentProfileThumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (parentProfileThumbnailContainer == null) {
        break missingId;
      }

      id = R.id.profileName;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profileThumbNail;
      ImageView profileThumbNail = ViewBindings.findChildViewById(rootView, id);
      if (profileThumbNail == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // CheckableLinearLayout, and it runs only after every child has been found.
      return new ListItemSelectAccountsBinding((CheckableLinearLayout) rootView,
          accountTypeThumbNail, checkBox, favoriteButton, parentProfileThumbNail,
          parentProfileThumbnailContainer, profileName, profileThumbNail, subTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
