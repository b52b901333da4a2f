/*
 * Shows the user's managed accounts in a pull-to-refresh list that reads the `mManagedAccounts`
 * collection of the host activity's web manager. The fragment subscribes to that manager when its
 * view is created and unsubscribes in onDestroy. Either a "mManagedAccounts" change event or a
 * finished refresh rebuilds or updates the list adapter. Tapping a row either asks the user to add
 * the app to a group or re-adds the account by its type, and a long press offers deletion through
 * the manager. The add menu item opens the add-account screen for a result.
 */
package com.alvivik.managed_accounts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvivik.R;
import com.alvivik.base.BaseActivity;
import com.alvivik.base.BaseFragment;
import com.alvivik.base.MasterActivity;
import com.alvivik.databinding.FragmentManagedAccountsBinding;
import com.alvivik.helpers.Enums;
import com.alvivik.managed_accounts.add_managed_account.AddAccountActivity;
import com.alvivik.managed_accounts.add_managed_account.AddAccountWebViewActivity;
import com.alvivik.managers.SnackBarManager;
import com.alvivik.managers.interfaces.ICommonRequestCompletionHandler;
import com.alvivik.model.ManagedAccount;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ManagedAccountsFragment extends BaseFragment implements PropertyChangeListener {
  /**
   * Created on the first list update and reused afterwards, so it is null until
   * updateListViewAdapter has run with an attached activity.
   */
  private ManagedAccountsAdapter adapter;
  private FragmentManagedAccountsBinding binding;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentManagedAccountsBinding.inflate(inflater, container, false);
    View rootView = binding.getRoot();
    // The host activity must be a MasterActivity; the cast throws otherwise.
    setHasOptionsMenu(true);
    ((MasterActivity) getActivity()).mWebManager.addPropertyChangeListener(this);

    binding.managedAccountsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        binding.managedAccountsSwipeRefreshLayout.setRefreshing(true);
        pullToRefresh();
      }
    });

    // The empty view is shown while the list has no adapter or the adapter reports no rows, so it
    // also covers the time before the first refresh.
    binding.managedAccountsListView.setEmptyView(binding.managedAccountsEmptyView);
    binding.managedAccountsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        ManagedAccount managedAccount = (ManagedAccount) binding.managedAccountsListView.getAdapter().getItem(index);
        // The add-to-group alert is only for rows that need it without also needing reactivation.
        // For example, needsAppAddedToSettings and needsReactivation both true goes to the second
        // branch. A row with every flag false and no expiry date does nothing.
        if (managedAccount.needsAppAddedToSettings && !managedAccount.needsReactivation) {
          ((MasterActivity) getActivity()).showAlertForAddAppToGroup(managedAccount.userAccountId
                  .toString());
        } else if (managedAccount.needsReactivation || managedAccount.securityTokenExpiryDate != null) {
          ((MasterActivity) getActivity()).addAccountUsingAccountType(Enums.AccountType
                  .fromInteger(managedAccount.accountType), (MasterActivity) getActivity());
        }
      }
    });

    binding.managedAccountsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
        ManagedAccount managedAccount = (ManagedAccount) binding.managedAccountsListView.getAdapter().getItem(index);
        showDeleteManagedAccountDialogForManagedAccount(managedAccount);
        // Returning true consumes the long press, so the item click handler does not also fire.
        return true;
      }
    });

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Rebuilds the options menu so the add item is offered again whenever this fragment resumes.
    getActivity().invalidateOptionsMenu();
  }

  /**
   * Pairs with the registration in onCreateView; after this, manager events no longer reach this
   * fragment.
   */
  @Override
  public void onDestroy() {
    ((MasterActivity) getActivity()).mWebManager.removePropertyChangeListener(this);
    super.onDestroy();
  }

  private void showDeleteManagedAccountDialogForManagedAccount(final ManagedAccount managedAccount) {
    new AlertDialog.Builder(getActivity()).setTitle("Delete Account?")
        .setMessage("Are you sure you want to delete this account?")
        .setIconAttribute(android.R.attr.alertDialogIcon).setPositiveButton(android.R.string.yes,
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                // The progress dialog is dismissed in both callbacks. Success does nothing else
                // here, so the list only changes through propertyChange or a refresh.
                showProgressDialog();
                ((BaseActivity) getActivity()).mWebManager.deleteManagedAccountWithCompletionHandler(
                    managedAccount, new ICommonRequestCompletionHandler() {

                      @Override
                      public void onFailure(Enums.ErrorStatus errorStatus) {
                        dismissProgressDialog();
                        SnackBarManager.showLoadingIssue(getActivity());
                      }

                      @Override
                      public void onSuccess() {
                        dismissProgressDialog();
                      }
                    });
              }
            }).setNegativeButton(android.R.string.no, null).show();
  }

  private void updateListViewAdapter() {
    MasterActivity masterActivity = (MasterActivity) getActivity();

    // Callbacks can arrive after the fragment has detached, when getActivity returns null.
    if (masterActivity != null) {
      LayoutInflater layoutInflater = masterActivity.getLayoutInflater();
      // The first call builds the adapter over the manager's current list. Later calls hand the
      // current list to the existing adapter.
      if (binding.managedAccountsListView.getAdapter() == null) {
        adapter = new ManagedAccountsAdapter(layoutInflater, masterActivity.mWebManager.mManagedAccounts);
        binding.managedAccountsListView.setAdapter(adapter);
      } else {
        adapter.updateData(masterActivity.mWebManager.mManagedAccounts);
      }
    }
  }

  private void pullToRefresh() {
    BaseActivity baseActivity = (BaseActivity) getActivity();
    baseActivity.mWebManager.managedAccountsWithCompletionHandler(new ICommonRequestCompletionHandler() {
      @Override
      public void onSuccess() {
        // The spinner is cleared whatever the outcome, before the activity check.
        binding.managedAccountsSwipeRefreshLayout.setRefreshing(false);
        if (getActivity() != null) {
          updateListViewAdapter();
        }
      }

      @Override
      public void onFailure(Enums.ErrorStatus errorStatus) {
        binding.managedAccountsSwipeRefreshLayout.setRefreshing(false);
        if (getActivity() != null) {
          // The list is updated on failure too, so it shows whatever data the manager still holds.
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
    // Only the "mManagedAccounts" property is handled; events for any other name are ignored.
    switch (event.getPropertyName()) {
      case "mManagedAccounts": {
        if (getActivity() != null) {
          updateListViewAdapter();
        }
        break;
      }
    }
  }




  // ****************************************************************************************************************
  //        MARK: options menu
  // ****************************************************************************************************************

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_add) {
      Intent intent = new Intent();
      intent.setClass(getActivity(), AddAccountActivity.class);
      // Started from the activity, so the result goes to the activity's onActivityResult, not this
      // fragment's.
      getActivity().startActivityForResult(intent, AddAccountWebViewActivity.ADD_ACCOUNT_REQUEST_CODE);
    }
    // Even a handled add item falls through to the superclass, whose return value is passed back.
    return super.onOptionsItemSelected(item);
  }
}
