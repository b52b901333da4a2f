/*
 * Lists two-factor authentication methods and keeps their enabled state in step with the server:
 * each time the screen resumes it loads the account settings, and tapping the first method either
 * starts email verification to enable it or, after a confirmation dialog, disables it. The
 * adapter's mAuthenticatorAppStatus flag is the shared state: both network callbacks write it and
 * the click handler reads it. Each request shows a progress dialog and dismisses it on both
 * success and failure.
 */
package com.alvivik.more.security.two_factor_authentication

import android.app.AlertDialog
import android.os.Bundle

import com.alvivik.R
import com.alvivik.base.BaseActivity
import com.alvivik.databinding.ActivityTwoFactorAuthenticationMethodBinding
import com.alvivik.helpers.Enums
import com.alvivik.managers.SnackBarManager
import com.alvivik.managers.interfaces.ICommonRequestCompletionHandler
import com.alvivik.managers.interfaces.IUserAccountSettingsRequestCompletionHandler
import com.alvivik.model.UserAccountSettings
import com.alvivik.more.security.two_factor_authentication.email_verification.EmailVerificationActivity

class TwoFactorAuthenticationMethodActivity : BaseActivity() {

    /**
     * Created in onCreate and read by the click handler and both request callbacks, which use its
     * status flag to choose and render the list's state.
     */
    private var adapter: TwoFactorAuthenticationMethodAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityTwoFactorAuthenticationMethodBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        adapter = TwoFactorAuthenticationMethodAdapter(this)
        binding.twoFactorAuthenticationMethodListView.setAdapter(adapter)
        binding.twoFactorAuthenticationMethodListView.setOnChildClickListener {
            _, _, groupPosition, childPosition, _ ->
            if (groupPosition == 0 && childPosition == 0) {
                // Only a status of exactly false starts enabling; any other value opens the
                // disable dialog.
                if (adapter?.mAuthenticatorAppStatus == false) {
                    startActivityForClass(EmailVerificationActivity::class.java)
                } else {
                    // The negative button carries the "yes" text and disables 2FA, while the
                    // positive "no" button only closes the dialog.
                    AlertDialog.Builder(this)
                        .setTitle(R.string.alert_title_two_factor_authentication)
                        .setMessage(R.string.alert_message_two_factor_authentication)
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setNegativeButton(R.string.alert_button_two_factor_authentication_yes) { _, _ ->
                            disableTwoFactorAuthentication()
                        }
                        .setPositiveButton(R.string.alert_button_two_factor_authentication_no, null)
                        .show()
                }
            }
            true
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from EmailVerificationActivity reloads the status.
        fetchAccountSettings()
    }

    private fun fetchAccountSettings() {
        showProgressDialog()
        mWebManager.userAccountSettingsWithCompletionHandler(object : IUserAccountSettingsRequestCompletionHandler {
            override fun onSuccess(userAccountSettings: UserAccountSettings) {
                // The flag is copied from the server, then notifyDataSetChanged redraws the rows.
                adapter?.mAuthenticatorAppStatus = userAccountSettings.twoFactorAuthenticationEnabled
                adapter?.notifyDataSetChanged()
                dismissProgressDialog()
            }

            override fun onFailure(errorStatus: Enums.ErrorStatus) {
                dismissProgressDialog()
                SnackBarManager.showLoadingIssue(this@TwoFactorAuthenticationMethodActivity)
            }
        })
    }

    private fun disableTwoFactorAuthentication() {
        showProgressDialog()
        mWebManager.updateTwoFactorEnrollment(false, object : ICommonRequestCompletionHandler {
            override fun onSuccess() {
                // The flag is cleared locally without fetching the settings again.
                adapter?.mAuthenticatorAppStatus = false
                adapter?.notifyDataSetChanged()
                dismissProgressDialog()
            }

            // On failure the status stays unchanged and a snackbar reports the problem.
            override fun onFailure(errorStatus: Enums.ErrorStatus) {
                dismissProgressDialog()
                SnackBarManager.showLoadingIssue(this@TwoFactorAuthenticationMethodActivity)
            }
        })
    }

}
