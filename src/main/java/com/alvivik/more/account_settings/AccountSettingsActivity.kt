/*
 * Lets the signed-in user change login email and password, or delete the account, through the
 * activity's web manager. Settings are fetched once on create and kept in a field; saving edits
 * that same object and sends it back, so save does nothing until a fetch has succeeded. Each
 * request shows the progress dialog and every callback dismisses it before reporting a result.
 * Deleting needs confirmation in a dialog and, on success, hands control to the application's
 * not-authenticated handling.
 */
package com.alvivik.more.account_settings

import android.app.AlertDialog
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.alvivik.R
import com.alvivik.base.App
import com.alvivik.base.BaseActivity
import com.alvivik.helpers.Enums
import com.alvivik.managers.SnackBarManager
import com.alvivik.managers.interfaces.ICommonRequestCompletionHandler
import com.alvivik.managers.interfaces.IUserAccountSettingsRequestCompletionHandler
import com.alvivik.model.UserAccountSettings

class AccountSettingsActivity : BaseActivity() {

    /**
     * Null until the fetch succeeds; saveAccountSettings returns early while it is null.
     */
    private var userAccountSettings: UserAccountSettings? = null
    private lateinit var loginEmailEditText: EditText
    private lateinit var newPasswordEditText: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_settings)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        loginEmailEditText = findViewById(R.id.loginEmailEditText)
        newPasswordEditText = findViewById(R.id.newPasswordEditText)
        findViewById<Button>(R.id.saveButton).setOnClickListener { saveAccountSettings() }
        findViewById<Button>(R.id.deleteAccountButton).setOnClickListener { showDeleteAccountAlertDialog() }

        fetchAccountSettings()
    }

    private fun fetchAccountSettings() {
        showProgressDialog()
        mWebManager.userAccountSettingsWithCompletionHandler(object : IUserAccountSettingsRequestCompletionHandler {
            override fun onSuccess(userAccountSettings: UserAccountSettings) {
                this@AccountSettingsActivity.userAccountSettings = userAccountSettings
                // Only the email is filled in; the new-password field starts empty.
                loginEmailEditText.setText(userAccountSettings.loginEmail)
                dismissProgressDialog()
            }

            override fun onFailure(errorStatus: Enums.ErrorStatus) {
                dismissProgressDialog()
                SnackBarManager.showLoadingIssue(this@AccountSettingsActivity)
            }
        })
    }

    private fun saveAccountSettings() {
        val settings = userAccountSettings ?: return
        // Leading and trailing spaces in the typed email are dropped before it is stored on the
        // settings object.
        settings.loginEmail = loginEmailEditText.text.toString().trim()
        // An empty password field becomes null rather than an empty string.
        settings.password = newPasswordEditText.text.toString().ifEmpty { null }
        showProgressDialog()
        mWebManager.saveUserAccountSettingsWithCompletionHandler(settings, object : ICommonRequestCompletionHandler {
            override fun onSuccess() {
                dismissProgressDialog()
                // The typed password is cleared only after a successful save, so a failed save
                // keeps it for another try.
                newPasswordEditText.text.clear()
                Toast.makeText(this@AccountSettingsActivity, R.string.toast_account_settings_saved, Toast.LENGTH_SHORT).show()
            }

            override fun onFailure(errorStatus: Enums.ErrorStatus) {
                dismissProgressDialog()
                // A duplicate-account status gets its own long toast; every other failure shows
                // the generic loading-issue snackbar.
                if (errorStatus == Enums.ErrorStatus.DuplicateAccount) {
                    Toast.makeText(this@AccountSettingsActivity, R.string.toast_email_address_in_use, Toast.LENGTH_LONG).show()
                } else {
                    SnackBarManager.showLoadingIssue(this@AccountSettingsActivity)
                }
            }
        })
    }

    private fun showDeleteAccountAlertDialog() {
        // Only the positive button starts deletion; cancel has a null listener and just closes the
        // dialog.
        AlertDialog.Builder(this)
            .setTitle(R.string.account_settings_delete_account)
            .setMessage(R.string.account_settings_delete_account_message)
            .setIconAttribute(android.R.attr.alertDialogIcon)
            .setPositiveButton(R.string.account_settings_delete_account) { _, _ -> deleteAccount() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun deleteAccount() {
        showProgressDialog()
        mWebManager.deleteUserAccountWithCompletionHandler(object : ICommonRequestCompletionHandler {
            override fun onSuccess() {
                // Success dismisses the dialog and then calls the app's not-authenticated handler;
                // this activity does not finish itself.
                dismissProgressDialog()
                (applicationContext as App).onUserNotAuthenticated()
            }

            override fun onFailure(errorStatus: Enums.ErrorStatus) {
                dismissProgressDialog()
                SnackBarManager.showLoadingIssue(this@AccountSettingsActivity)
            }
        })
    }
}
