/*
 * Opens the add-account page for a chosen account type in a Custom Tab. It shows a progress
 * dialog, then asks the activity's web manager for the URL using the type's integer code. The
 * completion handler dismisses the dialog, then either launches the URL in a browser tab or shows
 * a loading-issue snackbar.
 */
package com.alvivik.helpers;

import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.alvivik.base.BaseActivity;
import com.alvivik.managers.SnackBarManager;
import com.alvivik.managers.interfaces.IAddAccountURLCompletionHandler;

public class AddAccountWithChromeCustomTabs {

    public void usingAccountType(Enums.AccountType type, BaseActivity activity) {
        activity.showProgressDialog();
        // The type is sent as its numeric code in decimal text, so LinkedIn maps to 8 and is sent
        // as "8". Twitter falls to toInteger's default and is sent as "0".
        activity.mWebManager.getAddAccountURLWithCompletionHandler(String.valueOf(Enums.AccountType.toInteger(type)), true, new IAddAccountURLCompletionHandler() {
            @Override
            public void onSuccess(String url) {
                // The dialog is dismissed in both callbacks, so it is closed whichever outcome is
                // reported.
                activity.dismissProgressDialog();
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                customTabsIntent.launchUrl(activity, Uri.parse(url));
            }

            @Override
            public void onFailure(Enums.ErrorStatus errorStatus) {
                activity.dismissProgressDialog();
                SnackBarManager.showLoadingIssueForActivity(activity);
            }
        });
    }
}
