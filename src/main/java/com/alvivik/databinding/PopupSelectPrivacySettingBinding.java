/*
 * Binds the privacy-setting popup, a LinearLayout root containing one ListView. Both inflate
 * overloads end in bind, with the one-argument form passing a null parent and no attaching. bind
 * returns a binding only when the ListView is found.
 */
package com.alvivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;

public final class PopupSelectPrivacySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved once in bind and held for the binding's lifetime; no adapter or items are set on it
   * here.
   */
  @NonNull
  public final ListView selectPrivacySettingListView;

  private PopupSelectPrivacySettingBinding(@NonNull LinearLayout rootView,
      @NonNull ListView selectPrivacySettingListView) {
    this.rootView = rootView;
    this.selectPrivacySettingListView = selectPrivacySettingListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSelectPrivacySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSelectPrivacySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used for layout params only. The row is attached afterwards by
    // addView if attachToParent is true.
    View root = inflater.inflate(R.layout.popup_select_privacy_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSelectPrivacySettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.selectPrivacySettingListView;
      ListView selectPrivacySettingListView = ViewBindings.findChildViewById(rootView, id);
      if (selectPrivacySettingListView == null) {
        break missingId;
      }

      // The root cast runs last, only after the list lookup has succeeded.
      return new PopupSelectPrivacySettingBinding((LinearLayout) rootView,
          selectPrivacySettingListView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
