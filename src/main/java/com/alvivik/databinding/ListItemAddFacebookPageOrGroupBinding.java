/*
 * Holds typed references to one list-item layout whose root is a CheckableLinearLayout, with two
 * text views and two image views below it. Inflating goes through the overloads here, and each one
 * hands the new root to bind. Recycled or pre-built views can also go straight to bind. bind
 * resolves all four children in a fixed order before building the holder, so a holder is never
 * built with a null field.
 */
package com.alvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;
import com.alvivik.scheduled_posts.CheckableLinearLayout;

public final class ListItemAddFacebookPageOrGroupBinding implements ViewBinding {
  @NonNull
  private final CheckableLinearLayout rootView;

  @NonNull
  public final TextView allowPagePermission;

  @NonNull
  public final ImageView checkBox;

  @NonNull
  public final ImageView managedAccountImage;

  @NonNull
  public final TextView managedAccountName;

  private ListItemAddFacebookPageOrGroupBinding(@NonNull CheckableLinearLayout rootView,
      @NonNull TextView allowPagePermission, @NonNull ImageView checkBox,
      @NonNull ImageView managedAccountImage, @NonNull TextView managedAccountName) {
    this.rootView = rootView;
    this.allowPagePermission = allowPagePermission;
    this.checkBox = checkBox;
    this.managedAccountImage = managedAccountImage;
    this.managedAccountName = managedAccountName;
  }

  @Override
  @NonNull
  public CheckableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAddFacebookPageOrGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAddFacebookPageOrGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false sizes the root against that parent's layout params
    // without adding it yet. The manual addView below then attaches it only when asked, and needs
    // a non-null parent in that case.
    View root = inflater.inflate(R.layout.list_item_add_facebook_page_or_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAddFacebookPageOrGroupBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order the constructor takes its arguments. Because id is set before
    // each lookup, the ID in id when a break happens is the missing one. If checkBox were missing,
    // for example, the search would stop there without trying the two image-name lookups that
    // follow it.
    missingId: {
      id = R.id.allowPagePermission;
      TextView allowPagePermission = ViewBindings.findChildViewById(rootView, id);
      if (allowPagePermission == null) {
        break missingId;
      }

      id = R.id.checkBox;
      ImageView checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.managedAccountImage;
      ImageView managedAccountImage = ViewBindings.findChildViewById(rootView, id);
      if (managedAccountImage == null) {
        break missingId;
      }

      id = R.id.managedAccountName;
      TextView managedAccountName = ViewBindings.findChildViewById(rootView, id);
      if (managedAccountName == null) {
        break missingId;
      }

      // Succeeds only when the layout root really is a CheckableLinearLayout; otherwise a
      // ClassCastException is thrown.
      return new ListItemAddFacebookPageOrGroupBinding((CheckableLinearLayout) rootView,
          allowPagePermission, checkBox, managedAccountImage, managedAccountName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full name in package:id/entry form, so the message names the exact
    // view rather than a bare number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
