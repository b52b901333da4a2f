/*
 * View binding for the master layout. It holds the root RelativeLayout together with the floating
 * action button, the fragment container, the bottom navigation, the snack bar host, the
 * status-message banner and the toolbar. inflate builds the tree from R.layout.activity_master and
 * passes the root to bind. bind finds each child or throws, so a returned binding never holds a
 * null view.
 */
package com.alvivik.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * This class has a <code>bind</code> method to use when you have a View already inflated and
 * you want to use it as a binding.
 */
@SuppressWarnings("unused")
@SuppressLint("UnknownNullness")
public final class ActivityMasterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final CoordinatorLayout snackBarView;

  @NonNull
  public final TextView statusMessageToUserBannerTextView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMasterBinding(@NonNull RelativeLayout rootView, @NonNull FloatingActionButton fab,
      @NonNull FrameLayout fragmentContainer, @NonNull BottomNavigationView navigation,
      @NonNull CoordinatorLayout snackBarView, @NonNull TextView statusMessageToUserBannerTextView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.fab = fab;
    this.fragmentContainer = fragmentContainer;
    this.navigation = navigation;
    this.snackBarView = snackBarView;
    this.statusMessageToUserBannerTextView = statusMessageToUserBannerTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMasterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMasterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards, so bind receives the layout's own root
    // rather than the parent. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_master, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMasterBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Lookups run in field order, and the first null breaks out with its id left in id.
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // The XML id is fragment_container, while the field is fragmentContainer; renaming the id in
      // the layout changes this constant, not the field.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.snackBarView;
      CoordinatorLayout snackBarView = ViewBindings.findChildViewById(rootView, id);
      if (snackBarView == null) {
        break missingId;
      }

      id = R.id.statusMessageToUserBannerTextView;
      TextView statusMessageToUserBannerTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusMessageToUserBannerTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ActivityMasterBinding((RelativeLayout) rootView, fab, fragmentContainer, navigation,
          snackBarView, statusMessageToUserBannerTextView, toolbar);
    }
    // Reached only by a break. Example: a layout without the banner gives id
    // R.id.statusMessageToUserBannerTextView, and its package:id/entry name is put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
