/*
 * Holds typed references for the list_item_notifications layout: a FrameLayout root with two
 * buttons, a LinearLayout, and four text views including the time label. The inflate overloads
 * create the tree and send its root to bind, which is also the entry point for a root inflated
 * elsewhere. bind resolves the seven children in a fixed order and builds the holder only when
 * every one is found. Otherwise it throws with the name of the first missing ID, so all fields are
 * non-null once a holder exists.
 */
package com.alvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;

public final class ListItemNotificationsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final LinearLayout actionButtonLinearLayout;

  @NonNull
  public final TextView icon;

  @NonNull
  public final TextView message;

  /**
   * Despite its name, statusView is bound as a Button, so the layout must give this ID to a Button
   * or a subclass.
   */
  @NonNull
  public final Button statusView;

  @NonNull
  public final TextView timeAgo;

  @NonNull
  public final TextView title;

  private ListItemNotificationsBinding(@NonNull FrameLayout rootView,
      @NonNull Button actionButton, @NonNull LinearLayout actionButtonLinearLayout,
      @NonNull TextView icon, @NonNull TextView message, @NonNull Button statusView,
      @NonNull TextView timeAgo, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionButtonLinearLayout = actionButtonLinearLayout;
    this.icon = icon;
    this.message = message;
    this.statusView = statusView;
    this.timeAgo = timeAgo;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to resolve layout params, with attaching left false. The code
    // after this performs the attach itself, and only when asked, which requires a non-null parent
    // then.
    View root = inflater.inflate(R.layout.list_item_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationsBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the ID under search, so a break leaves it pointing at the view that failed. For
    // example, if timeAgo is missing, five lookups succeed, the sixth breaks with id equal to
    // R.id.timeAgo, and title is never searched.
    missingId: {
      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.actionButtonLinearLayout;
      LinearLayout actionButtonLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonLinearLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      TextView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.statusView;
      Button statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.timeAgo;
      TextView timeAgo = ViewBindings.findChildViewById(rootView, id);
      if (timeAgo == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException before any holder
      // exists.
      return new ListItemNotificationsBinding((FrameLayout) rootView, actionButton,
          actionButtonLinearLayout, icon, message, statusView, timeAgo, title);
    }
    // getResourceName turns the saved numeric ID into its package:id/entry name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
