/*
 * Wraps the list_item_managed_accounts layout in an object exposing its RelativeLayout root and
 * seven named children: three text views, two image views, another RelativeLayout, and a subtitle
 * text view. Views come from one of the inflate overloads or from an existing view tree given to
 * bind. bind checks the children one at a time in a fixed order, building the holder only after
 * all seven are found and throwing otherwise. Every field is final and non-null once construction
 * succeeds.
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

public final class ListItemManagedAccountsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accountTypeThumbNail;

  @NonNull
  public final TextView managedAccountUnauthorized;

  @NonNull
  public final ImageView parentProfileThumbNail;

  @NonNull
  public final RelativeLayout parentProfileThumbnailContainer;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final ImageView profileThumbNail;

  @NonNull
  public final TextView subTitle;

  private ListItemManagedAccountsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accountTypeThumbNail, @NonNull TextView managedAccountUnauthorized,
      @NonNull ImageView parentProfileThumbNail,
      @NonNull RelativeLayout parentProfileThumbnailContainer, @NonNull TextView profileName,
      @NonNull ImageView profileThumbNail, @NonNull TextView subTitle) {
    this.rootView = rootView;
    this.accountTypeThumbNail = accountTypeThumbNail;
    this.managedAccountUnauthorized = managedAccountUnauthorized;
    this.parentProfileThumbNail = parentProfileThumbNail;
    this.parentProfileThumbnailContainer = parentProfileThumbnailContainer;
    this.profileName = profileName;
    this.profileThumbNail = profileThumbNail;
    this.subTitle = subTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemManagedAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the three-argument form does the real work.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemManagedAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is ignored by the inflater on purpose; the root is measured against parent's
    // layout params, and the following if decides attachment. A true flag with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.list_item_managed_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemManagedAccountsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID currently being looked up, so after a break it names the view that
    // failed. For example, if only subTitle is absent, six lookups succeed, the seventh breaks,
    // and the message below names subTitle.
    missingId: {
      id = R.id.accountTypeThumbNail;
      // ViewBindings.findChildViewById searches the views under rootView, not rootView itself, so
      // none of these IDs can match the root.
      TextView accountTypeThumbNail = ViewBindings.findChildViewById(rootView, id);
      if (accountTypeThumbNail == null) {
        break missingId;
      }

      id = R.id.managedAccountUnauthorized;
      TextView managedAccountUnauthorized = ViewBindings.findChildViewById(rootView, id);
      if (managedAccountUnauthorized == null) {
        break missingId;
      }

      id = R.id.parentProfileThumbNail;
      ImageView parentProfileThumbNail = ViewBindings.findChildViewById(rootView, id);
      if (parentProfileThumbNail == null) {
        break missingId;
      }

      id = R.id.parentProfileThumbnailContainer;
      // The container is bound as a RelativeLayout and exposed with that type, so callers can rely
      // on RelativeLayout methods on it.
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

      // Only the root is cast here; it must be a RelativeLayout or a ClassCastException is thrown.
      return new ListItemManagedAccountsBinding((RelativeLayout) rootView, accountTypeThumbNail,
          managedAccountUnauthorized, parentProfileThumbNail, parentProfileThumbnailContainer,
          profileName, profileThumbNail, subTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message carries the full resource name in package:id/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
