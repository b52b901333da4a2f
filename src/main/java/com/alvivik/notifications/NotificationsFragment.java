/*
 * Shows the web manager's notification list and refreshes it on pull or whenever the manager
 * reports that its notifications property changed. The fragment registers as a property-change
 * listener when its view is created and unregisters in onDestroy. updateListViewAdapter is the
 * single sync point: it creates the adapter once, later just hands it the manager's current list,
 * and refreshes the unread badge each time. Taps pass the chosen notification to the shared
 * notification handler.
 */
package com.alvivik.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvivik.base.BaseActivity;
import com.alvivik.base.BaseFragment;
import com.alvivik.base.MasterActivity;
import com.alvivik.databinding.FragmentNotificationsBinding;
import com.alvivik.helpers.Enums;
import com.alvivik.helpers.GeneralMethods;
import com.alvivik.managers.SnackBarManager;
import com.alvivik.managers.interfaces.ICommonRequestCompletionHandler;
import com.alvivik.model.Notification;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class NotificationsFragment extends BaseFragment implements PropertyChangeListener {
  private NotificationsAdapter adapter;
  private FragmentNotificationsBinding binding;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentNotificationsBinding.inflate(inflater, container, false);
    View rootView = binding.getRoot();
    setHasOptionsMenu(true);
    ((MasterActivity) getActivity()).mWebManager.addPropertyChangeListener(this);

    binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Keeps the spinner on while the request runs; both callbacks turn it off.
        binding.swipeRefreshLayout.setRefreshing(true);
        pullToRefresh();
      }
    });

    // ListView shows the empty view while the adapter has no items.
    binding.listView.setEmptyView(binding.emptyView);
    binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The item is read from the adapter, so it matches the list the adapter holds at tap time.
        Notification notification = (Notification) binding.listView.getAdapter().getItem(index);
        new GeneralMethods().processNotificationData(getActivity(), null, notification);
      }
    });

    // Fills the list from whatever the manager already holds, before any refresh.
    updateListViewAdapter();
    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Rebuilds the activity's options menu each time this fragment resumes.
    getActivity().invalidateOptionsMenu();
  }

  @Override
  public void onDestroy() {
    ((MasterActivity) getActivity()).mWebManager.removePropertyChangeListener(this);
    super.onDestroy();
  }

  private void updateListViewAdapter() {
    MasterActivity masterActivity = (MasterActivity) getActivity();

    // Skipped when detached; the late callbacks below also check getActivity before calling this.
    if (masterActivity != null) {
      // The adapter is created on the first call only; later calls give the same adapter the
      // manager's current list instead of setting a new one.
      if (binding.listView.getAdapter() == null) {
        adapter = new NotificationsAdapter(masterActivity.getLayoutInflater(), masterActivity.mWebManager.mNotifications);
        binding.listView.setAdapter(adapter);
      } else {
        adapter.updateData(masterActivity.mWebManager.mNotifications);
      }
      // The badge is refreshed on every sync, including after a failed refresh.
      masterActivity.updateUnreadNotificationsBadge();
    }
  }

  private void pullToRefresh() {
    BaseActivity baseActivity = (BaseActivity) getActivity();
    baseActivity.mWebManager.notificationsWithSuccess(new ICommonRequestCompletionHandler() {
      @Override
      public void onSuccess() {
        // The spinner is stopped even when the fragment is detached; only the list and snackbar
        // work needs an activity.
        binding.swipeRefreshLayout.setRefreshing(false);
        if (getActivity() != null) {
          updateListViewAdapter();
        }
      }

      @Override
      public void onFailure(Enums.ErrorStatus errorStatus) {
        binding.swipeRefreshLayout.setRefreshing(false);
        // Failure still resyncs the list from the manager's current data before showing the
        // snackbar.
        if (getActivity() != null) {
          updateListViewAdapter();
          SnackBarManager.showLoadingIssue(getActivity());
        }
      }
    });
  }

  // ****************************************************************************************************************
  //        MARK: property changes
  // ****************************************************************************************************************

  @Override
  public void propertyChange(PropertyChangeEvent event) {
    // Only "mNotifications" events are handled; any other property name is ignored.
    switch (event.getPropertyName()) {
      case "mNotifications": {
        if (getActivity() != null) {
          updateListViewAdapter();
        }
        break;
      }
    }
  }
}
