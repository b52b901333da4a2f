/*
 * View binding for the select-accounts layout. It holds the root RelativeLayout, a ListView, an
 * appcompat SearchView, the snack bar host and the toolbar. inflate builds the tree from
 * R.layout.activity_select_accounts and passes the root to bind. bind finds each of the four
 * children or throws, so every field of a returned binding is set.
 */
package com.alvivik.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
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
public final class ActivitySelectAccountsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final SearchView searchBox;

  @NonNull
  public final CoordinatorLayout snackBarView;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySelectAccountsBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listView, @NonNull SearchView searchBox,
      @NonNull CoordinatorLayout snackBarView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.listView = listView;
    this.searchBox = searchBox;
    this.snackBarView = snackBarView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned unattached unless the caller asks to attach, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_select_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectAccountsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Checks run in order listView, searchBox, snackBarView, toolbar; the first null breaks out
    // and keeps its id.
    missingId: {
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The view in the layout must be the appcompat SearchView, since the found view is assigned
      // to that type.
      id = R.id.searchBox;
      SearchView searchBox = ViewBindings.findChildViewById(rootView, id);
      if (searchBox == null) {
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

      // A root that is not a RelativeLayout makes this cast throw.
      return new ActivitySelectAccountsBinding((RelativeLayout) rootView, listView, searchBox,
          snackBarView, toolbar);
    }
    // Example: with no search box, id is R.id.searchBox and the message ends with its
    // package:id/searchBox name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
