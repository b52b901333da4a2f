/*
 * Binds the list_item_notification_settings layout: a RelativeLayout root holding a SwitchCompat,
 * two text views and the LinearLayout around the switch. Inflation goes through the overloads,
 * which pass the new root to bind; bind also accepts any existing root. bind finds the four
 * children in order and constructs the holder only after every lookup succeeds. A missing child
 * ends in an exception that names it, so callers never see a holder with a null field.
 */
package com.alvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;

public final class ListItemNotificationSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound as SwitchCompat, so the view with this ID must be that class or a subclass of it.
   */
  @NonNull
  public final SwitchCompat settingsSwitch;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final LinearLayout switchLinearLayout;

  @NonNull
  public final TextView title;

  private ListItemNotificationSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat settingsSwitch, @NonNull TextView subTitle,
      @NonNull LinearLayout switchLinearLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.settingsSwitch = settingsSwitch;
    this.subTitle = subTitle;
    this.switchLinearLayout = switchLinearLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument supplies layout params only. Attachment happens on the following lines
    // when attachToParent is true, and then parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.list_item_notification_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search means that, when a search returns null and breaks out, id
    // names that very view. For example, if switchLinearLayout is absent, the message names it,
    // and title is skipped.
    missingId: {
      id = R.id.settingsSwitch;
      SwitchCompat settingsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingsSwitch == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.switchLinearLayout;
      LinearLayout switchLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchLinearLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new ListItemNotificationSettingsBinding((RelativeLayout) rootView, settingsSwitch,
          subTitle, switchLinearLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception text includes the full resource name of the missing ID, in package:id/entry
    // form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
