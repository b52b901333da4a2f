/*
 * View binding for the security layout. It holds the root RelativeLayout, an ExpandableListView,
 * the snack bar host and the toolbar. inflate builds the tree from R.layout.activity_security and
 * passes the root to bind, which either finds all three children or throws.
 */
package com.alvivik.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;

/**
 * This class has a <code>bind</code> method to use when you have a View already inflated and
 * you want to use it as a binding.
 */
@SuppressWarnings("unused")
@SuppressLint("UnknownNullness")
public final class ActivitySecurityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ExpandableListView securityListView;

  @NonNull
  public final CoordinatorLayout snackBarView;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySecurityBinding(@NonNull RelativeLayout rootView,
      @NonNull ExpandableListView securityListView, @NonNull CoordinatorLayout snackBarView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.securityListView = securityListView;
    this.snackBarView = snackBarView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySecurityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySecurityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout's root; a caller asking to attach must pass
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_security, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySecurityBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Any missing view leaves this block early with its id still in id, so the return below runs
    // only when all three were found.
    missingId: {
      id = R.id.securityListView;
      ExpandableListView securityListView = ViewBindings.findChildViewById(rootView, id);
      if (securityListView == null) {
        break missingId;
      }

      id = R.id.snackBarView;
      CoordinatorLayout snackBarView = ViewBindings.findChildViewById(rootView, id);
      if (snackBarView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting to RelativeLayout ties this binding to a layout whose root is of that type.
      return new ActivitySecurityBinding((RelativeLayout) rootView, securityListView, snackBarView,
          toolbar);
    }
    // Example: without the list view, id is R.id.securityListView and the exception message ends
    // with its package:id/securityListView name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
