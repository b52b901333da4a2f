/*
 * Binds the fragment_managed_accounts layout, giving typed access to its LinearLayout root, an
 * empty-state LinearLayout, a ListView and a SwipeRefreshLayout. inflate builds the tree and hands
 * the root to bind, which reuses the root as fragmentManagedAccounts and finds the other three
 * views by id in a fixed order. The private constructor runs only after every lookup succeeds, so
 * no field is ever null.
 */
package com.alvivik.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvivik.R;

/**
 * This class has a <code>bind</code> method to use when you have a View already inflated and
 * you want to use it as a binding.
 */
@SuppressLint("UnknownNullness")
public final class FragmentManagedAccountsBinding implements ViewBinding {
  /**
   * Held separately from fragmentManagedAccounts although bind passes the same object for both.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Main layout
   */
  @NonNull
  public final LinearLayout fragmentManagedAccounts;

  /**
   * Each of these three is found by id under the root; the binding only supplies references and
   * does not decide whether the list or the empty view is shown.
   */
  @NonNull
  public final LinearLayout managedAccountsEmptyView;

  @NonNull
  public final ListView managedAccountsListView;

  @NonNull
  public final SwipeRefreshLayout managedAccountsSwipeRefreshLayout;

  private FragmentManagedAccountsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentManagedAccounts,
      @NonNull LinearLayout managedAccountsEmptyView, @NonNull ListView managedAccountsListView,
      @NonNull SwipeRefreshLayout managedAccountsSwipeRefreshLayout) {
    this.rootView = rootView;
    this.fragmentManagedAccounts = fragmentManagedAccounts;
    this.managedAccountsEmptyView = managedAccountsEmptyView;
    this.managedAccountsListView = managedAccountsListView;
    this.managedAccountsSwipeRefreshLayout = managedAccountsSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagedAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is false the parent, if given, only shapes the inflated root's layout
   * parameters; when true it is also used for addView and must be non-null.
   */
  @NonNull
  public static FragmentManagedAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_managed_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagedAccountsBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // Cast rather than looked up since it is the root itself; a root of another type throws
      // ClassCastException before any id is checked.
      LinearLayout fragmentManagedAccounts = (LinearLayout) rootView;

      id = R.id.managedAccountsEmptyView;
      LinearLayout managedAccountsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (managedAccountsEmptyView == null) {
        break missingId;
      }

      id = R.id.managedAccountsListView;
      ListView managedAccountsListView = ViewBindings.findChildViewById(rootView, id);
      if (managedAccountsListView == null) {
        break missingId;
      }

      // Looked up last, so when several of the three views are absent, the first one missing in
      // this order is the one reported.
      id = R.id.managedAccountsSwipeRefreshLayout;
      SwipeRefreshLayout managedAccountsSwipeRefreshLayout =
          ViewBindings.findChildViewById(rootView, id);
      if (managedAccountsSwipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentManagedAccountsBinding((LinearLayout) rootView, fragmentManagedAccounts,
          managedAccountsEmptyView, managedAccountsListView, managedAccountsSwipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
