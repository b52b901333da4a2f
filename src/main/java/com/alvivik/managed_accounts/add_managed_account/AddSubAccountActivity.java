package com.alvivik.managed_accounts.add_managed_account;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvivik.R;
import com.alvivik.base.BaseActivity;
import com.alvivik.helpers.Enums;
import com.alvivik.helpers.GeneralMethods;
import com.alvivik.managers.SnackBarManager;
import com.alvivik.managers.interfaces.ICommonRequestCompletionHandler;
import com.alvivik.managers.interfaces.IFacebookPageOrGroupRequestCompletionHandler;
import com.alvivik.model.FacebookPageOrGroup;
import com.alvivik.model.ManagedAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Lists the pages, groups, events, organisations, Instagram business accounts or boards of the user's parent accounts,
 *  under a header per parent account, and adds the ones the user ticks. **/
public class AddSubAccountActivity extends BaseActivity {

    @BindView(R.id.addFacebookPageOrGroupListView)
    StickyListHeadersListView mListView;
    @BindView(R.id.addFacebookPageOrGroupEmptyView)
    LinearLayout mEmptyView;
    @BindView(R.id.addFacebookPageOrGroupEmptyElementIcon)
    TextView mEmptyIconTextView;
    @BindView(R.id.addFacebookPageOrGroupEmptyElementText)
    TextView mEmptyTextView;
    @BindView(R.id.addFacebookPageOrGroupEmptyElementSubText)
    TextView mEmptySubTextView;
    @BindView(R.id.searchBox)
    SearchView searchBox;

    protected List<FacebookPageOrGroup> mSelectedPagesOrGroups = new ArrayList<>();
    private AddSubAccountAdapter mAdapter;
    private Enums.AccountType mAccountType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccountType = (Enums.AccountType) getIntent().getSerializableExtra(AddAccountWebViewActivity.ACCOUNT_TYPE_KEY);
        String typeName = new GeneralMethods().nameFor(this, Enums.AccountType.toInteger(mAccountType));
        setContentViewWithToolbarTitle(R.layout.activity_add_sub_account, getString(R.string.title_activity_add_sub_account, typeName));
        ButterKnife.bind(this);

        Enums.AccountType parentAccountType = mAccountType == Enums.AccountType.LinkedInOrganization ? Enums.AccountType.LinkedIn
                : mAccountType == Enums.AccountType.PinterestBoard ? Enums.AccountType.PinterestProfile : Enums.AccountType.Facebook;
        String parentTypeName = new GeneralMethods().nameFor(this, Enums.AccountType.toInteger(parentAccountType));
        List<ManagedAccount> parentAccounts = new ArrayList<>();
        for (ManagedAccount managedAccount : mWebManager.mManagedAccounts) {
            if (Enums.AccountType.fromInteger(managedAccount.accountType) == parentAccountType) {
                parentAccounts.add(managedAccount);
            }
        }

        AddAccountAdapter.setIconForAccountType(mEmptyIconTextView, mAccountType);
        if (parentAccounts.isEmpty()) {
            mEmptyTextView.setText(getString(R.string.add_sub_account_no_parent_account, parentTypeName));
            mEmptySubTextView.setText(getString(R.string.add_sub_account_no_parent_account_detail, parentTypeName, typeName));
        } else {
            mEmptyTextView.setText(getString(R.string.add_sub_account_none_found, typeName));
            mEmptySubTextView.setText(getString(R.string.add_sub_account_none_found_detail, parentTypeName));
        }

        mAdapter = new AddSubAccountAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FacebookPageOrGroup pageOrGroup = (FacebookPageOrGroup) mAdapter.getItem(position);
                if (mListView.getCheckedItemPositions().get(position)) {
                    mSelectedPagesOrGroups.add(pageOrGroup);
                } else {
                    mSelectedPagesOrGroups.remove(pageOrGroup);
                }
            }
        });

        searchBox.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                dismissKeyboard();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mAdapter.getFilter().filter(newText);
                return false;
            }
        });

        showProgressDialog();
        mWebManager.getSubAccountWithCompletionHandler(parentAccounts, mAccountType, mWebManager.mManagedAccounts, new IFacebookPageOrGroupRequestCompletionHandler() {
            @Override
            public void onSuccess(List<FacebookPageOrGroup> facebookPageOrGroups) {
                dismissProgressDialog();
                // Grouped by parent account; the sort is stable, so each group stays sorted by name
                Collections.sort(facebookPageOrGroups, new FacebookPageOrGroup.CompareParentUserAccountIds());
                for (FacebookPageOrGroup pageOrGroup : facebookPageOrGroups) {
                    if (pageOrGroup.isAdded) {
                        mSelectedPagesOrGroups.add(pageOrGroup);
                    }
                }
                mAdapter.setPagesOrGroups(facebookPageOrGroups);
            }

            @Override
            public void onFailure(Enums.ErrorStatus errorStatus) {
                dismissProgressDialog();
                SnackBarManager.showLoadingIssue(AddSubAccountActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_sub_account, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            saveSelectedPagesOrGroups();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Adds the ticked ones that are new or need re-authorising; the server is not called for none (it would never answer). **/
    private void saveSelectedPagesOrGroups() {
        List<FacebookPageOrGroup> pagesOrGroupsToAdd = new ArrayList<>();
        for (FacebookPageOrGroup pageOrGroup : mSelectedPagesOrGroups) {
            if (!pageOrGroup.isAdded || pageOrGroup.needsReactivation) {
                pagesOrGroupsToAdd.add(pageOrGroup);
            }
        }
        if (pagesOrGroupsToAdd.isEmpty()) {
            finish();
            return;
        }

        showProgressDialog();
        mWebManager.addSubAccountWithCompletionHandler(pagesOrGroupsToAdd, mAccountType, new ICommonRequestCompletionHandler() {
            @Override
            public void onSuccess() {
                dismissProgressDialog();
                setResult(AddAccountWebViewActivity.ADD_ACCOUNT_RESULT_SUCCESS);
                finish();
            }

            @Override
            public void onFailure(Enums.ErrorStatus errorStatus) {
                dismissProgressDialog();
                SnackBarManager.showLoadingIssue(AddSubAccountActivity.this);
            }
        });
    }
}
