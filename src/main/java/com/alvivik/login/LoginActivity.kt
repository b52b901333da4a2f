/*
 * Logs in, registers or requests a password reset through mWebManager, and skips the form entirely
 * when the user already holds a security token. Each button shows the progress dialog, and each
 * callback dismisses it before acting. A success goes to MasterActivity and a failure shows an
 * alert. A login that reports two-factor enabled first goes through TwoFactorVerificationActivity
 * with the typed credentials and continues only when that screen returns RESULT_OK.
 */
package com.alvivik.login

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.alvivik.R
import com.alvivik.base.BaseActivity
import com.alvivik.base.MasterActivity
import com.alvivik.helpers.Enums.ErrorStatus
import com.alvivik.managers.interfaces.IBooleanRequestCompletionHandler
import com.alvivik.managers.interfaces.ICommonRequestCompletionHandler

class LoginActivity : BaseActivity() {

    companion object {
        /**
         * Keys for passing the typed email and password to the two-factor screen.
         */
        const val EMAIL_ADDRESS = "EMAIL_ADDRESS"
        const val PASSWORD = "PASSWORD"
        private const val TWO_FACTOR_VERIFICATION_REQUEST_CODE = 1
    }

    private lateinit var emailEditText: EditText
    private lateinit var passwordEditText: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The app's custom-scheme link (the Custom Tab's add-account flow, subscriptions) is read by MasterActivity.onResume.
        intent.data?.let { mUser.pendingDynamicLink = it.host }
        // The link host is stored before this check, so it reaches MasterActivity even on this
        // early redirect. The flags reuse an existing MasterActivity instead of stacking a new
        // one, and finish keeps back from returning to the login screen.
        if (mUser.securityToken != null) {
            startActivity(Intent(this, MasterActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
            finish()
            // Returning before setContentView leaves the lateinit EditText fields unset on this
            // path.
            return
        }

        setContentView(R.layout.activity_login)
        emailEditText = findViewById(R.id.emailEditText)
        passwordEditText = findViewById(R.id.passwordEditText)

        findViewById<Button>(R.id.loginButton).setOnClickListener { login() }
        findViewById<Button>(R.id.createAccountButton).setOnClickListener { register() }
        findViewById<Button>(R.id.forgotPasswordButton).setOnClickListener { forgotPassword() }
    }

    /**
     * The email is trimmed but the password is not, so spaces in a password are sent as typed.
     */
    private fun emailAddress() = emailEditText.text.toString().trim()

    private fun password() = passwordEditText.text.toString()

    private fun login() {
        showProgressDialog()
        mWebManager.loginWithCompletionHandler(emailAddress(), password(), object : IBooleanRequestCompletionHandler {
            override fun onSuccess(twoFAEnabled: Boolean) {
                dismissProgressDialog()
                if (twoFAEnabled) {
                    val intent = Intent(this@LoginActivity, TwoFactorVerificationActivity::class.java)
                    // The fields are read again when the callback runs, not captured when the
                    // request started.
                    intent.putExtra(EMAIL_ADDRESS, emailAddress())
                    intent.putExtra(PASSWORD, password())
                    startActivityForResult(intent, TWO_FACTOR_VERIFICATION_REQUEST_CODE)
                } else {
                    startMasterActivity()
                }
            }

            override fun onFailure(errorStatus: ErrorStatus) {
                dismissProgressDialog()
                showFailure(errorStatus)
            }
        })
    }

    private fun register() {
        showProgressDialog()
        mWebManager.registrationWithCompletionHandler(emailAddress(), password(), object : ICommonRequestCompletionHandler {
            override fun onSuccess() {
                dismissProgressDialog()
                startMasterActivity()
            }

            override fun onFailure(errorStatus: ErrorStatus) {
                dismissProgressDialog()
                showFailure(errorStatus)
            }
        })
    }

    private fun forgotPassword() {
        showProgressDialog()
        mWebManager.forgotPasswordWithCompletionHandler(emailAddress(), object : ICommonRequestCompletionHandler {
            override fun onSuccess() {
                dismissProgressDialog()
                showMessage(R.string.login_password_reset_sent)
            }

            override fun onFailure(errorStatus: ErrorStatus) {
                dismissProgressDialog()
                // Password-reset failures ignore the status and always show the same message.
                showMessage(R.string.login_password_reset_failed)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, such as a cancelled verification, leaves the user on the login form.
        if (requestCode == TWO_FACTOR_VERIFICATION_REQUEST_CODE && resultCode == RESULT_OK) {
            startMasterActivity()
        }
    }

    private fun startMasterActivity() {
        val intent = Intent(this, MasterActivity::class.java)
        // Unlike the token redirect, this start sets no clear-top flags and marks the caller in
        // the "FromActivity" extra.
        intent.putExtra("FromActivity", "LoginActivity")
        startActivity(intent)
        finish()
    }

    private fun showFailure(errorStatus: ErrorStatus) {
        // Example: DuplicateAccount shows login_duplicate_account, and any status not listed falls
        // back to login_request_failed.
        showMessage(when (errorStatus) {
            ErrorStatus.InvalidCredentials -> R.string.login_invalid_credentials
            ErrorStatus.DuplicateAccount -> R.string.login_duplicate_account
            ErrorStatus.AccountNeedsActivation -> R.string.login_account_needs_activation
            else -> R.string.login_request_failed
        })
    }

    private fun showMessage(message: Int) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
