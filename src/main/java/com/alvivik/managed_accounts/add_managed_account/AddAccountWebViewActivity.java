/*
 * Asks mWebManager for the add-account page of the type passed in the intent, loads it in a
 * JavaScript-enabled WebView, and watches navigations for the success path. Reaching that path
 * finishes the activity with ADD_ACCOUNT_RESULT_SUCCESS. A failed URL request dismisses the
 * dialog, shows a loading-issue snackbar and leaves the screen open.
 */
package com.alvivik.managed_accounts.add_managed_account;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvivik.R;
import com.alvivik.base.BaseActivity;
import com.alvivik.helpers.Enums;
import com.alvivik.managers.SnackBarManager;
import com.alvivik.managers.interfaces.IAddAccountURLCompletionHandler;

public class AddAccountWebViewActivity extends BaseActivity {

    public static final String ACCOUNT_TYPE_KEY = "AccountType";
    /**
     * The success result is a custom code rather than RESULT_OK, so callers must compare against
     * ADD_ACCOUNT_RESULT_SUCCESS.
     */
    public static final int ADD_ACCOUNT_REQUEST_CODE = 101;
    public static final int ADD_ACCOUNT_RESULT_SUCCESS = 102;

    // The add-account web flow ends on this path when the account was added
    private static final String ADD_ACCOUNT_SUCCESS_PATH = "/addaccount/success";

    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbarTitle(R.layout.activity_add_account_web_view, getString(R.string.title_activity_add_account));
        ButterKnife.bind(this);

        Enums.AccountType accountType = (Enums.AccountType) getIntent().getSerializableExtra(ACCOUNT_TYPE_KEY);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The success path can match anywhere in the URL, query included. Returning true
                // stops the WebView from loading the success page before the activity closes.
                if (url.contains(ADD_ACCOUNT_SUCCESS_PATH)) {
                    setResult(ADD_ACCOUNT_RESULT_SUCCESS);
                    finish();
                    return true;
                }
                return false;
            }
        });

        showProgressDialog();
        // The type is sent as its integer code in string form.
        mWebManager.getAddAccountURLWithCompletionHandler(String.valueOf(Enums.AccountType.toInteger(accountType)), false, new IAddAccountURLCompletionHandler() {
            @Override
            public void onSuccess(String url) {
                dismissProgressDialog();
                // The page URL loaded here comes straight from the server response, and only the
                // navigations after it go through shouldOverrideUrlLoading.
                mWebView.loadUrl(url);
            }

            @Override
            public void onFailure(Enums.ErrorStatus errorStatus) {
                dismissProgressDialog();
                SnackBarManager.showLoadingIssue(AddAccountWebViewActivity.this);
            }
        });
    }
}
