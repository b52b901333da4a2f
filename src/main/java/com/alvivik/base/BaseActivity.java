package com.alvivik.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;

import butterknife.BindView;

import com.alvivik.R;
import com.alvivik.helpers.Enums;
import com.alvivik.helpers.User;
import com.alvivik.managers.SnackBarManager;
import com.alvivik.managers.WebManager;
import com.alvivik.managers.interfaces.IBooleanRequestCompletionHandler;
import com.alvivik.managers.interfaces.ICommonRequestCompletionHandler;
import com.alvivik.managers.interfaces.IStatusMessageToUserRequestCompletionHandler;
import com.alvivik.model.ManagedAccount;
import com.alvivik.scheduled_posts.CreateScheduledPostActivity;

import java.beans.PropertyChangeSupport;

public class BaseActivity extends AppCompatActivity {
    public static final int CREATE_SCHEDULED_POST_REQUEST_CODE = 454;

    public WebManager mWebManager;
    public User mUser;

    @Nullable
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private ProgressDialog mProgressDialog;
    private boolean mHasFetchedObjects = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first WebManager is made here, with the application context: its PropertyChangeSupport is the one every
        // screen listens on, and it keeps no activity.
        mUser = User.sharedInstance(getSharedPreferences("prefs", MODE_PRIVATE));
        mWebManager = WebManager.sharedInstance(getApplicationContext(), new PropertyChangeSupport(getApplicationContext()), mUser);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen that has not loaded its data by the time it is first shown loads it now (e.g. MasterActivity opened
        // with a stored session: its HUD is up and nothing else would load the lists).
        if (!mHasFetchedObjects) {
            fetchObjectsWithHUD(false);
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /* Progress HUD */

    public void showProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = ProgressDialog.show(this, "Loading", "Please wait...", true);
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /* Data */

    /** Reloads the screen's data; subclasses add their own loads after calling super. The base refreshes the server's
     *  status message to the user (shown by MasterActivity's banner).
     @param showHUD Whether the subclass shows the progress HUD while loading.
     **/
    public void fetchObjectsWithHUD(boolean showHUD) {
        mHasFetchedObjects = true;
        mWebManager.getStatusMessageToUser(new IStatusMessageToUserRequestCompletionHandler() {
            @Override
            public void onSuccess(String statusMessageToUser) {
                mUser.setPrefStatusMessageToUser(statusMessageToUser);
            }

            @Override
            public void onFailure(Enums.ErrorStatus errorCode) {
            }
        });
    }

    /** Asks the server for the user's subscription (stored in User), then dismisses the HUD and redraws the menu. **/
    public void refreshSubscriptionStatus() {
        if (mUser.getAccountId() == null) {
            dismissProgressDialog();
            return;
        }
        mWebManager.refreshSubscriptionStatusWithCompletionHandler(new ICommonRequestCompletionHandler() {
            @Override
            public void onSuccess() {
                dismissProgressDialog();
                invalidateOptionsMenu();
            }

            @Override
            public void onFailure(Enums.ErrorStatus errorCode) {
                dismissProgressDialog();
            }
        });
    }

    /* Navigation */

    public void startActivityForClass(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** Opens the compose screen for a new post, or says that an account must be added first. **/
    public void intentCreateSchedulePost() {
        if (mWebManager.mManagedAccounts == null || mWebManager.mManagedAccounts.isEmpty()) {
            SnackBarManager.showNoManagedAccount(this);
            return;
        }
        Intent intent = new Intent(this, CreateScheduledPostActivity.class);
        intent.putExtra("postType", Enums.PostType.PostTypeCreate);
        startActivityForResult(intent, CREATE_SCHEDULED_POST_REQUEST_CODE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /* Views */

    /** Sets the layout, makes its R.id.toolbar the action bar with Up enabled, and sets the title.
     @param layoutResID The layout.
     @param title The title; null keeps the activity's label, "" shows none.
     **/
    public void setContentViewWithToolbarTitle(@LayoutRes int layoutResID, @Nullable String title) {
        setContentView(layoutResID);
        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
        if (title != null) {
            setTitle(title);
        }
    }

    public void dismissKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** A Facebook group account can be posted to only once the app is added in the group's settings, which only a group
     *  administrator can do: asks the server whether the user administers the group and says what to do.
     @param userAccountId The group account's userAccountId.
     **/
    public void showAlertForAddAppToGroup(final String userAccountId) {
        showProgressDialog();
        mWebManager.groupCheckIfAdministratorForUserAccountID(userAccountId, new IBooleanRequestCompletionHandler() {
            @Override
            public void onSuccess(Boolean isAdministrator) {
                dismissProgressDialog();
                if (isFinishing()) {
                    return;
                }
                if (isAdministrator) {
                    new AlertDialog.Builder(BaseActivity.this)
                            .setTitle("Add the app to your group")
                            .setMessage("To post to this group, add the app in the group's settings on Facebook: open the group, go to Settings, then Apps, and add the app.")
                            .setPositiveButton("Open Facebook", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    new CustomTabsIntent.Builder().build().launchUrl(BaseActivity.this, Uri.parse(groupURLForUserAccountId(userAccountId)));
                                }
                            })
                            .setNegativeButton("Close", null)
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .show();
                } else {
                    new AlertDialog.Builder(BaseActivity.this)
                            .setTitle("Ask a group administrator")
                            .setMessage("To post to this group, the app must be added in the group's settings on Facebook, which only a group administrator can do. Please ask an administrator of the group to add the app.")
                            .setPositiveButton("OK", null)
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .show();
                }
            }

            @Override
            public void onFailure(Enums.ErrorStatus errorCode) {
                dismissProgressDialog();
                if (findViewById(R.id.snackBarView) != null) {
                    SnackBarManager.showLoadingIssue(BaseActivity.this);
                }
            }
        });
    }

    private String groupURLForUserAccountId(String userAccountId) {
        for (ManagedAccount managedAccount : mWebManager.mManagedAccounts) {
            if (managedAccount.userAccountId.toString().equals(userAccountId) && managedAccount.groupId != null
                    && managedAccount.groupId.length() > 0 && !managedAccount.groupId.equals("null")) {
                return "https://www.facebook.com/groups/" + managedAccount.groupId;
            }
        }
        return "https://www.facebook.com/groups/";
    }
}
