/*
 * Connects a fragment's swipe-refresh layout, list and empty-state layout to its fields by looking
 * each one up by id inside the supplied root view, and releases them later. The constructor needs
 * a view that already holds those ids; unbind works once, because it clears target.
 */
package com.alvivik.managed_accounts;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivik.R;

public class ManagedAccountsFragment_ViewBinding implements Unbinder {
  private ManagedAccountsFragment target;

  public ManagedAccountsFragment_ViewBinding(ManagedAccountsFragment target, View source) {
    this.target = target;

    // Each lookup fails here if the id is missing or the view has another class, so the layout
    // must keep these ids and types.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.managedAccountsSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.managedAccountsListView, "field 'mListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.managedAccountsEmptyView, "field 'mEmptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ManagedAccountsFragment target = this.target;
    // A second unbind finds target already null and stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mListView = null;
    target.mEmptyView = null;
  }
}
