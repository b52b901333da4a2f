/*
 * Lists the account types a user can add through AddAccountAdapter. Tapping one makes the adapter
 * call accountTypeSelected, which logs an event and finishes with RESULT_OK. The result carries
 * the chosen type as an extra under AddAccountWebViewActivity.ACCOUNT_TYPE_KEY.
 */
package com.alvivik.managed_accounts.add_managed_account;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvivik.R;
import com.alvivik.base.BaseActivity;
import com.alvivik.helpers.Enums;
import com.alvivik.managers.EventLoggingManager;
import com.alvivik.model.AddAccountEventLog;

public class AddAccountActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbarTitle(R.layout.activity_add_account, getString(R.string.title_activity_add_account));
        // Binding must follow setContentView so that mRecyclerView resolves to a view in the
        // inflated layout.
        ButterKnife.bind(this);

        mRecyclerView.setAdapter(new AddAccountAdapter(this));
    }

    /** Logs the choice and hands the account type back to MasterActivity, which starts adding it (addAccountUsingAccountType). **/
    public void accountTypeSelected(Enums.AccountType accountType) {
        AddAccountEventLog addAccountEventLog = new AddAccountEventLog();
        // Exactly one flag is set for each listed type; for example, FacebookPage sets only
        // didSelectFacebookPage. A type with no case here is still logged, with no flag set.
        switch (accountType) {
            case Twitter: addAccountEventLog.didSelectTwitter = true; break;
            case Facebook: addAccountEventLog.didSelectFacebookProfile = true; break;
            case FacebookPage: addAccountEventLog.didSelectFacebookPage = true; break;
            case FacebookGroup: addAccountEventLog.didSelectFacebookGroup = true; break;
            case FacebookEvent: addAccountEventLog.didSelectFacebookEvent = true; break;
            case LinkedIn: addAccountEventLog.didSelectLinkedIn = true; break;
            case LinkedInOrganization: addAccountEventLog.didSelectLinkedInOrganization = true; break;
            case InstagramShare: addAccountEventLog.didSelectInstagramShare = true; break;
            case InstagramDirect: addAccountEventLog.didSelectInstagramDirect = true; break;
            case PinterestProfile: addAccountEventLog.didSelectPinterest = true; break;
            case PinterestBoard: addAccountEventLog.didSelectPinterestBoard = true; break;
        }
        EventLoggingManager.logEventAddAccountSelected(this, addAccountEventLog);

        // The enum travels as a Serializable extra, and AddAccountWebViewActivity reads it back
        // with getSerializableExtra under the same key.
        setResult(RESULT_OK, new Intent().putExtra(AddAccountWebViewActivity.ACCOUNT_TYPE_KEY, accountType));
        finish();
    }
}
