/*
 * Lets the user choose the managed accounts a post goes to, editing the web manager's shared
 * selected-accounts list as rows are checked and unchecked. In onCreate, managed accounts,
 * skipping one excluded type, are copied into filteredManagedAccounts, which row clicks and
 * favorite toggles index by position. When a row is checked, a chain of checks decides whether the
 * account is added: reactivation needed, app missing from settings, a premium requirement for type
 * 0, at most one type-0 account, and a three-account cap without premium. The first check that
 * matches unchecks the row and shows a dialog instead. Search text is passed to the adapter's
 * filter.
 */
package com.alvivik.scheduled_posts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;
import androidx.browser.customtabs.CustomTabsIntent;

import com.alvivik.R;
import com.alvivik.base.BaseActivity;
import com.alvivik.databinding.ActivitySelectAccountsBinding;
import com.alvivik.helpers.Enums;
import com.alvivik.model.ManagedAccount;
import com.alvivik.more.subscriptions.SubscriptionActivity;

import java.util.ArrayList;

public class SelectAccountsActivity extends BaseActivity
{
    private ActivitySelectAccountsBinding binding;
    /**
     * Positions from the list view and from favoriteButtonClicked index into this list, so its
     * order is assumed to match the rows shown.
     */
    protected ArrayList<ManagedAccount> filteredManagedAccounts = new ArrayList<>();
    private SelectAccountsAdapter selectAccountsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySelectAccountsBinding.inflate(getLayoutInflater());
        View rootView = binding.getRoot();
        setContentView(rootView);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The copy is made once, so later changes to mManagedAccounts are not reflected here until
        // the activity is recreated.
        for (ManagedAccount managedAccount : mWebManager.mManagedAccounts){
            if (!Enums.AccountType.fromInteger(managedAccount.accountType).equals(Enums.AccountType.PinterestProfile)){
                filteredManagedAccounts.add(managedAccount);
            }
        }

        selectAccountsAdapter = new SelectAccountsAdapter(this, getLayoutInflater());

        binding.listView.setAdapter(selectAccountsAdapter);
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The account is looked up by row position in the copied list.
                ManagedAccount clickedAccount = filteredManagedAccounts.get(position);

                // ListView toggles a row's checked state before calling onItemClick, so an
                // unchecked row here means the user has just deselected it.
                if (!binding.listView.isItemChecked(position)){
                    // Matches on userAccountId rather than object identity, and removes only the
                    // first match. The break ends iteration right after the removal, so the loop
                    // does not continue over a list it has just modified.
                    for (ManagedAccount selectedAccount : mWebManager.mSelectedAccounts){
                        if(selectedAccount.userAccountId.equals(clickedAccount.userAccountId)){
                            mWebManager.mSelectedAccounts.remove(selectedAccount);
                            break;
                        }
                    }

                    return;
                }

                // The order of these checks sets which dialog wins when several apply, and every
                // rejecting branch unchecks the row so the list matches mSelectedAccounts.
                if (clickedAccount.needsReactivation) {
                    binding.listView.setItemChecked(position, false);
                    new AlertDialog.Builder(SelectAccountsActivity.this)
                            .setTitle("Unauthorized")
                            .setMessage("This account needs reauthorized. Please login to this account again on the accounts tab to enable posting to this account again")
                            .setPositiveButton("OK", null)
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .show();
                } else if (clickedAccount.needsAppAddedToSettings) {
                    binding.listView.setItemChecked(position, false);
                    showAlertForAddAppToGroup(clickedAccount.userAccountId.toString());
                }
                else if (mUser.getSubscriptionStatus() != Enums.SubscriptionStatus.Premium && clickedAccount.accountType == 0) {
                    // This premium check applies only to accounts with type 0.
                    binding.listView.setItemChecked(position, false);
                    new AlertDialog.Builder(SelectAccountsActivity.this)
                            .setTitle(getString(R.string.alert_title_premium_required))
                            .setMessage(getString(R.string.alert_message_twitter_premium_account))
                            .setPositiveButton(getString(R.string.alert_button_yes_please), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(SelectAccountsActivity.this, SubscriptionActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(getString(R.string.alert_button_no_thanks), null)
                            .show();
                } else if (clickedAccount.accountType == 0 && numberOfAccountsSelectedWithAccountType(0) >= 1) {
                    // The clicked account has not been added yet, so a count of 1 means a
                    // different type-0 account is already selected, and this one is refused.
                    binding.listView.setItemChecked(position, false);
                    new AlertDialog.Builder(SelectAccountsActivity.this)
                            .setTitle("Notice")
                            .setMessage("Due to recent changes with Twitter, you're only able to post to one Twitter profile at a time.")
                            .setNegativeButton("OK", null)
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .setPositiveButton("Learn more", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                                    customTabsIntent.launchUrl(SelectAccountsActivity.this, Uri.parse("https://blog.twitter.com/developer/en_us/topics/tips/2018/automation-and-the-use-of-multiple-accounts.html"));
                                }
                            })
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .show();
                }
                else if (mUser.getSubscriptionStatus() != Enums.SubscriptionStatus.Premium && mWebManager.mSelectedAccounts.size() >= 3   ) {
                    // The size is measured before adding, so a user without premium can hold at
                    // most three accounts. For example, with three already selected, the fourth
                    // click is refused, while premium users skip this cap.
                    binding.listView.setItemChecked(position, false);
                    new AlertDialog.Builder(SelectAccountsActivity.this)
                            .setTitle(getString(R.string.alert_title_premium_required))
                            .setMessage("Selecting more than 3 accounts per post requires a premium subscription. Please subscribe to select unlimited accounts.")
                            .setPositiveButton(getString(R.string.alert_button_yes_please), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(SelectAccountsActivity.this, SubscriptionActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(getString(R.string.alert_button_no_thanks), null)
                            .show();
                } else {
                    // This is the only path that adds to the shared list, and it is reached only
                    // when the row has just become checked.
                    mWebManager.mSelectedAccounts.add(clickedAccount);
                }
            }
        });

        binding.searchBox.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting a search only hides the keyboard; the filtering itself already
                // happens as the text changes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissKeyboard();
                    }
                });

                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering is delegated to the adapter's Filter on every keystroke.
                selectAccountsAdapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    /**
     * Toggles the favorite flag for the account at this position. A null favorites map counts as
     * not favorite, so the account is added, and the adapter is then refreshed to redraw the rows.
     */
    public void favoriteButtonClicked(Integer position) {
        ManagedAccount managedAccount = filteredManagedAccounts.get(position);
        Integer accountId = managedAccount.userAccountId;

        if (mUser.getFavoriteAccounts() != null && mUser.getFavoriteAccounts().containsKey(accountId)) {
            mUser.removeFavoriteAccount(accountId);
        } else{
            mUser.addFavoriteAccount(accountId);
        }
        selectAccountsAdapter.notifyDataSetChanged();
    }

    public int numberOfAccountsSelectedWithAccountType(int accountType) {
        int count = 0;
        for (ManagedAccount account : mWebManager.mSelectedAccounts){
            // accountType is compared with equals, so the int argument is boxed and the values are
            // compared by value rather than by reference.
            if (account.accountType.equals(accountType)) count++;
        }
        return count;
    }

    @Override
    public void onBackPressed() {
        // Returns result code 104 with an empty intent. The chosen accounts are not in the intent;
        // they stay in the web manager's mSelectedAccounts for the caller to read.
        setResult(104,new Intent());
        finish();
    }
}
